package com.syverex.firebringer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.renderer.GeoArmorRenderer;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;
import com.google.gson.JsonParser;
import com.syverex.firebringer.client.BringerArmorRenderer;
import com.syverex.firebringer.client.BringerRenderer;
import com.syverex.firebringer.client.SimpleGeoRenderer;
import com.syverex.firebringer.entity.FirebringerEntity;
import com.syverex.firebringer.entity.MagmaBeetleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Jobs 18 (client half) and 20 to 24: renderers, lair needle, roar camera, stunned pose, animations. */
class ClientTest {
    /** Job 20: each of the 9 types gets its renderer with its model, scale, shadow and glow layer. */
    @Test
    void everyTypeGetsItsRenderer() {
        new TestWorld();
        renderer(Firebringer.FIREBRINGER, "firebringer", 1.0F, 1.5F);
        renderer(Firebringer.ICEBRINGER, "icebringer", 1.0F, 1.5F);
        renderer(Firebringer.CRYSTAL_SPIKE, "crystal_spike", 1.6F, 0.0F);
        renderer(Firebringer.CINDER_WHELP, "cinder_whelp", 1.0F, 0.5F);
        renderer(Firebringer.TIDE_WHELP, "tide_whelp", 1.0F, 0.5F);
        renderer(Firebringer.FROSTLING, "frostling", 1.0F, 0.45F);
        renderer(Firebringer.SNOW_DRAKE_HATCHLING, "snow_drake_hatchling", 1.0F, 0.45F);
        renderer(Firebringer.EMBER_SPRITE, "ember_sprite", 1.0F, 0.3F);
        renderer(Firebringer.MAGMA_BEETLE, "magma_beetle", 1.0F, 0.6F);
    }

    /** Job 21: the needle points at the lair from the holder's facing, and spins without lair, dimension or holder. */
    @Test
    void lairNeedlePointsAtTheLairOrSpins() {
        new TestWorld();
        RangeSelectItemModelProperty fire = needle("fire"), ice = needle("ice");
        ClientLevel level = new ClientLevel(Level.OVERWORLD), nether = new ClientLevel(Level.NETHER);
        level.setGameTime(100);
        nether.setGameTime(108);
        LocalPlayer holder = new LocalPlayer(level, "Holder");
        holder.snapTo(0.5, 0.0, 0.5, 0.0F, 0.0F);
        ItemStack stack = new ItemStack(Firebringer.BRINGER_COMPASS.get());
        assertEquals(0.125F, fire.get(stack, level, holder, 0), 1e-6F);
        stack.set(Firebringer.FIRE_LAIR.get(), GlobalPos.of(Level.OVERWORLD, new BlockPos(-10, 0, 0)));
        assertEquals(0.25F, fire.get(stack, level, holder, 0), 1e-5F);
        assertEquals(0.25F, fire.get(stack, null, holder, 0), 1e-5F);
        assertEquals(21 / 32F, ice.get(stack, level, holder, 0), 1e-6F);
        assertEquals(0.125F, fire.get(stack, level, null, 0), 1e-6F);
        assertEquals(0.375F, fire.get(stack, nether, holder, 0), 1e-6F);
        holder.setYRot(90.0F);
        assertEquals(0.0F, fire.get(stack, level, holder, 0), 1e-5F);
    }

    /** Job 22: a stun turns on the cinematic camera with distance 9 and shake, its end restores all, config turns it off. */
    @Test
    void roarCameraFollowsTheStun() {
        TestWorld.config("{\"client\":{\"roarCinematicCamera\":true,\"roarCameraShake\":true}}");
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = new LocalPlayer(new ClientLevel(Level.OVERWORLD), "Local");
        player.snapTo(0.5, 0.0, 0.5, 30.0F, -20.0F);
        mc.player = player;
        Camera camera = new Camera();
        camera.setEntity(player);
        try {
            player.addEffect(new MobEffectInstance(Firebringer.STUNNED, 42));
            mc.tick();
            assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
            assertTrue(mc.options.smoothCamera);
            player.setYRot(80.0F);
            mc.tick();
            assertEquals(30.0F, player.getYRot());
            assertEquals(-14.0F, player.getXRot(), 1e-4F);
            for (int i = 0; i < 10; i++) mc.tick();
            assertEquals(7.0F, player.getXRot());
            assertEquals(9.0F, camera.maxZoom(4.0F));
            camera.alignWithEntity(0.5F);
            assertNotEquals(30.0F, camera.getYRot(), 0.1F);
            TestWorld.config("{\"client\":{\"roarCameraShake\":false}}");
            camera.alignWithEntity(0.5F);
            assertEquals(30.0F, camera.getYRot());
            player.removeEffect(Firebringer.STUNNED);
            mc.tick();
            assertPlainCamera(mc, camera, player);
            TestWorld.config("{\"client\":{\"roarCinematicCamera\":false}}");
            player.addEffect(new MobEffectInstance(Firebringer.STUNNED, 42));
            mc.tick();
            assertPlainCamera(mc, camera, player);
        } finally {
            mc.player = null;
            mc.tick();
            mc.options.setCameraType(CameraType.FIRST_PERSON);
            mc.options.smoothCamera = false;
        }
    }

    /** Job 23: through the renderer's state, a stunned player's model raises both arms and shakes its head. */
    @Test
    void stunnedPlayerRaisesBothArms() {
        new TestWorld();
        PlayerRenderer renderer = new PlayerRenderer(new EntityRendererProvider.Context());
        HumanoidModel<HumanoidRenderState> model = renderer.getModel();
        LocalPlayer player = new LocalPlayer(new ClientLevel(Level.OVERWORLD), "Posed");
        model.setupAnim(renderer.createRenderState(player, 1.0F));
        assertEquals(0.0F, model.rightArm.xRot, 1e-6F);
        assertEquals(0.0F, model.leftArm.xRot, 1e-6F);
        player.addEffect(new MobEffectInstance(Firebringer.STUNNED, 42));
        model.setupAnim(renderer.createRenderState(player, 1.0F));
        assertTrue(model.rightArm.xRot < -2.6F && model.leftArm.xRot < -2.6F);
        assertEquals(0.34F, model.rightArm.zRot);
        assertEquals(-0.34F, model.leftArm.zRot);
        assertEquals(0.5F, model.head.xRot);
        assertNotEquals(0.0F, model.head.yRot, 0.1F);
    }

    /** Job 18: an armor piece yields a BringerArmorRenderer over its set's model. */
    @Test
    void armorPieceGetsItsSetRenderer() {
        new TestWorld();
        GeoArmorRenderer<?, ?> helmet = armor(Firebringer.FIREBRINGER_HELMET.get(), EquipmentSlot.HEAD);
        assertInstanceOf(BringerArmorRenderer.class, helmet);
        assertEquals(Firebringer.id("firebringer_armor"), helmet.getGeoModel().assetId());
        assertEquals(Firebringer.id("tide_armor"), armor(Firebringer.TIDE_BOOTS.get(), EquipmentSlot.FEET)
                .getGeoModel().assetId());
    }

    /** Job 24: a boss walks, holds idle under the synced attack clip (restarted per attack), then runs with a target. */
    @Test
    void bringerControllersFollowTheSyncedState() {
        TestWorld world = new TestWorld();
        world.run("/spawn firebringer");
        FirebringerEntity boss = world.all(FirebringerEntity.class).get(0);
        AnimatableManager manager = boss.getAnimatableInstanceCache().getManager();
        AnimationController<?> movement = manager.getController("movement"), attack = manager.getController("attack");
        String claw = "RawAnimation[play animation.firebringer.claw_combo]";
        manager.setMovingOverride(true);
        manager.tick();
        assertEquals("RawAnimation[loop animation.firebringer.walk]", clip(movement));
        assertEquals("null", clip(attack));
        assertEquals(1, world.run("/spawn firebringer_attack claw"));
        manager.tick();
        assertEquals(claw, clip(attack));
        assertTrue(attack.wasReset());
        assertEquals("RawAnimation[loop animation.firebringer.idle]", clip(movement));
        manager.tick();
        assertEquals(claw, clip(attack));
        assertFalse(attack.wasReset());
        for (int i = 0; i < 200 && boss.isAttacking(); i++) world.tick(1);
        manager.tick();
        assertEquals("null", clip(attack));
        assertEquals("RawAnimation[loop animation.firebringer.run]", clip(movement));
        assertEquals(1, world.run("/spawn firebringer_attack claw"));
        manager.tick();
        assertEquals(claw, clip(attack));
        assertTrue(attack.wasReset());
    }

    /** Job 24: a critter's attack clip, triggered as it bites back, plays for one frame only. */
    @Test
    void critterTriggeredAttackPlaysOnce() {
        TestWorld world = new TestWorld();
        MagmaBeetleEntity beetle = world.spawn(Firebringer.MAGMA_BEETLE.get(), 0.5, 0.0, 2.0);
        AnimatableManager manager = beetle.getAnimatableInstanceCache().getManager();
        AnimationController<?> attack = manager.getController("attack");
        manager.tick();
        assertEquals("null", clip(attack));
        world.tick(1);
        world.player.attack(beetle);
        float health = world.player.getHealth();
        for (int i = 0; i < 100 && world.player.getHealth() == health; i++) world.tick(1);
        assertTrue(world.player.getHealth() < health);
        manager.tick();
        assertEquals("RawAnimation[play animation.magma_beetle.attack]", clip(attack));
        manager.tick();
        assertEquals("null", clip(attack));
    }

    private static void renderer(Supplier<? extends EntityType<?>> type, String model, float scale, float shadow) {
        GeoEntityRenderer<?, ?> r = (GeoEntityRenderer<?, ?>) EntityRenderers.createRenderer(type.get());
        Class<?> kind = model.endsWith("bringer") ? BringerRenderer.class : SimpleGeoRenderer.class;
        assertInstanceOf(kind, r, model);
        assertEquals(Firebringer.id(model), r.getGeoModel().assetId());
        assertEquals(scale, r.getScale(), model);
        assertEquals(shadow, r.getShadowRadius(), model);
        assertInstanceOf(AutoGlowingGeoLayer.class, r.getRenderLayers().get(0), model);
    }

    private static RangeSelectItemModelProperty needle(String target) {
        return RangeSelectItemModelProperties.ID_MAPPER.decode(JsonParser.parseString(
                "{\"property\":\"firebringer:lair_needle\",\"target\":\"" + target + "\"}").getAsJsonObject());
    }

    private static void assertPlainCamera(Minecraft mc, Camera camera, LocalPlayer player) {
        assertEquals(CameraType.FIRST_PERSON, mc.options.getCameraType());
        assertFalse(mc.options.smoothCamera);
        assertEquals(-20.0F, player.getXRot());
        assertEquals(30.0F, player.getYRot());
        assertEquals(4.0F, camera.maxZoom(4.0F));
    }

    private static GeoArmorRenderer<?, ?> armor(Item item, EquipmentSlot slot) {
        List<GeoRenderProvider> providers = new ArrayList<>();
        ((GeoItem) item).createGeoRenderer(providers::add);
        return providers.get(0).getGeoArmorRenderer(new ItemStack(item), slot);
    }

    private static String clip(AnimationController<?> controller) {
        return String.valueOf(controller.getCurrentRawAnimation());
    }
}
