/*
 * Stores at most one displayed item per display case, together with the tick it was placed and who
 * placed it, and keeps clients in sync. Changes go through setDisplayedItem and
 * removeDisplayedItem. These call broadcastChanges, which marks the entity dirty and notifies
 * clients; on the server it also sends the update packet to players within 128 blocks. The item
 * and placement tick are written by saveAdditional and read by loadAdditional, which also serves
 * client updates through getUpdateTag and handleUpdateTag. Client-only fields hold a preview item
 * and an animation start tick, so rendering can react before server data arrives; loadAdditional
 * resets them.
 */
package net.alrinix.cobblecapsule.block.entity;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Clearable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DisplayCaseBlockEntity extends BlockEntity implements Clearable {
    /**
     * These keys are shared by save and load. Renaming them stops existing saved cases from
     * loading their item.
     */
    private static final String ITEM_TAG = "Item";
    private static final String LAST_PLACED_TAG = "LastPlacedGameTime";

    private ItemStack displayedItem = ItemStack.EMPTY;
    /**
     * Long.MIN_VALUE means no placement is recorded; any real game time compares greater.
     */
    private long lastPlacedGameTime = Long.MIN_VALUE;
    /**
     * Client-only. Long.MIN_VALUE means unset, and getAnimationStartGameTime then falls back to
     * lastPlacedGameTime.
     */
    private long clientAnimationStartGameTime = Long.MIN_VALUE;
    /**
     * Client-only. getRenderItem shows this in preference to displayedItem until loadAdditional
     * clears it.
     */
    private ItemStack clientPreviewItem = ItemStack.EMPTY;
    /**
     * Kept only in memory because saveAdditional never writes it. After a reload, canRemove no
     * longer applies the placer cooldown.
     */
    @Nullable
    private UUID lastPlacingPlayer;

    /**
     * Ten ticks, half a second at the normal 20 ticks per second.
     */
    private static final int REMOVAL_COOLDOWN_TICKS = 10;

    public DisplayCaseBlockEntity(BlockPos pos, BlockState state) {
        // The type comes from the registry supplier, so ModBlockEntities registration must already
        // have run.
        super(ModBlockEntities.DISPLAY_CASE.get(), pos, state);
    }

    public ItemStack getDisplayedItem() {
        return displayedItem;
    }

    public ItemStack getRenderItem() {
        // On the client a pending preview wins; the server always renders the stored item.
        if (level != null && level.isClientSide && !clientPreviewItem.isEmpty()) {
            return clientPreviewItem;
        }
        return displayedItem;
    }

    public boolean isEmpty() {
        return displayedItem.isEmpty();
    }

    public long getLastPlacedGameTime() {
        return lastPlacedGameTime;
    }

    public long getAnimationStartGameTime(Level level) {
        // Uses the client's own start tick when set, otherwise the server's placement tick.
        if (level != null && level.isClientSide && clientAnimationStartGameTime != Long.MIN_VALUE) {
            return clientAnimationStartGameTime;
        }
        return lastPlacedGameTime;
    }

    public void startClientAnimation(Level level) {
        if (level != null) {
            clientAnimationStartGameTime = level.getGameTime();
        }
    }

    /**
     * Sets only the preview, not the stored item, so the server's data is left alone. Empty stacks
     * are ignored.
     */
    public void applyClientPreview(ItemStack stack) {
        Level level = getLevel();
        if (level != null && level.isClientSide && !stack.isEmpty()) {
            clientPreviewItem = stack.copyWithCount(1);
            startClientAnimation(level);
            setChanged();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    public void setDisplayedItem(ItemStack stack) {
        // An empty stack is treated as a removal request.
        if (stack.isEmpty()) {
            removeDisplayedItem();
            return;
        }
        setDisplayedItemInternal(stack);
        broadcastChanges();
    }

    public ItemStack removeDisplayedItem() {
        // Clearing an already empty case returns EMPTY and sends no update.
        if (displayedItem.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack removed = clearDisplayedItemInternal();
        broadcastChanges();
        return removed;
    }

    /**
     * On the client the animation also starts at the same tick. A null player clears the recorded
     * placer.
     */
    public void markJustPlaced(Level level, @Nullable Player player) {
        if (level != null) {
            lastPlacedGameTime = level.getGameTime();
            if (level.isClientSide) {
                clientAnimationStartGameTime = lastPlacedGameTime;
            }
        }
        lastPlacingPlayer = player != null ? player.getUUID() : null;
    }

    /**
     * With placement at tick 1000, no one can remove the item at tick 1000. Other players can
     * remove it from 1001. The placer must wait until 1011, because 1011 - 1000 = 11 > 10. With no
     * level, removal is always allowed.
     */
    public boolean canRemove(Level level, @Nullable Player player) {
        if (level == null) {
            return true;
        }
        long gameTime = level.getGameTime();
        if (gameTime <= lastPlacedGameTime) {
            return false;
        }
        // The player who just placed the item must wait a short cooldown before taking it back.
        if (player != null && Objects.equals(lastPlacingPlayer, player.getUUID())) {
            return gameTime - lastPlacedGameTime > REMOVAL_COOLDOWN_TICKS;
        }
        return true;
    }

    private void broadcastChanges() {
        // Marks the entity dirty so the chunk is saved even when no level is attached.
        setChanged();
        if (level == null) {
            return;
        }

        BlockState state = getBlockState();
        level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_CLIENTS);
        // On the server the chunk holder is notified as well, and the packet is pushed straight to
        // nearby players.
        if (level instanceof ServerLevel serverLevel) {
            setChanged(level, worldPosition, state);
            serverLevel.getChunkSource().blockChanged(worldPosition);
            syncToNearbyPlayers(serverLevel);
        }
    }

    private void syncToNearbyPlayers(ServerLevel serverLevel) {
        var updatePacket = getUpdatePacket();
        if (updatePacket == null) {
            return;
        }
        Vec3 center = Vec3.atCenterOf(worldPosition);
        // 128 blocks squared is 16384, compared against the squared distance to avoid a square
        // root.
        double maxDistanceSq = 128.0 * 128.0;
        for (ServerPlayer player : serverLevel.players()) {
            if (player.distanceToSqr(center) <= maxDistanceSq) {
                player.connection.send(updatePacket);
            }
        }
    }

    public void syncDirectly(@Nullable Player player) {
        // Only server players have a connection; on the client this does nothing.
        if (player instanceof ServerPlayer serverPlayer) {
            var updatePacket = getUpdatePacket();
            if (updatePacket != null) {
                serverPlayer.connection.send(updatePacket);
            }
        }
    }

    private void setDisplayedItemInternal(ItemStack stack) {
        // Always stores a count-one copy, so later changes to the caller's stack don't affect the
        // case.
        this.displayedItem = stack.copyWithCount(1);
    }

    private ItemStack clearDisplayedItemInternal() {
        if (displayedItem.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack removed = displayedItem;
        displayedItem = ItemStack.EMPTY;
        // Resets placement, placer and client animation state so that the next placement starts
        // fresh.
        lastPlacedGameTime = Long.MIN_VALUE;
        lastPlacingPlayer = null;
        clientAnimationStartGameTime = Long.MIN_VALUE;
        clientPreviewItem = ItemStack.EMPTY;
        return removed;
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // The previous item and tick let the client branch below detect whether a new placement
        // arrived.
        ItemStack previous = this.displayedItem;
        long previousServerPlacement = this.lastPlacedGameTime;
        // saveAdditional omits the item tag for an empty case, so a missing tag means empty.
        if (tag.contains(ITEM_TAG, Tag.TAG_COMPOUND)) {
            this.displayedItem = ItemStack.parseOptional(provider, tag.getCompound(ITEM_TAG));
        } else {
            this.displayedItem = ItemStack.EMPTY;
        }

        if (tag.contains(LAST_PLACED_TAG)) {
            this.lastPlacedGameTime = tag.getLong(LAST_PLACED_TAG);
        } else {
            this.lastPlacedGameTime = Long.MIN_VALUE;
        }

        setChanged();

        // The animation restarts only when an item newly appears or the placement tick changed. A
        // repeated packet with the same item and tick leaves a running animation alone, and an
        // empty case clears it.
        if (level != null && level.isClientSide) {
            boolean hadRenderableBefore = !previous.isEmpty() || !clientPreviewItem.isEmpty();
            boolean hasRenderableNow = !displayedItem.isEmpty();
            boolean placementChanged = lastPlacedGameTime != previousServerPlacement;

            if (!hasRenderableNow) {
                clientAnimationStartGameTime = Long.MIN_VALUE;
            } else if (!hadRenderableBefore || placementChanged) {
                clientAnimationStartGameTime = level.getGameTime();
            }

            // Server data now decides what is shown, so any local preview is dropped.
            clientPreviewItem = ItemStack.EMPTY;
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        if (!displayedItem.isEmpty()) {
            tag.put(ITEM_TAG, displayedItem.saveOptional(provider));
        }
        // The tick is always written, even Long.MIN_VALUE, so load restores the "no placement"
        // state exactly.
        tag.putLong(LAST_PLACED_TAG, lastPlacedGameTime);
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider provider) {
        // The update tag is the full save data, so clients receive both the item and the placement
        // tick.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, provider);
        return tag;
    }

    @Override
    public void handleUpdateTag(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        // Routes client updates through loadAdditional so its client-side animation branch runs.
        loadAdditional(tag, provider);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the data from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void clearContent() {
        // Clearing goes through removeDisplayedItem so clients are notified; the item is
        // discarded, not dropped.
        removeDisplayedItem();
    }
}
