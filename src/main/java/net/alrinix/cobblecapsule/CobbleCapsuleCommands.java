/*
 * Registers an operator-only /cobblecapsule command tree with four subcommands once the command
 * registration event fires. reload re-reads config and sends it out through CapsuleConfigSync;
 * reload_data does the same and then asks the server to reload resources with its currently
 * selected packs. debug and paths only print counts and absolute config locations back to the
 * caller. Each handler returns 1 as its success count.
 */
package net.alrinix.cobblecapsule;

import com.mojang.brigadier.CommandDispatcher;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import java.util.ArrayList;
import java.util.Collection;

import net.alrinix.cobblecapsule.network.CapsuleConfigSync;
import net.alrinix.cobblecapsule.util.PokemonCapsuleRegistry;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class CobbleCapsuleCommands {
    private CobbleCapsuleCommands() {
    }

    /**
     * Building the tree waits for the event callback, so nothing is added to the dispatcher until
     * the server raises it; the registry access and environment arguments are not used.
     */
    public static void register() {
        CommandRegistrationEvent.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("cobblecapsule")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("reload")
                        .executes(context -> reloadConfig(context.getSource())))
                .then(Commands.literal("reload_data")
                        .executes(context -> reloadData(context.getSource())))
                .then(Commands.literal("debug")
                        .executes(context -> debug(context.getSource())))
                .then(Commands.literal("paths")
                        .executes(context -> paths(context.getSource()))));
    }

    private static int reloadConfig(CommandSourceStack source) {
        Config.load();
        CapsuleConfigSync.sendToAll(source.getServer());
        // Passing true also broadcasts the message to other operators; this handler does not
        // reload the Pokemon or loot JSON, hence the hint to use reload_data or /reload.
        source.sendSuccess(() -> Component.literal("Cobble Capsule config reloaded. Use /cobblecapsule reload_data or /reload for Pokemon and loot JSON."), true);
        return 1;
    }

    private static int reloadData(CommandSourceStack source) {
        Config.load();
        CapsuleConfigSync.sendToAll(source.getServer());
        // Copies the selected pack ids into a new list, so reloadResources gets its own list
        // instead of the collection the repository returned.
        Collection<String> selectedPacks = new ArrayList<>(source.getServer().getPackRepository().getSelectedIds());
        source.getServer().reloadResources(selectedPacks);
        source.sendSuccess(() -> Component.literal("Cobble Capsule requested a full data reload."), true);
        return 1;
    }

    private static int debug(CommandSourceStack source) {
        // Passing false keeps the debug output with the caller and does not broadcast it to other
        // operators.
        source.sendSuccess(() -> Component.literal("Cobble Capsule debug:"), false);
        source.sendSuccess(() -> Component.literal("Pokemon entries: " + PokemonCapsuleRegistry.getPokemon().size()), false);
        source.sendSuccess(() -> Component.literal("Pokemon whitelist: " + Config.getPokemonWhitelist().size() + ", blacklist: " + Config.getPokemonBlacklist().size()), false);
        source.sendSuccess(() -> Component.literal("Item whitelist: " + Config.getItemWhitelist().size() + ", blacklist: " + Config.getItemBlacklist().size()), false);
        source.sendSuccess(() -> Component.literal("Capsule cooldown ticks: " + Config.getCapsuleCooldownTicks()), false);
        return 1;
    }

    private static int paths(CommandSourceStack source) {
        // Paths are printed as absolute paths so the output does not depend on the server's
        // working directory.
        source.sendSuccess(() -> Component.literal("Cobble Capsule config directory: " + Config.getConfigDirectory().toAbsolutePath()), false);
        source.sendSuccess(() -> Component.literal("Common: " + Config.getCommonConfigPath().toAbsolutePath()), false);
        source.sendSuccess(() -> Component.literal("Server: " + Config.getServerConfigPath().toAbsolutePath()), false);
        source.sendSuccess(() -> Component.literal("Client: " + Config.getClientConfigPath().toAbsolutePath()), false);
        source.sendSuccess(() -> Component.literal("Pokemon JSON: " + Config.getPokemonConfigDirectory().toAbsolutePath()), false);
        source.sendSuccess(() -> Component.literal("Loot JSON: " + Config.getLootTableConfigDirectory().toAbsolutePath()), false);
        source.sendSuccess(() -> Component.literal("Bonus loot JSON: " + Config.getBonusLootConfigDirectory().toAbsolutePath()), false);
        return 1;
    }
}
