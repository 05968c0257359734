/*
 * Runs a timed four-slot crafting station in which an activator, a core and a capsule input select
 * a recipe, and the output slot gets the result once the recipe's crafting time has passed. The
 * server-side static tick resumes the stored recipe by id or looks one up, checks that the inputs
 * still match and that the output can take the result, then advances progress and reports its
 * state through the comparator signal and particles. Taking the finished result consumes one core
 * and one capsule, wears the activator and clears the recipe. A player triggers this through
 * onResultTaken; automation triggers it by emptying the output slot. Slot writes go through
 * onContentsChanged, which cancels a craft whose inputs no longer match and pushes block updates
 * to clients.
 */
package net.alrinix.cobblecapsule.block.entity;

import java.util.Optional;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.alrinix.cobblecapsule.block.custom.CoreTableBlock;
import net.alrinix.cobblecapsule.item.ModItems;
import net.alrinix.cobblecapsule.menu.CoreTableMenu;
import net.alrinix.cobblecapsule.recipe.CoreTableRecipe;
import net.alrinix.cobblecapsule.recipe.CoreTableRecipeInput;
import net.alrinix.cobblecapsule.recipe.ModRecipes;
import net.alrinix.cobblecapsule.util.CapsuleSoundHelper;
import net.alrinix.cobblecapsule.util.LevelUtils;
import net.alrinix.cobblecapsule.util.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.Clearable;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The block entity is its own container, so the menu, hoppers and block code all read and write
 * the same items list.
 */
public class CoreTableBlockEntity extends BlockEntity implements MenuProvider, Clearable, WorldlyContainer {
    public static final int SLOT_CORELINK = 0;
    public static final int SLOT_CORE = 1;
    public static final int SLOT_CAPSULE_INPUT = 2;
    public static final int SLOT_OUTPUT = 3;

    private static final int INVENTORY_SIZE = 4;

    private static final String INVENTORY_TAG = "Inventory";
    private static final String PROGRESS_TAG = "Progress";
    private static final String MAX_PROGRESS_TAG = "MaxProgress";
    private static final String CRAFT_READY_TAG = "CraftReady";
    private static final String ACTIVE_RECIPE_TAG = "ActiveRecipe";

    /**
     * Used only while no recipe is active: tick replaces maxProgress with the recipe's crafting
     * time every tick, and clearActiveRecipe restores this value.
     */
    private static final int DEFAULT_MAX_PROGRESS = 72;
    /**
     * Signal 0 means idle, 1 to 13 is running progress, 14 means the result cannot be placed and
     * 15 means a finished result is waiting.
     */
    private static final int COMPARATOR_PROGRESS_MAX = 13;
    private static final int COMPARATOR_OUTPUT_BLOCKED = 14;
    private static final int COMPARATOR_RESULT_READY = 15;

    /**
     * getSlotsForFace hands this array to all four horizontal sides, the bottom face gets only the
     * output slot and the top face gets none.
     */
    private static final int[] SIDE_INPUT_SLOTS = {
            SLOT_CORELINK,
            SLOT_CORE,
            SLOT_CAPSULE_INPUT
    };

    private static final int[] DOWN_OUTPUT_SLOTS = {
            SLOT_OUTPUT
    };

    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);

    /**
     * Index 0 is progress and index 1 is maxProgress; any other index reads 0 and ignores writes,
     * and the menu receives this object to keep both values in sync.
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> progress;
                case 1 -> maxProgress;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> progress = value;
                case 1 -> maxProgress = value;
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    private int progress = 0;
    private int maxProgress = DEFAULT_MAX_PROGRESS;
    private boolean craftReady = false;
    /**
     * Set only by finishActivityTick; it is true after a tick in which canOutputResult refused the
     * result.
     */
    private boolean outputBlocked = false;
    /**
     * Starts at -1, outside the 0 to 15 range, so the first comparison always differs and
     * neighbours are notified once.
     */
    private int lastComparatorSignal = -1;

    /**
     * While true, onContentsChanged does nothing; only withItemUpdatesSuppressed sets it, during
     * drops.
     */
    private boolean suppressItemHandlerUpdates = false;
    /**
     * True between beginPlayerResultTake and endPlayerResultTake, so a player emptying the output
     * is finalized by onResultTaken and not a second time by handleAutomationOutputRemoval.
     */
    private boolean playerTakingResult = false;

    /**
     * Id of the recipe being crafted, or null when idle; it is saved to NBT so a craft resumes
     * after loading.
     */
    @Nullable
    private ResourceLocation activeRecipeId = null;

    public CoreTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CORE_TABLE.get(), pos, state);
    }

    @Override
    public @NotNull Component getDisplayName() {
        return Component.translatable("container.cobblecapsule.core_table");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, @NotNull Inventory inventory, @NotNull Player player) {
        return new CoreTableMenu(containerId, inventory, this, dataAccess);
    }

    public WorldlyContainer getInventory() {
        return this;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    @Override
    public int getContainerSize() {
        return INVENTORY_SIZE;
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public @NotNull ItemStack getItem(int index) {
        return items.get(index);
    }

    /**
     * Only a non-empty extraction notifies, and taking from the output slot may finalize a
     * finished craft.
     */
    @Override
    public @NotNull ItemStack removeItem(int index, int count) {
        ItemStack extracted = ContainerHelper.removeItem(items, index, count);
        if (!extracted.isEmpty()) {
            onContentsChanged(index);
            if (index == SLOT_OUTPUT) {
                handleAutomationOutputRemoval();
            }
        }
        return extracted;
    }

    @Override
    public @NotNull ItemStack removeItemNoUpdate(int index) {
        // Skips onContentsChanged, so no cancel check or client sync happens here, but emptying
        // the output still goes through the automation finalize check.
        ItemStack removed = ContainerHelper.takeItem(items, index);
        if (!removed.isEmpty() && index == SLOT_OUTPUT) {
            handleAutomationOutputRemoval();
        }
        return removed;
    }

    @Override
    public void setItem(int index, @NotNull ItemStack stack) {
        // Empty stacks are stored as the shared EMPTY. Oversized stacks are cut to the lower of
        // the slot limit and the item's stack size; for example, 20 cores placed in the core slot
        // are stored as a copy of 16.
        ItemStack value = stack.isEmpty() ? ItemStack.EMPTY : stack;
        int limit = Math.min(getSlotLimit(index), value.getMaxStackSize());
        if (!value.isEmpty() && value.getCount() > limit) {
            value = value.copyWithCount(limit);
        }

        items.set(index, value);
        onContentsChanged(index);
    }

    @Override
    public boolean canPlaceItem(int index, @NotNull ItemStack stack) {
        return switch (index) {
            case SLOT_CORELINK -> stack.is(ModItems.CORELINK_ACTIVATOR.get());
            case SLOT_CORE -> CoreTableBlock.isCoreItem(stack);
            case SLOT_CAPSULE_INPUT -> stack.is(ModTags.Items.CORE_TABLE_INGREDIENTS);
            case SLOT_OUTPUT -> false;
            default -> false;
        };
    }

    /**
     * Used by setItem when clamping and by canStackWithExisting for automation inserts.
     */
    public int getSlotLimit(int slot) {
        if (slot == SLOT_CORE || slot == SLOT_CAPSULE_INPUT) {
            return 16;
        }

        return 64;
    }

    /**
     * The core slot also updates the block's core level before the cancel check. Capsule changes
     * only run the cancel check, and the activator and output slots also sync to clients on the
     * server.
     */
    private void onContentsChanged(int slot) {
        if (suppressItemHandlerUpdates) {
            return;
        }

        setChanged();
        if (slot == SLOT_CORE) {
            handleCoreSlotChanged();
            cancelCraftIfInputsChanged();
        } else if (slot == SLOT_CAPSULE_INPUT) {
            cancelCraftIfInputsChanged();
        } else {
            // Output writes do not re-check the inputs; they only mark the block changed and sync.
            if (slot != SLOT_OUTPUT) {
                cancelCraftIfInputsChanged();
            }

            if (!LevelUtils.isClient(level)) {
                syncToClient();
            }
        }
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // The screen closes once the level is gone, the block is no longer a core table, or the
        // player is more than 8 blocks (64 squared) from the block centre.
        if (this.level == null) {
            return false;
        }

        BlockState state = this.level.getBlockState(this.worldPosition);
        if (!state.is(ModBlocks.CORE_TABLE.get())) {
            return false;
        }

        return player.distanceToSqr(
                this.worldPosition.getX() + 0.5D,
                this.worldPosition.getY() + 0.5D,
                this.worldPosition.getZ() + 0.5D
        ) <= 64.0D;
    }

    public boolean hasActiveRecipe() {
        return this.activeRecipeId != null;
    }

    /**
     * A blocked output takes priority over a ready result, and both take priority over progress.
     */
    public int getComparatorSignal() {
        if (outputBlocked) {
            return COMPARATOR_OUTPUT_BLOCKED;
        }

        if (craftReady) {
            return COMPARATOR_RESULT_READY;
        }

        if (activeRecipeId == null || progress <= 0 || maxProgress <= 0) {
            return 0;
        }

        // Maps running progress onto signal strengths 1..COMPARATOR_PROGRESS_MAX
        int progressRange = COMPARATOR_PROGRESS_MAX - 1;
        // Worked example with maxProgress 72: the denominator is 71, so progress 1 gives 1 + 12/71
        // = 1, progress 36 gives 1 + 432/71 = 7, and progress 71 gives 13. Math.max keeps a
        // crafting time of 1 from dividing by zero, and the min caps the result at 13.
        int denominator = Math.max(1, maxProgress - 1);
        return Math.min(COMPARATOR_PROGRESS_MAX, 1 + (progress * progressRange) / denominator);
    }

    @Override
    public @NotNull int[] getSlotsForFace(@NotNull Direction side) {
        if (side == Direction.DOWN) {
            return DOWN_OUTPUT_SLOTS;
        }

        if (side == Direction.UP) {
            return new int[0];
        }

        return SIDE_INPUT_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int index, @NotNull ItemStack stack, @Nullable Direction direction) {
        if (direction == Direction.DOWN || direction == Direction.UP) {
            return false;
        }

        return switch (index) {
            case SLOT_CORELINK, SLOT_CORE, SLOT_CAPSULE_INPUT -> canStackWithExisting(index, stack)
                    && this.canPlaceItem(index, stack);
            default -> false;
        };
    }

    /**
     * Only the bottom face can extract, and only from the output slot.
     */
    @Override
    public boolean canTakeItemThroughFace(int index, @NotNull ItemStack stack, @NotNull Direction direction) {
        if (direction == Direction.DOWN) {
            return index == SLOT_OUTPUT;
        }

        return false;
    }

    /**
     * An empty incoming stack is refused. For example, with the core slot limit of 16, a slot
     * holding 15 matching cores accepts more, but one holding 16 does not.
     */
    private boolean canStackWithExisting(int slot, ItemStack incoming) {
        if (incoming.isEmpty()) {
            return false;
        }

        ItemStack existing = getItem(slot);
        if (existing.isEmpty()) {
            return true;
        }

        if (!ItemStack.isSameItemSameComponents(existing, incoming)) {
            return false;
        }

        int limit = Math.min(existing.getMaxStackSize(), getSlotLimit(slot));
        return existing.getCount() < limit;
    }

    /**
     * Returns a copy, so callers can change it without touching the slot.
     */
    public ItemStack getCore() {
        ItemStack stack = getItem(SLOT_CORE);
        return stack.isEmpty() ? ItemStack.EMPTY : stack.copy();
    }

    /**
     * Stores a single item. A non-core stack is ignored without any change, and an empty stack
     * clears the slot.
     */
    public void setCore(ItemStack stack) {
        ItemStack single = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
        if (!single.isEmpty() && !CoreTableBlock.isCoreItem(single)) {
            return;
        }

        setItem(SLOT_CORE, single);
    }

    /**
     * Returns a copy of the whole stack, which can hold up to 16 cores, and empties the slot
     * through setItem so the usual change handling runs.
     */
    public ItemStack removeCore() {
        ItemStack removed = getItem(SLOT_CORE);
        if (removed.isEmpty()) {
            return ItemStack.EMPTY;
        }

        setItem(SLOT_CORE, ItemStack.EMPTY);
        return removed.copy();
    }

    /**
     * Derives the level from the core item with CoreTableBlock.getCoreLevel. On the server, if the
     * block state's CORE_LEVEL differs, a new state is written and sent to clients; otherwise only
     * a sync is sent. The client never changes the state here.
     */
    private void handleCoreSlotChanged() {
        if (this.level == null) {
            return;
        }

        ItemStack core = getItem(SLOT_CORE);
        int newLevel = CoreTableBlock.getCoreLevel(core);
        BlockState state = this.getBlockState();

        if (!state.hasProperty(CoreTableBlock.CORE_LEVEL)) {
            syncToClient();
            return;
        }

        if (LevelUtils.isClient(level)) {
            return;
        }

        int currentLevel = state.getValue(CoreTableBlock.CORE_LEVEL);
        if (currentLevel != newLevel) {
            BlockState newState = state.setValue(CoreTableBlock.CORE_LEVEL, newLevel);
            this.level.setBlock(this.worldPosition, newState, Block.UPDATE_ALL);
            this.level.sendBlockUpdated(this.worldPosition, state, newState, Block.UPDATE_CLIENTS);
        } else {
            syncToClient();
        }
    }

    @Override
    public void clearContent() {
        // Each setItem call runs onContentsChanged, so clearing the inputs also cancels any
        // running craft.
        for (int slot = 0; slot < getContainerSize(); slot++) {
            setItem(slot, ItemStack.EMPTY);
        }
        setChanged();
        syncToClient();
    }

    @Override
    public void setLevel(@NotNull Level level) {
        super.setLevel(level);
        handleCoreSlotChanged();
    }

    /**
     * Sending the unchanged state as both old and new makes the server push this block entity's
     * update packet to clients; on the client it does nothing.
     */
    private void syncToClient() {
        if (this.level != null && !LevelUtils.isClient(this.level)) {
            this.level.sendBlockUpdated(
                    this.worldPosition,
                    this.getBlockState(),
                    this.getBlockState(),
                    Block.UPDATE_CLIENTS
            );
        }
    }

    /**
     * Checks run in a fixed order: core present, recipe found, inputs still valid, output has
     * room. Each failure resets state and still finishes the tick, so the comparator signal and
     * particles stay current.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, CoreTableBlockEntity blockEntity) {
        if (LevelUtils.isClient(level)) {
            return;
        }

        // Without a core, the output, progress and active recipe are all cleared.
        if (blockEntity.getCore().isEmpty()) {
            blockEntity.resetProgressAndOutput();
            blockEntity.finishActivityTick(false);
            return;
        }

        // Resumes the stored recipe or looks up a new one; a new one starts at progress 0.
        Optional<CoreTableRecipe> activeRecipe = blockEntity.ensureActiveRecipe();
        if (activeRecipe.isEmpty()) {
            blockEntity.resetProgressAndOutput();
            blockEntity.finishActivityTick(false);
            return;
        }

        CoreTableRecipe recipe = activeRecipe.get();
        if (!blockEntity.isRecipeStillValid(recipe)) {
            blockEntity.resetProgressAndOutput();
            blockEntity.finishActivityTick(false);
            return;
        }

        // Refreshed every tick, so a maxProgress loaded from NBT or written through dataAccess is
        // replaced by the recipe's crafting time.
        blockEntity.maxProgress = recipe.craftingTime();
        // When blocked, progress and the ready flag reset but the recipe id is kept, which gives
        // comparator signal 14 and smoke particles.
        if (!blockEntity.canOutputResult(recipe)) {
            blockEntity.resetProgress();
            blockEntity.finishActivityTick(true);
            return;
        }

        // progress is clamped at maxProgress. Only the tick that reaches it sets craftReady and
        // fills the output. Later ticks leave a result that a hopper has partly pulled as it is.
        blockEntity.progress++;
        // With maxProgress 72, ticks 1 to 71 keep the output empty and tick 72 fills it.
        if (blockEntity.progress >= blockEntity.maxProgress) {
            blockEntity.progress = blockEntity.maxProgress;
            if (!blockEntity.craftReady || blockEntity.getItem(SLOT_OUTPUT).isEmpty()) {
                blockEntity.craftReady = true;
                blockEntity.ensureOutputMatches(recipe);
            }
        } else {
            // The output stays empty until crafting completes.
            blockEntity.clearOutputSlot();
        }

        // The static overload marks the chunk dirty so the new progress gets saved.
        setChanged(level, pos, state);
        blockEntity.finishActivityTick(false);
    }

    private void finishActivityTick(boolean blocked) {
        this.outputBlocked = blocked;
        updateComparatorSignal();
        spawnActivityParticles();
    }

    /**
     * Neighbours are told to re-read the comparator output only when the signal actually changes.
     */
    private void updateComparatorSignal() {
        if (this.level == null || LevelUtils.isClient(level)) {
            return;
        }

        int signal = getComparatorSignal();
        if (signal == this.lastComparatorSignal) {
            return;
        }

        this.lastComparatorSignal = signal;
        this.level.updateNeighbourForOutputSignal(this.worldPosition, this.getBlockState().getBlock());
    }

    /**
     * Each tick shows at most one kind of particle, chosen by priority: smoke every 10 game ticks
     * when blocked, green sparkles every 20 when ready, and sparks every 10 while progress is
     * running.
     */
    private void spawnActivityParticles() {
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return;
        }

        long gameTime = serverLevel.getGameTime();
        double x = this.worldPosition.getX() + 0.5D;
        double y = this.worldPosition.getY() + 1.15D;
        double z = this.worldPosition.getZ() + 0.5D;

        if (outputBlocked) {
            if (gameTime % 10L == 0L) {
                serverLevel.sendParticles(ParticleTypes.SMOKE, x, y, z, 2, 0.22D, 0.08D, 0.22D, 0.01D);
            }
            return;
        }

        if (craftReady) {
            if (gameTime % 20L == 0L) {
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, x, y, z, 3, 0.25D, 0.10D, 0.25D, 0.02D);
            }
            return;
        }

        if (activeRecipeId != null && progress > 0 && gameTime % 10L == 0L) {
            serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y, z, 1, 0.2D, 0.06D, 0.2D, 0.01D);
        }
    }

    /**
     * The stored id wins over a fresh lookup, so a running craft keeps its recipe even if another
     * recipe would also match.
     */
    private Optional<CoreTableRecipe> ensureActiveRecipe() {
        if (this.level == null) {
            return Optional.empty();
        }

        Optional<CoreTableRecipe> active = getActiveRecipe();
        if (active.isPresent()) {
            return active;
        }

        Optional<RecipeHolder<CoreTableRecipe>> match = findMatchingRecipe();
        if (match.isEmpty()) {
            return Optional.empty();
        }

        startCraft(match.get());
        return Optional.of(match.get().value());
    }

    /**
     * Builds a recipe input from the three input slots and asks the recipe manager for a match of
     * the core table type.
     */
    private Optional<RecipeHolder<CoreTableRecipe>> findMatchingRecipe() {
        if (this.level == null) {
            return Optional.empty();
        }

        CoreTableRecipeInput input = new CoreTableRecipeInput(
                getItem(SLOT_CORELINK),
                getItem(SLOT_CORE),
                getItem(SLOT_CAPSULE_INPUT)
        );

        return this.level.getRecipeManager().getRecipeFor(
                ModRecipes.CORE_TABLE_TYPE.get(),
                input,
                this.level
        );
    }

    /**
     * Empty when no id is stored, when the id is unknown to the recipe manager, or when the recipe
     * it names is of another class.
     */
    private Optional<CoreTableRecipe> getActiveRecipe() {
        if (this.level == null || this.activeRecipeId == null) {
            return Optional.empty();
        }

        return this.level.getRecipeManager()
                .byKey(this.activeRecipeId)
                .flatMap(holder -> {
                    Recipe<?> recipe = holder.value();
                    if (recipe instanceof CoreTableRecipe coreTableRecipe) {
                        return Optional.of(coreTableRecipe);
                    }
                    return Optional.empty();
                });
    }

    /**
     * Resets progress and the ready flag, takes the crafting time from the recipe and syncs the
     * new state to clients.
     */
    private void startCraft(RecipeHolder<CoreTableRecipe> holder) {
        this.activeRecipeId = holder.id();
        this.progress = 0;
        this.craftReady = false;
        this.maxProgress = holder.value().craftingTime();
        setChanged();
        syncToClient();
    }

    /**
     * All three ingredients must still pass, and the core's level must equal the recipe's required
     * level exactly.
     */
    private boolean isRecipeStillValid(CoreTableRecipe recipe) {
        ItemStack activator = getItem(SLOT_CORELINK);
        ItemStack core = getItem(SLOT_CORE);
        ItemStack capsule = getItem(SLOT_CAPSULE_INPUT);

        if (!recipe.getActivatorIngredient().test(activator)) {
            return false;
        }

        if (!recipe.getCoreIngredient().test(core)) {
            return false;
        }

        if (!recipe.getCapsuleIngredient().test(capsule)) {
            return false;
        }

        int coreLevel = CoreTableBlock.getCoreLevel(core);
        return coreLevel == recipe.getRequiredCoreLevel();
    }

    /**
     * An empty output always has room. With several possible results, the output only counts as
     * having room when the craft is ready and the output holds one of those results. With a single
     * result, the output must hold the same item and components, and the sum must fit; for
     * example, 63 held plus 2 gives 65, which is over 64 and blocks.
     */
    private boolean canOutputResult(CoreTableRecipe recipe) {
        if (level == null) {
            return false;
        }

        ItemStack outputStack = getItem(SLOT_OUTPUT);
        if (outputStack.isEmpty()) {
            return true;
        }

        if (recipe.hasAdditionalResults()) {
            if (!craftReady) {
                return false;
            }

            Optional<ItemStack> match = recipe.findMatchingResult(outputStack);
            return match.isPresent() && outputStack.getCount() <= outputStack.getMaxStackSize();
        }

        ItemStack result = recipe.getResultItem(level.registryAccess());
        if (result.isEmpty()) {
            return false;
        }

        if (!ItemStack.isSameItemSameComponents(outputStack, result)) {
            return false;
        }

        return (outputStack.getCount() + result.getCount()) <= outputStack.getMaxStackSize();
    }

    /**
     * Runs on the tick that reaches maxProgress, and again on later ticks only if a hopper has
     * emptied the output.
     */
    private void ensureOutputMatches(CoreTableRecipe recipe) {
        if (level == null) {
            return;
        }

        ItemStack current = getItem(SLOT_OUTPUT);

        // Rolled results are kept while the output still holds a possible result with its exact
        // count. Any other content is replaced by a fresh roll.
        if (recipe.hasAdditionalResults()) {
            Optional<ItemStack> match = recipe.findMatchingResult(current);
            if (match.isPresent() && current.getCount() == match.get().getCount()) {
                return;
            }

            // Uses the level's random source, so each fresh fill can give a different result.
            setItem(SLOT_OUTPUT, recipe.rollOutput(level.getRandom()));
            return;
        }

        // A single-result recipe rewrites the output unless it already holds exactly the expected
        // item, components and count.
        ItemStack expected = recipe.getResultItem(level.registryAccess());
        if (current.isEmpty() || !ItemStack.isSameItemSameComponents(current, expected) || current.getCount() != expected.getCount()) {
            setItem(SLOT_OUTPUT, expected.copy());
        }
    }

    /**
     * Writes only when the output holds something, which avoids a change event and client sync on
     * every progress tick.
     */
    private void clearOutputSlot() {
        ItemStack output = getItem(SLOT_OUTPUT);
        if (!output.isEmpty()) {
            setItem(SLOT_OUTPUT, ItemStack.EMPTY);
        }
    }

    /**
     * Restores the previous flag value instead of false, and does so in finally, so the flag is
     * right again even if the action throws.
     */
    private void withItemUpdatesSuppressed(Runnable action) {
        boolean previous = this.suppressItemHandlerUpdates;
        this.suppressItemHandlerUpdates = true;
        try {
            action.run();
        } finally {
            this.suppressItemHandlerUpdates = previous;
        }
    }

    /**
     * Marks the block changed only when something actually changed, and sends no client sync.
     */
    private void resetProgress() {
        boolean changed = false;

        if (this.progress != 0) {
            this.progress = 0;
            changed = true;
        }

        if (this.craftReady) {
            this.craftReady = false;
            changed = true;
        }

        if (changed) {
            setChanged();
        }
    }

    /**
     * Clears the output before the recipe, so a result never outlives the craft that made it.
     */
    private void resetProgressAndOutput() {
        clearOutputSlot();
        resetProgress();
        clearActiveRecipe();
    }

    /**
     * Unlike resetProgress, this also syncs to clients, because the active recipe state has
     * changed.
     */
    private void clearActiveRecipe() {
        boolean changed = false;

        if (this.activeRecipeId != null) {
            this.activeRecipeId = null;
            changed = true;
        }

        if (this.maxProgress != DEFAULT_MAX_PROGRESS) {
            this.maxProgress = DEFAULT_MAX_PROGRESS;
            changed = true;
        }

        if (changed) {
            setChanged();
            syncToClient();
        }
    }

    /**
     * Without a level, everything is reset unconditionally. Leftover progress or a ready flag
     * without a recipe is cleared, as is a recipe id that no longer resolves or whose inputs no
     * longer match.
     */
    private void cancelCraftIfInputsChanged() {
        if (this.level == null) {
            resetProgressAndOutput();
            return;
        }

        if (this.activeRecipeId == null) {
            if (this.craftReady || this.progress > 0) {
                resetProgressAndOutput();
            }
            return;
        }

        Optional<CoreTableRecipe> active = getActiveRecipe();
        if (active.isEmpty()) {
            resetProgressAndOutput();
            return;
        }

        if (!isRecipeStillValid(active.get())) {
            resetProgressAndOutput();
        }
    }

    /**
     * Runs on the server only, and only when a result was ready. It awards the crafted stat by
     * stack count and plays the capsule sound and any rare fanfare before consuming the inputs.
     * The ServerLevel casts rely on the client check above.
     */
    public void onResultTaken(@NotNull Player player, @NotNull ItemStack craftedStack) {
        if (this.level == null || LevelUtils.isClient(this.level)) {
            return;
        }

        if (!this.craftReady) {
            return;
        }

        if (!craftedStack.isEmpty()) {
            player.awardStat(Stats.ITEM_CRAFTED.get(craftedStack.getItem()), craftedStack.getCount());

            CapsuleSoundHelper.resolveProfile(craftedStack).ifPresent(profile ->
                    CapsuleSoundHelper.playCapsuleSound((ServerLevel) this.level, this.worldPosition, profile));

            if (CapsuleSoundHelper.shouldPlayRareFanfare(craftedStack)) {
                CapsuleSoundHelper.playRareDropFanfare((ServerLevel) this.level, player);
            }
        }

        Optional<CoreTableRecipe> match = getActiveRecipe();
        if (match.isEmpty()) {
            resetProgressAndOutput();
            return;
        }

        finalizeCraft(match.get());
    }

    /**
     * A damageable activator gains one point of damage and is removed on reaching its maximum; for
     * example, with a maximum of 10, damage 9 becomes 10 and the slot is emptied. setDamageValue
     * changes the stack in place, so the change handler is called by hand. A non-damageable
     * activator loses one item instead.
     */
    private void damageActivator() {
        ItemStack activator = getItem(SLOT_CORELINK);
        if (activator.isEmpty()) {
            return;
        }

        if (activator.isDamageableItem()) {
            activator.setDamageValue(activator.getDamageValue() + 1);
            if (activator.getDamageValue() >= activator.getMaxDamage()) {
                setItem(SLOT_CORELINK, ItemStack.EMPTY);
            } else {
                onContentsChanged(SLOT_CORELINK);
            }
        } else {
            removeItem(SLOT_CORELINK, 1);
        }
    }

    /**
     * Each removal runs onContentsChanged, which can already reset the craft once the inputs stop
     * matching. The later steps therefore use the recipe passed in, not the stored id, and the
     * final resets may have nothing left to do.
     */
    private void finalizeCraft(CoreTableRecipe recipe) {
        consumeCoreForCraft();
        consumeCapsuleForCraft(recipe);
        damageActivator();
        resetProgress();
        clearActiveRecipe();
    }

    /**
     * Removes one core whatever its recipe.
     */
    private void consumeCoreForCraft() {
        ItemStack coreStack = getItem(SLOT_CORE);
        if (coreStack.isEmpty()) {
            return;
        }

        removeItem(SLOT_CORE, 1);
    }

    /**
     * Call begin before a player takes the result and end afterwards, so the automation finalize
     * path stays out of the way during the take.
     */
    public void beginPlayerResultTake() {
        this.playerTakingResult = true;
    }

    public void endPlayerResultTake() {
        this.playerTakingResult = false;
    }

    /**
     * A craft is finalized only once a ready output is fully emptied. For example, if a hopper
     * pulls 1 of 4 result items, 3 remain and nothing happens; the craft finalizes when the last
     * one is taken.
     */
    private void handleAutomationOutputRemoval() {
        if (this.playerTakingResult || !this.craftReady) {
            return;
        }

        if (this.level == null || LevelUtils.isClient(this.level)) {
            return;
        }

        ItemStack remaining = getItem(SLOT_OUTPUT);
        if (!remaining.isEmpty()) {
            return;
        }

        Optional<CoreTableRecipe> match = getActiveRecipe();
        if (match.isEmpty()) {
            resetProgressAndOutput();
            return;
        }

        finalizeCraft(match.get());
    }

    /**
     * The capsule is consumed only if it still matches the recipe's capsule ingredient.
     */
    private void consumeCapsuleForCraft(CoreTableRecipe recipe) {
        ItemStack capsuleStack = getItem(SLOT_CAPSULE_INPUT);
        if (capsuleStack.isEmpty()) {
            return;
        }

        if (!recipe.getCapsuleIngredient().test(capsuleStack)) {
            return;
        }

        removeItem(SLOT_CAPSULE_INPUT, 1);
    }

    /**
     * Copies the contents into a temporary container and empties the slots with change handling
     * switched off, so no per-slot cancel, state update or sync runs. It then drops the copies at
     * the block and clears the recipe.
     */
    public void drops() {
        if (this.level == null || LevelUtils.isClient(this.level)) {
            return;
        }

        SimpleContainer inventory = new SimpleContainer(getContainerSize());
        withItemUpdatesSuppressed(() -> {
            for (int slot = 0; slot < getContainerSize(); slot++) {
                ItemStack stack = getItem(slot);
                if (!stack.isEmpty()) {
                    inventory.setItem(slot, stack.copy());
                    setItem(slot, ItemStack.EMPTY);
                }
            }
        });

        Containers.dropContents(this.level, this.worldPosition, inventory);

        clearActiveRecipe();
    }

    /**
     * A missing Progress or CraftReady tag reads as 0 or false, and a missing MaxProgress keeps
     * the current value. If the stored id cannot be parsed, tryParse gives null and the table
     * loads idle.
     */
    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);

        if (tag.contains(INVENTORY_TAG)) {
            // Empty slots are not written, so every slot the tag leaves out is emptied.
            this.items.clear();
            ContainerHelper.loadAllItems(tag.getCompound(INVENTORY_TAG), this.items, provider);
        }

        this.progress = tag.getInt(PROGRESS_TAG);
        this.maxProgress = tag.contains(MAX_PROGRESS_TAG)
                ? tag.getInt(MAX_PROGRESS_TAG)
                : this.maxProgress;

        this.craftReady = tag.getBoolean(CRAFT_READY_TAG);

        if (tag.contains(ACTIVE_RECIPE_TAG)) {
            this.activeRecipeId = ResourceLocation.tryParse(tag.getString(ACTIVE_RECIPE_TAG));
        } else {
            this.activeRecipeId = null;
        }

        handleCoreSlotChanged();
    }

    /**
     * The ActiveRecipe tag is written only while crafting, and its absence makes loadAdditional
     * set the id to null.
     */
    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);

        CompoundTag inventoryTag = new CompoundTag();
        ContainerHelper.saveAllItems(inventoryTag, this.items, provider);
        tag.put(INVENTORY_TAG, inventoryTag);

        tag.putInt(PROGRESS_TAG, this.progress);
        tag.putInt(MAX_PROGRESS_TAG, this.maxProgress);
        tag.putBoolean(CRAFT_READY_TAG, this.craftReady);

        if (this.activeRecipeId != null) {
            tag.putString(ACTIVE_RECIPE_TAG, this.activeRecipeId.toString());
        }
    }

    /**
     * The client update tag is the full save data, including the inventory, so clients see the
     * slots and progress.
     */
    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, provider);
        return tag;
    }

    @Override
    public void handleUpdateTag(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        loadAdditional(tag, provider);
    }

    /**
     * The packet carries the data from getUpdateTag and is sent whenever syncToClient or a block
     * update reaches the clients.
     */
    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * If the block's core level becomes 0 while the core slot still holds an item, the slot is
     * emptied so the contents follow the block state.
     */
    @Override
    public void setBlockState(@NotNull BlockState state) {
        super.setBlockState(state);

        if (state.hasProperty(CoreTableBlock.CORE_LEVEL)) {
            if (state.getValue(CoreTableBlock.CORE_LEVEL) == 0 && !getItem(SLOT_CORE).isEmpty()) {
                setItem(SLOT_CORE, ItemStack.EMPTY);
            }
        }
    }
}
