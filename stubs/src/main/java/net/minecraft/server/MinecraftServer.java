// Stand-in for Minecraft's MinecraftServer: one overworld, its players, recipes, packs and commands; the host supplies the data load.
package net.minecraft.server;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final boolean dedicated;
    private final Consumer<MinecraftServer> dataLoader;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager = new RecipeManager();
    private final PackRepository packRepository = new PackRepository();
    private Commands commands = new Commands();

    public MinecraftServer(boolean dedicated, Consumer<MinecraftServer> dataLoader) {
        this.dedicated = dedicated;
        this.dataLoader = dataLoader;
    }

    public boolean isDedicatedServer() { return dedicated; }
    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public PackRepository getPackRepository() { return packRepository; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public Commands getCommands() { return commands; }
    public void setCommands(Commands commands) { this.commands = commands; }

    public CompletableFuture<Void> reloadResources(Collection<String> selectedIds) {
        packRepository.setSelected(selectedIds);
        // Runs the host's data loader on the calling thread and returns an already completed
        // future; Minecraft reloads data packs asynchronously.
        dataLoader.accept(this);
        return CompletableFuture.completedFuture(null);
    }

    public void tickServer() { overworld.tick(); }
}
