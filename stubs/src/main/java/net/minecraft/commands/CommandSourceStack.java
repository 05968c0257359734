// Stand-in for Minecraft's CommandSourceStack (a command run as a player).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    public ServerPlayer getPlayer() { return player; }
    public MinecraftServer getServer() { return player.getServer(); }
    public boolean hasPermission(int level) { return player.getPermissionLevel() >= level; }

    /**
     * No game-rule checks here, unlike Minecraft.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        player.sendSystemMessage(text);
        if (broadcastToAdmins) {
            for (ServerPlayer other : getServer().getPlayerList().getPlayers()) {
                if (other != player && getServer().getPlayerList().isOp(other)) {
                    other.sendSystemMessage(Component.literal("[" + player.getName().getString() + ": " + text.getString() + "]").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                }
            }
        }
    }

    /**
     * getString drops the message's own styles here; Minecraft keeps them and adds red.
     */
    public void sendFailure(Component message) { player.sendSystemMessage(Component.literal(message.getString()).withStyle(ChatFormatting.RED)); }
}
