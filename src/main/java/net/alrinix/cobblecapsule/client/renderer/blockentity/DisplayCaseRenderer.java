/*
 * Shows a display case's item, spinning slowly above the block. When the case reports an animation
 * start time, the item also does a short hop during the first 20 ticks after that time. Lighting
 * is sampled from the block above the case, not taken from the light value the caller passes in.
 */
package net.alrinix.cobblecapsule.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.alrinix.cobblecapsule.block.entity.DisplayCaseBlockEntity;
import net.minecraft.MethodsReturnNonnullByDefault;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

@MethodsReturnNonnullByDefault
public class DisplayCaseRenderer implements BlockEntityRenderer<DisplayCaseBlockEntity> {

    /**
     * Spin in degrees per game tick, so one full turn takes 240 ticks.
     */
    private static final float ROTATION_SPEED_DEGREES = 1.5F;
    /**
     * Length of the placement hop in ticks, about one second at 20 ticks per second.
     */
    private static final float SPAWN_ANIM_DURATION_TICKS = 20.0F;

    private final ItemRenderer itemRenderer;

    public DisplayCaseRenderer(BlockEntityRendererProvider.Context ctx) {
        // The item renderer is taken from the global client instance; the context argument is not
        // used.
        this.itemRenderer = Minecraft.getInstance().getItemRenderer();
    }

    @Override
    public void render(
            DisplayCaseBlockEntity blockEntity,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay) {

        Level level = blockEntity.getLevel();
        // Without a level there is no game time or light to read, so nothing is drawn.
        if (level == null) return;

        BlockPos pos = blockEntity.getBlockPos();
        ItemStack stack = blockEntity.getRenderItem();
        if (stack.isEmpty()) return;

        // `Long.MIN_VALUE` means there is no start time, and then the hop is skipped entirely.
        long spawnTime = blockEntity.getAnimationStartGameTime(level);
        float time = level.getGameTime() + partialTick;

        float rotation = (time * ROTATION_SPEED_DEGREES) % 360.0F;
        float baseScale = 0.62F;
        float yOffset = 0.0F;

        // Short hop when the item has just been placed
        if (spawnTime != Long.MIN_VALUE) {
            float age = time - spawnTime;
            // The hop only runs for ages from 0 to 20 ticks. Negative ages, from a start time
            // ahead of the clock, and ages after the window leave the offset at zero.
            if (age >= 0.0F && age <= SPAWN_ANIM_DURATION_TICKS) {
                float t = age / SPAWN_ANIM_DURATION_TICKS;
                // Cubic ease-out: `ease` rises fast at first and then slows, reaching 1 at t = 1.
                float ease = 1.0F - (float) Math.pow(1.0F - t, 3.0D);
                // The sine of `ease·π` rises from 0 to a 0.15 peak and back to 0, so the item ends
                // exactly where it started. For example, t = 0.5 gives ease = 0.875, and
                // sin(0.875π) ≈ 0.383 gives an offset of about 0.057.
                yOffset = 0.15F * (float) Math.sin(ease * (float) Math.PI);
            }
        }

        poseStack.pushPose();
        poseStack.translate(0.5D, 0.6D + yOffset, 0.5D);
        poseStack.mulPose(Axis.YP.rotationDegrees(rotation));
        poseStack.scale(baseScale, baseScale, baseScale);

        // Light is read one block above the case, and that value replaces `packedLight` for the
        // item.
        int light = LevelRenderer.getLightColor(level, pos.above());

        itemRenderer.renderStatic(
                stack,
                ItemDisplayContext.GROUND,
                light,
                OverlayTexture.NO_OVERLAY,
                poseStack,
                bufferSource,
                level,
                pos.hashCode());

        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(DisplayCaseBlockEntity blockEntity) {
        // Keeps the item drawn even when the case block's own position is outside the view.
        return true;
    }
}
