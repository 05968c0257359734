/*
 * Holds one item on a horizontally facing block and lets players place, swap and take it by
 * right-clicking. useItemOn handles clicks with a non-empty held stack. On the client it only
 * shows a local preview through previewPlacement. On the server it stores a one-item copy through
 * placeItem or swapDisplayedItem. useWithoutItem, reached with an empty main hand, hands the
 * stored item back. The item state lives in DisplayCaseBlockEntity, and onRemove drops the stored
 * item on the server when the block is replaced by a different block.
 */
package net.alrinix.cobblecapsule.block.custom;

import com.mojang.serialization.MapCodec;

import net.alrinix.cobblecapsule.block.entity.DisplayCaseBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class DisplayCaseBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Built from the properties-only constructor and returned by codec(), which the base block
     * class uses to serialize this block type.
     */
    public static final MapCodec<DisplayCaseBlock> CODEC = simpleCodec(DisplayCaseBlock::new);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    public DisplayCaseBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the fallback facing; getStateForPlacement replaces it whenever a player
        // places the block.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front points back toward the placer; a player looking east gets FACING west.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be declared here, because setValue on a property the state definition lacks
        // throws, which would break both the constructor and getStateForPlacement.
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed case gets its own block entity, which holds the displayed item and placement
        // data.
        return new DisplayCaseBlockEntity(pos, state);
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                           InteractionHand hand, BlockHitResult hit) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // If the block entity is missing or of another type, the click falls through to the
        // default handling.
        if (!(blockEntity instanceof DisplayCaseBlockEntity displayCase)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // An empty hand passes through so that useWithoutItem can handle removal.
        if (stack.isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        ItemStack displayedItem = displayCase.getDisplayedItem();
        // For an empty case, the client previews and the server places. sidedSuccess yields
        // SUCCESS on the client and CONSUME on the server.
        if (displayCase.isEmpty()) {
            if (level.isClientSide) {
                previewPlacement(displayCase, stack);
            } else {
                placeItem(displayCase, level, pos, player, stack);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }

        // Clicking with an identical item (same item and same components) changes nothing but
        // still reports success, so the held item is not used as well.
        if (ItemStack.isSameItemSameComponents(stack, displayedItem)) {
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }

        // For a different item, the client previews it and the server swaps it in.
        if (level.isClientSide) {
            previewPlacement(displayCase, stack);
        } else {
            swapDisplayedItem(displayCase, level, pos, player, stack);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Returns PASS whenever the main hand holds anything, so removal only happens bare-handed.
        if (!player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()) {
            return InteractionResult.PASS;
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof DisplayCaseBlockEntity displayCase) {
            return removeDisplayedItem(displayCase, level, pos, player);
        }
        return InteractionResult.PASS;
    }

        @Override
        public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
            // The check is true when only a property such as FACING changed, and then the item
            // stays. Otherwise it is taken out of the entity and dropped.
            if (!state.is(newState.getBlock())) {
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity instanceof DisplayCaseBlockEntity displayCase && !displayCase.isEmpty()) {
                    ItemStack displayed = displayCase.removeDisplayedItem();
                    // On the client the item is only cleared; only a ServerLevel spawns the
                    // dropped item.
                    if (!displayed.isEmpty() && level instanceof ServerLevel serverLevel) {
                        popResource(serverLevel, pos, displayed);
                    }
                }
            }

            // Runs after the block entity has been read, because the base removal handling can
            // discard the block entity once the block type changes.
            super.onRemove(state, level, pos, newState, isMoving);
        }

    private void playPlacementSound(Level level, BlockPos pos) {
        // A null player makes the sound audible to everyone nearby, including the acting player.
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.7F, 1.0F);
    }

    private void playPickupSound(Level level, BlockPos pos) {
        level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.6F, 1.1F);
    }

    private InteractionResult removeDisplayedItem(DisplayCaseBlockEntity displayCase, Level level, BlockPos pos, Player player) {
        if (displayCase.isEmpty()) {
            return InteractionResult.PASS;
        }

        // canRemove refuses during the placement tick and, for the placing player, during the
        // cooldown.
        if (!displayCase.canRemove(level, player)) {
            return InteractionResult.PASS;
        }

        // Client clears locally for immediate feedback; the server hands the item out.
        if (level.isClientSide) {
            // The server's later update overwrites this local state through loadAdditional.
            displayCase.removeDisplayedItem();
            return InteractionResult.SUCCESS;
        }

        ItemStack removed = displayCase.removeDisplayedItem();
        if (removed.isEmpty()) {
            return InteractionResult.PASS;
        }

        // addItem returns false when the inventory could not take the item; it is then dropped at
        // the block.
        if (!player.addItem(removed)) {
            popResource(level, pos, removed);
        }
        playPickupSound(level, pos);
        return InteractionResult.CONSUME;
    }

    private void placeItem(DisplayCaseBlockEntity displayCase, Level level, BlockPos pos, Player player, ItemStack stack) {
        // Must run before setDisplayedItem, whose broadcast serializes the placement tick; in the
        // other order clients would receive the old tick.
        displayCase.markJustPlaced(level, player);
        // Only one item is displayed; the held stack loses one unless the player builds instantly,
        // so a stack of 16 drops to 15.
        displayCase.setDisplayedItem(stack.copyWithCount(1));
        // Besides the broadcast to nearby players, the placing player also gets the update packet
        // sent straight to them.
        displayCase.syncDirectly(player);
        playPlacementSound(level, pos);
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
    }

    private void swapDisplayedItem(DisplayCaseBlockEntity displayCase, Level level, BlockPos pos, Player player, ItemStack stack) {
        // The old item goes to the player or drops at the block, with the pickup sound, before the
        // new item is placed.
        ItemStack removed = displayCase.removeDisplayedItem();
        if (!removed.isEmpty()) {
            if (!player.addItem(removed)) {
                popResource(level, pos, removed);
            }
            playPickupSound(level, pos);
        }
        placeItem(displayCase, level, pos, player, stack);
    }

    /**
     * Client-only: sets the displayed item locally and starts the animation at once. The server's
     * packet later replaces this state.
     */
    private void previewPlacement(DisplayCaseBlockEntity displayCase, ItemStack stack) {
        var level = displayCase.getLevel();
        if (level != null && level.isClientSide()) {
            displayCase.setDisplayedItem(stack.copyWithCount(1));
            displayCase.startClientAnimation(level);
        }
    }
}
