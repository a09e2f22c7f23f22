/*
 * Client tests that build a world, create real renderers, and drive models, compass needle
 * properties and the roar camera. Results are checked against asset files read from the test
 * classpath. The renderer helper checks one entity type's renderer settings. It also compares
 * every clip the entity's RawAnimation fields name with the keys of its animation JSON, both ways.
 * shipped and json map an Identifier to /assets/<namespace>/<path> and fail the test when the file
 * is absent. The roar camera test changes the shared Minecraft options and player, and restores
 * them in its finally block.
 */
package com.syverex.firebringer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoArmorRenderer;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.GeoRenderer;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syverex.firebringer.client.BringerArmorRenderer;
import com.syverex.firebringer.client.BringerRenderer;
import com.syverex.firebringer.client.SimpleGeoRenderer;
import com.syverex.firebringer.entity.FirebringerEntity;
import com.syverex.firebringer.entity.MagmaBeetleEntity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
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
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Renderers, lair needle, roar camera, stunned pose, animations. */
class ClientTest {
    /**
     * Each of the 9 types gets its renderer with its model, scale, shadow and glow layer, and draws from the
     * shipped geometry, textures and animation file, which holds every clip the entity's code names and no other.
     */
    @Test
    void everyTypeGetsItsRenderer() throws Exception {
        // Each renderer call below spawns its own entity in this one world before rendering it.
        TestWorld world = new TestWorld();
        // Both bosses use scale 1 and a 1.5 shadow, the value BringerRenderer sets.
        renderer(world, Firebringer.FIREBRINGER, "firebringer", 1.0F, 1.5F);
        renderer(world, Firebringer.ICEBRINGER, "icebringer", 1.0F, 1.5F);
        // The crystal spike is the only type drawn larger than scale 1, and the only one with no
        // shadow.
        renderer(world, Firebringer.CRYSTAL_SPIKE, "crystal_spike", 1.6F, 0.0F);
        renderer(world, Firebringer.CINDER_WHELP, "cinder_whelp", 1.0F, 0.5F);
        renderer(world, Firebringer.TIDE_WHELP, "tide_whelp", 1.0F, 0.5F);
        renderer(world, Firebringer.FROSTLING, "frostling", 1.0F, 0.45F);
        renderer(world, Firebringer.SNOW_DRAKE_HATCHLING, "snow_drake_hatchling", 1.0F, 0.45F);
        renderer(world, Firebringer.EMBER_SPRITE, "ember_sprite", 1.0F, 0.3F);
        renderer(world, Firebringer.MAGMA_BEETLE, "magma_beetle", 1.0F, 0.6F);
    }

    /**
     * The shipped compass model's needles point at the lair from the holder's facing, and spin without lair,
     * dimension or holder; every model and texture it names is shipped.
     */
    @Test
    void lairNeedlePointsAtTheLairOrSpins() throws IOException {
        // The world is built only for its setup; the instance is not kept.
        new TestWorld();
        JsonObject compass = json(Firebringer.id("items/bringer_compass.json"));
        assertItemModelsShipped(compass);
        // The needle properties are read from the shipped JSON, so the test exercises the real
        // compass model. Entry 1 is the fire needle and entry 2 is the ice needle.
        JsonArray parts = compass.getAsJsonObject("model").getAsJsonArray("models");
        RangeSelectItemModelProperty fire = RangeSelectItemModelProperties.ID_MAPPER.decode(parts.get(1).getAsJsonObject());
        RangeSelectItemModelProperty ice = RangeSelectItemModelProperties.ID_MAPPER.decode(parts.get(2).getAsJsonObject());
        // The two levels run at different game times. The spinning readings below depend on which
        // level is passed.
        ClientLevel level = new ClientLevel(Level.OVERWORLD), nether = new ClientLevel(Level.NETHER);
        level.setGameTime(100);
        nether.setGameTime(108);
        LocalPlayer holder = new LocalPlayer(level, "Holder");
        // The holder stands at a block centre with yaw 0, facing south along +Z.
        holder.snapTo(0.5, 0.0, 0.5, 0.0F, 0.0F);
        ItemStack stack = new ItemStack(Firebringer.BRINGER_COMPASS.get());
        // No lair is stored yet, so the fire needle spins; at game time 100 it reads 0.125.
        assertEquals(0.125F, fire.get(stack, level, holder, 0), 1e-6F);
        // The lair is 10 blocks west of the holder. Facing south, west lies a quarter turn round,
        // so the needle reads 0.25.
        stack.set(Firebringer.FIRE_LAIR.get(), GlobalPos.of(Level.OVERWORLD, new BlockPos(-10, 0, 0)));
        assertEquals(0.25F, fire.get(stack, level, holder, 0), 1e-5F);
        // With no level it still points, giving the same 0.25.
        assertEquals(0.25F, fire.get(stack, null, holder, 0), 1e-5F);
        // No ice lair is stored, so the ice needle spins and reads 21/32.
        assertEquals(21 / 32F, ice.get(stack, level, holder, 0), 1e-6F);
        // With no holder there is no facing, so the needle spins and reads 0.125, the same as with
        // no lair.
        assertEquals(0.125F, fire.get(stack, level, null, 0), 1e-6F);
        // In the nether the overworld lair is ignored, and the needle spins to 0.375 at time 108.
        assertEquals(0.375F, fire.get(stack, nether, holder, 0), 1e-6F);
        // Turning to yaw 90 faces west, straight at the lair, so the reading drops from 0.25 to 0.
        holder.setYRot(90.0F);
        assertEquals(0.0F, fire.get(stack, level, holder, 0), 1e-5F);
    }

    /** A stun turns on the cinematic camera with distance 9 and shake, its end restores all, config turns it off. */
    @Test
    void roarCameraFollowsTheStun() {
        // Both roar camera options are on. Later config calls turn them off one at a time.
        TestWorld.config("{\"client\":{\"roarCinematicCamera\":true,\"roarCameraShake\":true}}");
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = new LocalPlayer(new ClientLevel(Level.OVERWORLD), "Local");
        // Yaw 30 and pitch -20 are the orientation the stun should restore.
        player.snapTo(0.5, 0.0, 0.5, 30.0F, -20.0F);
        mc.player = player;
        Camera camera = new Camera();
        camera.setEntity(player);
        try {
            // The stun lasts 42 ticks, long enough for the dozen ticks run below.
            player.addEffect(new MobEffectInstance(Firebringer.STUNNED, 42));
            // The first client tick under the stun switches to the rear third-person view with the
            // smooth camera.
            mc.tick();
            assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
            assertTrue(mc.options.smoothCamera);
            // The yaw is set to 80 to test that the stun holds it; the next tick puts it back to
            // 30.
            player.setYRot(80.0F);
            mc.tick();
            assertEquals(30.0F, player.getYRot());
            // The pitch moves from -20 to -14 in one tick.
            assertEquals(-14.0F, player.getXRot(), 1e-4F);
            for (int i = 0; i < 10; i++) mc.tick();
            // Ten ticks later the pitch has settled at 7.
            assertEquals(7.0F, player.getXRot());
            // While stunned, a requested camera distance of 4 becomes 9.
            assertEquals(9.0F, camera.maxZoom(4.0F));
            // With shake on, the camera yaw differs from the player's 30.
            camera.alignWithEntity(0.5F);
            assertNotEquals(30.0F, camera.getYRot(), 0.1F);
            TestWorld.config("{\"client\":{\"roarCameraShake\":false}}");
            camera.alignWithEntity(0.5F);
            // With shake off, the same alignment gives exactly 30.
            assertEquals(30.0F, camera.getYRot());
            player.removeEffect(Firebringer.STUNNED);
            // Ending the stun restores the first-person view, the plain camera and the original
            // orientation.
            mc.tick();
            assertPlainCamera(mc, camera, player);
            // With the cinematic option off, a new stun leaves the camera plain.
            TestWorld.config("{\"client\":{\"roarCinematicCamera\":false}}");
            player.addEffect(new MobEffectInstance(Firebringer.STUNNED, 42));
            mc.tick();
            assertPlainCamera(mc, camera, player);
        } finally {
            // Clears the player and ticks once, so the mod sees no stunned player. Then it resets
            // the options the test changed, because the Minecraft instance is shared.
            mc.player = null;
            mc.tick();
            mc.options.setCameraType(CameraType.FIRST_PERSON);
            mc.options.smoothCamera = false;
        }
    }

    /**
     * Through the renderer's reused state, a stunned player's model raises both arms and shakes its head, and
     * an unstunned player drawn next by the same renderer keeps the plain pose.
     */
    @Test
    void stunnedPlayerRaisesBothArms() {
        new TestWorld();
        PlayerRenderer renderer = new PlayerRenderer(new EntityRendererProvider.Context());
        HumanoidModel<HumanoidRenderState> model = renderer.getModel();
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        LocalPlayer player = new LocalPlayer(level, "Posed"), other = new LocalPlayer(level, "Other");
        player.addEffect(new MobEffectInstance(Firebringer.STUNNED, 42));
        // createRenderState runs the extraction in which the stunned flag is written, so the pose
        // comes from the full render path.
        model.setupAnim(renderer.createRenderState(player, 1.0F));
        // An arm xRot below -2.6 radians raises each arm overhead. The opposite zRot values of
        // ±0.34 spread the arms outward.
        assertTrue(model.rightArm.xRot < -2.6F && model.leftArm.xRot < -2.6F);
        assertEquals(0.34F, model.rightArm.zRot);
        assertEquals(-0.34F, model.leftArm.zRot);
        assertEquals(0.5F, model.head.xRot);
        // The head pitches down 0.5 radians, and a non-zero yaw shows the shake.
        assertNotEquals(0.0F, model.head.yRot, 0.1F);
        // The same renderer draws an unstunned player next, so the arm checks show that no stunned
        // pose carries over.
        model.setupAnim(renderer.createRenderState(other, 1.0F));
        assertEquals(0.0F, model.rightArm.xRot, 1e-6F);
        assertEquals(0.0F, model.leftArm.xRot, 1e-6F);
    }

    /** An armor piece yields a BringerArmorRenderer over its set's model, drawn from the shipped files. */
    @Test
    void armorPieceGetsItsSetRenderer() {
        new TestWorld();
        // There is one piece per slot, and each piece comes from a different set, so every set's
        // model and every slot is covered.
        armor(Firebringer.FIREBRINGER_HELMET.get(), EquipmentSlot.HEAD, "firebringer_armor");
        armor(Firebringer.ICEBRINGER_CHESTPLATE.get(), EquipmentSlot.CHEST, "icebringer_armor");
        armor(Firebringer.EMBER_LEGGINGS.get(), EquipmentSlot.LEGS, "ember_armor");
        armor(Firebringer.TIDE_BOOTS.get(), EquipmentSlot.FEET, "tide_armor");
    }

    /** A boss walks, holds idle under the synced attack clip (restarted per attack), then runs with a target. */
    @Test
    void bringerControllersFollowTheSyncedState() {
        TestWorld world = new TestWorld();
        // The spawn command places one boss; get(0) takes it.
        world.run("/spawn firebringer");
        FirebringerEntity boss = world.all(FirebringerEntity.class).get(0);
        GeoRenderer<?> renderer = (GeoRenderer<?>) EntityRenderers.createRenderer(Firebringer.FIREBRINGER.get());
        AnimatableManager manager = boss.getAnimatableInstanceCache().getManager();
        AnimationController<?> movement = manager.getController("movement"), attack = manager.getController("attack");
        String claw = "RawAnimation[play animation.firebringer.claw_combo]";
        // Forcing the manager to report movement makes the walk clip play without any pathing.
        manager.setMovingOverride(true);
        renderer.render(boss);
        assertEquals("RawAnimation[loop animation.firebringer.walk]", clip(movement));
        assertEquals("null", clip(attack));
        // The command returns 1 when it starts the claw attack on the boss.
        assertEquals(1, world.run("/spawn firebringer_attack claw"));
        renderer.render(boss);
        assertEquals(claw, clip(attack));
        // On the first render after a new attack, the attack controller is reset so the clip
        // starts over.
        assertTrue(attack.wasReset());
        // While the attack plays, the movement controller holds idle even though movement is still
        // forced.
        assertEquals("RawAnimation[loop animation.firebringer.idle]", clip(movement));
        renderer.render(boss);
        assertEquals(claw, clip(attack));
        // A second render of the same attack must not restart the clip.
        assertFalse(attack.wasReset());
        // Ticks until the attack ends, capped at 200 so a stuck attack cannot hang the test.
        for (int i = 0; i < 200 && boss.isAttacking(); i++) world.tick(1);
        renderer.render(boss);
        assertEquals("null", clip(attack));
        // After the attack, the movement controller switches to run instead of walk.
        assertEquals("RawAnimation[loop animation.firebringer.run]", clip(movement));
        // A second claw attack resets the controller again, showing the reset happens for each
        // attack.
        assertEquals(1, world.run("/spawn firebringer_attack claw"));
        renderer.render(boss);
        assertEquals(claw, clip(attack));
        assertTrue(attack.wasReset());
    }

    /** A critter's attack clip is stopped until it bites back, which triggers it. */
    @Test
    void critterTriggersItsAttackClipWhenItBites() {
        TestWorld world = new TestWorld();
        MagmaBeetleEntity beetle = world.spawn(Firebringer.MAGMA_BEETLE.get(), 0.5, 0.0, 2.0);
        GeoRenderer<?> renderer = (GeoRenderer<?>) EntityRenderers.createRenderer(Firebringer.MAGMA_BEETLE.get());
        AnimationController<?> attack = beetle.getAnimatableInstanceCache().getManager().getController("attack");
        renderer.render(beetle);
        // Before any bite, the attack controller holds no clip.
        assertEquals("null", clip(attack));
        world.tick(1);
        // The player hits the beetle first so that it bites back.
        world.player.attack(beetle);
        float health = world.player.getHealth();
        // Ticks until the player's health drops, capped at 100 ticks.
        for (int i = 0; i < 100 && world.player.getHealth() == health; i++) world.tick(1);
        assertTrue(world.player.getHealth() < health);
        renderer.render(beetle);
        // The bite has triggered the one-shot attack clip.
        assertEquals("RawAnimation[play animation.magma_beetle.attack]", clip(attack));
    }

    /**
     * Checks one entity type's renderer: class, asset id, scale, shadow and glow layer. It then
     * renders a spawned instance, checks its textures, and matches its animation names with the
     * shipped animation file.
     */
    private static void renderer(TestWorld world, Supplier<? extends EntityType<?>> type, String model, float scale,
                                 float shadow) throws Exception {
        GeoEntityRenderer<?, ?> r = (GeoEntityRenderer<?, ?>) EntityRenderers.createRenderer(type.get());
        // Only firebringer and icebringer end in "bringer". Every other type, such as
        // snow_drake_hatchling, expects SimpleGeoRenderer.
        Class<?> kind = model.endsWith("bringer") ? BringerRenderer.class : SimpleGeoRenderer.class;
        assertInstanceOf(kind, r, model);
        assertEquals(Firebringer.id(model), r.getGeoModel().assetId());
        assertEquals(scale, r.getScale(), model);
        assertEquals(shadow, r.getShadowRadius(), model);
        // The auto-glowing layer must be the first render layer.
        assertInstanceOf(AutoGlowingGeoLayer.class, r.getRenderLayers().get(0), model);
        Entity entity = world.spawn(type.get(), 0.5, 0.0, 3.0);
        // Renders once before the texture lookup, so the model has resolved its resources for a
        // real animatable.
        r.render((GeoAnimatable) entity);
        assertTexturesShipped(r.getGeoModel());
        Set<String> named = new TreeSet<>();
        // Walks up the class chain, stopping before Entity, so RawAnimation fields declared in
        // shared base classes are counted too. Private fields are included through setAccessible.
        for (Class<?> c = entity.getClass(); c != Entity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() != RawAnimation.class) continue;
                field.setAccessible(true);
                ((RawAnimation) field.get(entity)).getAnimationStages().forEach(stage -> named.add(stage.animationName()));
            }
        }
        // Compares the sets both ways: a clip the code names but the file lacks fails, and so does
        // a clip the file holds that no field names.
        assertEquals(named, json(r.getGeoModel().getAnimationResource()).getAsJsonObject("animations").keySet(), model);
    }

    /** The model's texture and, beside it, the glowmask that the glow layer reads are shipped. */
    private static void assertTexturesShipped(GeoModel<?> model) {
        Identifier texture = model.getTextureResource();
        shipped(texture);
        // The glowmask sits beside the texture: "x.png" becomes "x_glowmask.png". Note that
        // replace changes every ".png" in the path.
        shipped(Identifier.fromNamespaceAndPath(texture.getNamespace(), texture.getPath().replace(".png", "_glowmask.png")));
    }

    /** Every item model that the item model JSON names is shipped, and so is each texture those models name. */
    private static void assertItemModelsShipped(JsonElement element) throws IOException {
        // Walks arrays and objects recursively; primitive values are ignored.
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) assertItemModelsShipped(e);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                // Only a "model" key holding a string names a model file. A "model" key holding an
                // object, as at the compass root, is walked like any other field.
                if (!field.getKey().equals("model") || !field.getValue().isJsonPrimitive()) {
                    assertItemModelsShipped(field.getValue());
                    continue;
                }
                Identifier model = Identifier.parse(field.getValue().getAsString());
                // For example, "firebringer:item/x" maps to models/item/x.json under the
                // firebringer assets.
                JsonObject textures = json(Identifier.fromNamespaceAndPath(model.getNamespace(),
                        "models/" + model.getPath() + ".json")).getAsJsonObject("textures");
                for (JsonElement t : textures.asMap().values()) {
                    Identifier texture = Identifier.parse(t.getAsString());
                    // A texture reference such as "firebringer:item/x" must exist as
                    // textures/item/x.png.
                    shipped(Identifier.fromNamespaceAndPath(texture.getNamespace(), "textures/" + texture.getPath() + ".png"));
                }
            }
        }
    }

    private static URL shipped(Identifier file) {
        // The leading slash resolves the path from the classpath root rather than from this
        // class's package.
        URL url = ClientTest.class.getResource("/assets/" + file.getNamespace() + "/" + file.getPath());
        assertNotNull(url, file + " is not shipped");
        return url;
    }

    private static JsonObject json(Identifier file) throws IOException {
        // try-with-resources closes the stream even when parsing fails.
        try (Reader r = new InputStreamReader(shipped(file).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /**
     * Expects first person, no smooth camera, the orientation set before the stun, and the
     * requested distance of 4 left unchanged.
     */
    private static void assertPlainCamera(Minecraft mc, Camera camera, LocalPlayer player) {
        assertEquals(CameraType.FIRST_PERSON, mc.options.getCameraType());
        assertFalse(mc.options.smoothCamera);
        assertEquals(-20.0F, player.getXRot());
        assertEquals(30.0F, player.getYRot());
        assertEquals(4.0F, camera.maxZoom(4.0F));
    }

    private static void armor(Item item, EquipmentSlot slot, String model) {
        List<GeoRenderProvider> providers = new ArrayList<>();
        ((GeoItem) item).createGeoRenderer(providers::add);
        // Takes the first provider registered by the item and asks it for an armor renderer for
        // this slot.
        GeoArmorRenderer<?, ?> renderer = providers.get(0).getGeoArmorRenderer(new ItemStack(item), slot);
        assertInstanceOf(BringerArmorRenderer.class, renderer);
        assertEquals(Firebringer.id(model), renderer.getGeoModel().assetId());
        renderer.render((GeoItem) item);
        assertTexturesShipped(renderer.getGeoModel());
    }

    private static String clip(AnimationController<?> controller) {
        // String.valueOf turns a missing clip into "null", which is why the tests compare against
        // that string.
        return String.valueOf(controller.getCurrentRawAnimation());
    }
}
