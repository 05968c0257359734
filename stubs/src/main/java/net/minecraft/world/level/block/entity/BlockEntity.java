// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    protected Level level;
    private BlockState blockState;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public BlockPos getBlockPos() { return worldPosition; }
    public Level getLevel() { return level; }
    public boolean hasLevel() { return level != null; }
    public void setLevel(Level level) { this.level = level; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { this.blockState = state; }

    public void setChanged() {
        if (level != null) setChanged(level, worldPosition, blockState);
    }

    protected static void setChanged(Level level, BlockPos pos, BlockState state) {
        // Vanilla also marks the chunk as needing a save before this comparator update.
        if (!state.isAir()) level.updateNeighbourForOutputSignal(pos, state.getBlock());
    }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) { }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) { }

    /**
     * Reads only loadAdditional, while vanilla also restores the block entity's data components
     * from the tag.
     */
    public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider provider) { loadAdditional(tag, provider); }

    /**
     * Vanilla also writes the data components into the returned tag.
     */
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, provider);
        return tag;
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider provider) { return new CompoundTag(); }

    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) { loadWithComponents(tag, provider); }

    public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }

    public void onDataPacket(ClientboundBlockEntityDataPacket packet, HolderLookup.Provider provider) {
        if (!packet.getTag().isEmpty()) loadWithComponents(packet.getTag(), provider);
    }
}
