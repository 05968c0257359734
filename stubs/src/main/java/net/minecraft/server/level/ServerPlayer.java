// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final int permissionLevel;
    private int containerCounter;
    public final List<String> notifySounds = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public MinecraftServer getServer() { return server; }
    public int getPermissionLevel() { return permissionLevel; }
    public int nextContainerCounter() { return containerCounter = containerCounter % 100 + 1; }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Records a text line instead of sending a sound packet as Minecraft does.
        notifySounds.add(sound.getLocation() + " " + source + " " + volume + " " + pitch);
    }

    public void sendSystemMessage(Component message) { connection.send(new ClientboundSystemChatPacket(message, false)); }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) { connection.send(new ClientboundSystemChatPacket(message, actionBar)); }
}
