package net.alrinix.cobblecapsule.menu;

import net.alrinix.cobblecapsule.block.entity.CoreTableBlockEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Menu slots 0 to 2 are the table's inputs (activator, core, focus core), 3 is the output, and 4
 * to 39 are the player's 36 inventory slots.
 */
public class CoreTableMenu extends AbstractContainerMenu {
    private static final int TABLE_SLOT_COUNT = 4;
    private static final int INVENTORY_START = TABLE_SLOT_COUNT;
    private static final int INVENTORY_END = INVENTORY_START + 36;
    private static final int ARROW_WIDTH = 22;

    private final CoreTableBlockEntity blockEntity;
    private final ContainerData data;

    /**
     * Client side: the server writes the table's position, and the client's own copy of the table
     * backs the slots.
     */
    public CoreTableMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        this(containerId, inventory, inventory.player.level().getBlockEntity(extraData.readBlockPos()), new SimpleContainerData(2));
    }

    public CoreTableMenu(int containerId, Inventory inventory, BlockEntity blockEntity, ContainerData data) {
        super(ModMenuTypes.CORE_TABLE_MENU.get(), containerId);
        this.blockEntity = (CoreTableBlockEntity) blockEntity;
        this.data = data;

        Container table = this.blockEntity.getInventory();
        addSlot(new TableSlot(table, CoreTableBlockEntity.SLOT_CORELINK, 33, 37));
        addSlot(new TableSlot(table, CoreTableBlockEntity.SLOT_CORE, 51, 37));
        addSlot(new TableSlot(table, CoreTableBlockEntity.SLOT_CAPSULE_INPUT, 69, 37));
        addSlot(new ResultSlot(table, CoreTableBlockEntity.SLOT_OUTPUT, 123, 37));

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, 9 + row * 9 + column, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }

        addDataSlots(data);
    }

    /**
     * The arrow's drawn width for the current progress: 0 while idle, the full width when ready.
     */
    public int getScaledProgress() {
        int progress = data.get(0);
        int maxProgress = data.get(1);
        return maxProgress > 0 && progress > 0 ? progress * ARROW_WIDTH / maxProgress : 0;
    }

    /**
     * Table slots move to the inventory and inventory slots to the table inputs, which accept only
     * what the table's placement rules allow.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < TABLE_SLOT_COUNT) {
            if (!moveItemStackTo(stack, INVENTORY_START, INVENTORY_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, CoreTableBlockEntity.SLOT_OUTPUT, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        slot.onTake(player, original.copyWithCount(original.getCount() - stack.getCount()));
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return blockEntity.stillValid(player);
    }

    private class TableSlot extends Slot {
        TableSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return container.canPlaceItem(getContainerSlot(), stack);
        }

        /**
         * The table's own slot limit, so the menu puts no more in than the table keeps and leaves
         * the rest with the player.
         */
        @Override
        public int getMaxStackSize() {
            return blockEntity.getSlotLimit(getContainerSlot());
        }
    }

    /**
     * Takes nothing in. A player's take is marked on the table, so it is not finished a second time
     * as an automated removal, and then finishes the craft.
     */
    private class ResultSlot extends Slot {
        ResultSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public ItemStack remove(int amount) {
            blockEntity.beginPlayerResultTake();
            try {
                return super.remove(amount);
            } finally {
                blockEntity.endPlayerResultTake();
            }
        }

        @Override
        public void onTake(Player player, ItemStack stack) {
            blockEntity.onResultTaken(player, stack);
            super.onTake(player, stack);
        }
    }
}
