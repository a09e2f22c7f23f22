// Stand-in for Minecraft's PlayerRenderer: a player's render state and humanoid model (no drawing).
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.player.Player;

public class PlayerRenderer extends LivingEntityRenderer<Player, HumanoidRenderState> {
    private final HumanoidModel<HumanoidRenderState> model = new HumanoidModel<>();

    public PlayerRenderer(EntityRendererProvider.Context context) {
        super(context, 0.5F);
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    public HumanoidModel<HumanoidRenderState> getModel() {
        return model;
    }
}
