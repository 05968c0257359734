/*
 * Adds hover-text lines to capsule items and to the core table item on the client. Registering
 * hooks into the tooltip event and also calls the config receiver's registration, so `register` is
 * the only setup call needed. Each tooltip shows a single hold-shift hint line until Shift is
 * held. With Shift held, it shows the capsule's category and rarity, a loot table or level range,
 * and the cooldown. Level and cooldown figures come from `ClientCapsuleConfig`, so they reflect
 * server values once those arrive.
 */
package net.alrinix.cobblecapsule.client;

import dev.architectury.event.events.client.ClientTooltipEvent;

import java.util.List;
import java.util.Locale;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.alrinix.cobblecapsule.item.capsule.AbstractCapsuleItem;
import net.alrinix.cobblecapsule.item.capsule.LootCapsuleItem;
import net.alrinix.cobblecapsule.item.capsule.PokemonCapsuleItem;
import net.alrinix.cobblecapsule.util.CapsuleSoundProfile;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class CapsuleTooltipHandler {
    private CapsuleTooltipHandler() {
    }

    public static void register() {
        // Registering the config receiver here ties its setup to tooltip setup, so the synced
        // values exist before any detail tooltip reads them.
        ClientCapsuleConfig.register();
        ClientTooltipEvent.ITEM.register(CapsuleTooltipHandler::appendTooltip);
    }

    private static void appendTooltip(ItemStack stack, List<Component> lines, Item.TooltipContext context, TooltipFlag flag) {
        // Capsules return early, so a capsule item never also gets the core table lines.
        if (stack.getItem() instanceof AbstractCapsuleItem capsule) {
            appendCapsuleTooltip(capsule, lines);
            return;
        }

        if (stack.is(ModBlocks.CORE_TABLE.get().asItem())) {
            appendCoreTableTooltip(lines);
        }
    }

    private static void appendCapsuleTooltip(AbstractCapsuleItem capsule, List<Component> lines) {
        // Without Shift only the hint line is added, so the details, including the config lookups,
        // are skipped.
        if (!Screen.hasShiftDown()) {
            appendShiftHint(lines);
            return;
        }

        // A capsule that is neither a loot nor a Pokémon capsule gets no category, rarity or pool
        // lines, only the cooldown line below.
        if (capsule instanceof LootCapsuleItem lootCapsule) {
            appendProfile(lootCapsule.getSoundProfile(), lines);
            lines.add(Component.translatable("tooltip.cobblecapsule.details.loot_pool", lootCapsule.getLootTable().toString())
                    .withStyle(ChatFormatting.DARK_AQUA));
        } else if (capsule instanceof PokemonCapsuleItem pokemonCapsule) {
            appendProfile(pokemonCapsule.getSoundProfile(), lines);
            // The shiny flag selects between the shiny and the regular level range in both the
            // synced values and the local fallback.
            int minLevel = ClientCapsuleConfig.getPokemonMinLevel(pokemonCapsule.isShiny());
            int maxLevel = ClientCapsuleConfig.getPokemonMaxLevel(pokemonCapsule.isShiny());
            lines.add(Component.translatable("tooltip.cobblecapsule.details.pokemon_levels", minLevel, maxLevel)
                    .withStyle(ChatFormatting.AQUA));
            lines.add(Component.translatable("tooltip.cobblecapsule.details.pokemon_pool")
                    .withStyle(ChatFormatting.DARK_AQUA));
        }

        // Every capsule type gets this line, since it sits outside the type checks; the tick count
        // is shown in seconds.
        lines.add(Component.translatable("tooltip.cobblecapsule.details.cooldown", formatSeconds(ClientCapsuleConfig.getCooldownTicks()))
                .withStyle(ChatFormatting.GRAY));
    }

    private static void appendProfile(CapsuleSoundProfile profile, List<Component> lines) {
        // Translation keys are built from the enum constant names, lowercased with `Locale.ROOT`
        // so the key does not depend on the player's locale; each constant needs a matching lang
        // entry.
        String familyKey = "tooltip.cobblecapsule.family." + profile.family().name().toLowerCase(Locale.ROOT);
        String tierKey = "tooltip.cobblecapsule.tier." + profile.tier().name().toLowerCase(Locale.ROOT);
        lines.add(Component.translatable("tooltip.cobblecapsule.details.category", Component.translatable(familyKey))
                .withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("tooltip.cobblecapsule.details.rarity", Component.translatable(tierKey))
                .withStyle(ChatFormatting.GRAY));
    }

    private static void appendCoreTableTooltip(List<Component> lines) {
        if (!Screen.hasShiftDown()) {
            appendShiftHint(lines);
            return;
        }

        // Lines are added in a fixed order, each with its own colour: a header, then idle,
        // progress, blocked and ready.
        lines.add(Component.translatable("tooltip.cobblecapsule.core_table.comparator_header")
                .withStyle(ChatFormatting.GOLD));
        lines.add(Component.translatable("tooltip.cobblecapsule.core_table.comparator_idle")
                .withStyle(ChatFormatting.DARK_GRAY));
        lines.add(Component.translatable("tooltip.cobblecapsule.core_table.comparator_progress")
                .withStyle(ChatFormatting.AQUA));
        lines.add(Component.translatable("tooltip.cobblecapsule.core_table.comparator_blocked")
                .withStyle(ChatFormatting.RED));
        lines.add(Component.translatable("tooltip.cobblecapsule.core_table.comparator_ready")
                .withStyle(ChatFormatting.GREEN));
    }

    private static void appendShiftHint(List<Component> lines) {
        lines.add(Component.translatable("tooltip.cobblecapsule.hold_shift")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * Converts game ticks at 20 per second into text. A whole number of seconds drops the decimal
     * and anything else keeps one digit: 100 ticks gives "5", 30 ticks gives "1.5".
     */
    private static String formatSeconds(long ticks) {
        double seconds = ticks / 20.0D;
        String format = ticks % 20L == 0L ? "%.0f" : "%.1f";
        return String.format(Locale.ROOT, format, seconds);
    }
}
