/*
 * Draws the block entity's stored core item floating above the core table, bobbing up and down and
 * spinning around the vertical axis. Nothing is drawn when the core stack is empty. Motion is
 * driven by game time plus the partial tick, so it stays smooth between ticks.
 */
package net.alrinix.cobblecapsule.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.alrinix.cobblecapsule.block.entity.CoreTableBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CoreTableRenderer implements BlockEntityRenderer<CoreTableBlockEntity> {
	private final ItemRenderer itemRenderer;

	public CoreTableRenderer(BlockEntityRendererProvider.Context context) {
		this.itemRenderer = context.getItemRenderer();
	}

	@Override
	public void render(
			CoreTableBlockEntity blockEntity,
			float partialTick,
			PoseStack poseStack,
			MultiBufferSource bufferSource,
			int packedLight,
			int packedOverlay
	) {
		ItemStack core = blockEntity.getCore();
		if (core.isEmpty()) {
			return;
		}

		Level level = blockEntity.getLevel();
		// If the block entity has no level yet, the client's current level is used instead. If
		// that is null too, time falls back to just the partial tick, which makes the item nearly
		// static.
		if (level == null) {
			level = Minecraft.getInstance().level;
		}
		float time = level != null ? level.getGameTime() + partialTick : partialTick;
		// The sine swings between -1 and 1, so the hover moves from 0.05 to 0.25 above the base
		// height. One full bob takes 20π, about 63 ticks.
		float hover = Mth.sin(time / 10.0F) * 0.1F + 0.15F;
		// At 3 degrees per tick, one full turn takes 120 ticks; the modulo keeps the angle within
		// 0 to 360.
		float rotation = (time * 3.0F) % 360.0F;

		poseStack.pushPose();
		// Centres the item on the block in X and Z and lifts it above the block's top face, plus
		// the bob offset.
		poseStack.translate(0.5D, 1.15D + hover, 0.5D);
		poseStack.mulPose(Axis.YP.rotationDegrees(rotation));
		poseStack.scale(0.75F, 0.75F, 0.75F);
		this.itemRenderer.renderStatic(
				core,
				ItemDisplayContext.GROUND,
				packedLight,
				OverlayTexture.NO_OVERLAY,
				poseStack,
				bufferSource,
				level,
				blockEntity.getBlockPos().hashCode()
		);
		poseStack.popPose();
	}

	@Override
	public boolean shouldRenderOffScreen(CoreTableBlockEntity blockEntity) {
		// Keeps the item drawn even when the block's own position is outside the view, which
		// matters because the item floats above the block.
		return true;
	}
}
