// Stand-in for Minecraft's ServerLevel: block changes go to joined clients as packets; particles recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    public final List<SentParticles> sentParticles = new ArrayList<>();

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
    }

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public ServerLevel getLevel() { return this; }
    public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    public List<ServerPlayer> players() { return server.getPlayerList().getPlayers().stream().filter(player -> player.level() == this).toList(); }
    /**
     * Fixed value for any position, unlike Minecraft's, which depends on world state.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(1.5F); }

    public static boolean isInSpawnableBounds(BlockPos pos) {
        return pos.getY() >= -20000000 && pos.getY() < 20000000 && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000;
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count, dx, dy, dz, speed));
        // Returns count, not the number of players Minecraft would send particles to.
        return count;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = getBlockEntity(pos);
        Packet<?> entityPacket = blockEntity == null ? null : blockEntity.getUpdatePacket();
        // Sends to every player here directly; Minecraft queues changes through the chunk cache.
        for (ServerPlayer player : players()) {
            player.connection.send(new ClientboundBlockUpdatePacket(pos, getBlockState(pos)));
            if (entityPacket != null) player.connection.send(entityPacket);
        }
    }
}
