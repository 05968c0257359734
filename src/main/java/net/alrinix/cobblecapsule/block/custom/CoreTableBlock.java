/*
 * Defines a horizontally facing table block that stores one capsule core in its block entity and
 * mirrors the core's tier in the core_level property (0 empty, 1 to 3 for basic, rare and epic).
 * Using a core item swaps it in and returns any previous core to the player. Sneaking without a
 * core item takes the stored core out, and a plain use opens the table's menu. The block entity
 * supplies the comparator signal, drops its contents when the block becomes a different block, and
 * is ticked only on the server.
 */
package net.alrinix.cobblecapsule.block.custom;

import com.mojang.serialization.MapCodec;

import dev.architectury.registry.menu.MenuRegistry;

import java.util.Optional;

import net.alrinix.cobblecapsule.block.entity.CoreTableBlockEntity;
import net.alrinix.cobblecapsule.item.ModItems;
import net.alrinix.cobblecapsule.util.LevelUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class CoreTableBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Rebuilds the block from its properties through the single-argument constructor.
     */
    public static final MapCodec<CoreTableBlock> CODEC = simpleCodec(CoreTableBlock::new);
    /**
     * 0 means no core and 1 to 3 match the CoreType levels, so this range has to grow if a tier is
     * added.
     */
    public static final IntegerProperty CORE_LEVEL = IntegerProperty.create("core_level", 0, 3);

    public CoreTableBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(CORE_LEVEL, 0));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Flips the player's horizontal facing, so a player looking north places a table that
        // faces south toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, CORE_LEVEL);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CoreTableBlockEntity(pos, state);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof CoreTableBlockEntity coreTable) {
            return coreTable.getComparatorSignal();
        }

        // A missing block entity, or one of another class, gives a comparator signal of 0.
        return 0;
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Empty hands and non-core items pass on to useWithoutItem, which handles removal and the
        // menu.
        if (stack.isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        Optional<CoreType> coreType = CoreType.fromItem(stack.getItem());
        if (coreType.isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // The client reports success without changing anything, and the server performs the swap.
        if (LevelUtils.isClient(level)) {
            return ItemInteractionResult.sidedSuccess(true);
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof CoreTableBlockEntity tableBlockEntity) {
            // A core of the tier already held does nothing but still consumes the click, so the
            // held item is neither taken nor swapped.
            if (state.getValue(CORE_LEVEL) == coreType.get().level()) {
                return ItemInteractionResult.SUCCESS;
            }

            // The old core goes to the player's inventory, or drops at the table if the inventory
            // can't take it, before the new core is stored.
            ItemStack existingCore = tableBlockEntity.removeCore();
            if (!existingCore.isEmpty()) {
                if (!player.addItem(existingCore.copy())) {
                    popResource(level, pos, existingCore);
                }

                level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.6f, 1.1f);
            }

            ItemStack toStore = stack.copyWithCount(1);
            BlockState newState = state.setValue(CORE_LEVEL, coreType.get().level());
            // The block entity is fetched again after setBlock, so the core is written to whatever
            // entity sits at the position after the state change.
            level.setBlock(pos, newState, Block.UPDATE_ALL);

            BlockEntity newEntity = level.getBlockEntity(pos);
            if (newEntity instanceof CoreTableBlockEntity updatedTable) {
                updatedTable.setCore(toStore);
                updatedTable.setChanged();
            }

            level.sendBlockUpdated(pos, state, newState, Block.UPDATE_CLIENTS);

            // toStore is a one-item copy, so exactly one item leaves the stack, and none in
            // creative mode.
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }

            return ItemInteractionResult.SUCCESS;
        }

        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (LevelUtils.isClient(level)) {
            return InteractionResult.sidedSuccess(true);
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof CoreTableBlockEntity tableBlockEntity) {
            // Sneaking removes the core and resets core_level to 0; with no core stored it passes,
            // so sneaking never opens the menu.
            if (player.isShiftKeyDown()) {
                ItemStack existingCore = tableBlockEntity.removeCore();
                if (!existingCore.isEmpty()) {
                    BlockState newState = state.setValue(CORE_LEVEL, 0);
                    level.setBlock(pos, newState, Block.UPDATE_ALL);

                    if (!player.addItem(existingCore.copy())) {
                        popResource(level, pos, existingCore);
                    }

                    level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.6f, 1.1f);
                    level.sendBlockUpdated(pos, state, newState, Block.UPDATE_CLIENTS);
                    return InteractionResult.CONSUME;
                }

                return InteractionResult.PASS;
            }

            if (player instanceof ServerPlayer serverPlayer) {
                // The extended menu writes the table position into the opening buffer that goes to
                // the client with the menu.
                MenuRegistry.openExtendedMenu(serverPlayer, tableBlockEntity, buffer -> buffer.writeBlockPos(pos));
            }

            return InteractionResult.sidedSuccess(LevelUtils.isClient(level));
        }

        return InteractionResult.PASS;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Contents drop and comparators update only when the block becomes a different block, not
        // when just FACING or CORE_LEVEL changes, as happens during a swap in useItemOn.
        if (!state.is(newState.getBlock())) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof CoreTableBlockEntity coreTableBlockEntity) {
                coreTableBlockEntity.drops();
            }

            level.updateNeighbourForOutputSignal(pos, this);
        }

        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning no ticker on the client means CoreTableBlockEntity.tick runs only on the
        // server.
        if (LevelUtils.isClient(level)) {
            return null;
        }

        // The ticker ignores the type argument and checks the entity's class itself on each tick.
        return (lvl, blockPos, blockState, blockEntity) -> {
            if (blockEntity instanceof CoreTableBlockEntity coreTableBlockEntity) {
                CoreTableBlockEntity.tick(lvl, blockPos, blockState, coreTableBlockEntity);
            }
        };
    }

    /**
     * The core items are read from their registry suppliers when the enum first loads, so it must
     * not be touched before items are registered.
     */
    private enum CoreType {
        BASIC(1, ModItems.CAPSULE_CORE_BASIC.get()),
        RARE(2, ModItems.CAPSULE_CORE_RARE.get()),
        EPIC(3, ModItems.CAPSULE_CORE_EPIC.get());

        private final int level;
        private final Item item;

        CoreType(int level, Item item) {
            this.level = level;
            this.item = item;
        }

        public int level() {
            return level;
        }

        public Item item() {
            return item;
        }

        /**
         * A linear search by item identity; any item other than the three cores gives an empty
         * result.
         */
        public static Optional<CoreType> fromItem(Item item) {
            for (CoreType type : values()) {
                if (type.item == item) {
                    return Optional.of(type);
                }
            }

            return Optional.empty();
        }
    }

    public static boolean isCoreItem(ItemStack stack) {
        return !stack.isEmpty() && CoreType.fromItem(stack.getItem()).isPresent();
    }

    public static int getCoreLevel(ItemStack stack) {
        // Non-core stacks, including empty ones, give 0, the same value an empty table has for
        // core_level.
        return CoreType.fromItem(stack.getItem()).map(CoreType::level).orElse(0);
    }
}
