/*
 * Builds the NeoForge Cloth Config editing screen from three editable JSON trees (common, server
 * and client) taken from Config. Each category method finds or creates its section objects in one
 * tree. It then adds toggles, sliders or string lists that start from the JSON value and whose
 * save consumer writes back into that same object. On save, the saving runnable hands all three
 * edited trees back to Config and calls Config.load. register must run before NeoForge asks for a
 * config screen, and each call of the registered factory builds a new screen from freshly fetched
 * JSON.
 */
package net.alrinix.cobblecapsule.neoforge;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.alrinix.cobblecapsule.Config;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class CobbleCapsuleClothConfigScreen {
    private CobbleCapsuleClothConfigScreen() {
    }

    /**
     * Registers a factory with NeoForge's config-screen extension point. The factory ignores the
     * mod container argument and builds a new screen each time, with the given parent.
     */
    public static void register() {
        ModLoadingContext.get().registerExtensionPoint(
                IConfigScreenFactory.class,
                () -> (container, parent) -> create(parent)
        );
    }

    private static Screen create(Screen parent) {
        // The save consumers below and the saving runnable both capture these three trees, so
        // edits made in the screen reach Config only through these shared objects.
        JsonObject common = Config.getEditableCommonConfigJson();
        JsonObject server = Config.getEditableServerConfigJson();
        JsonObject client = Config.getEditableClientConfigJson();

        // setParentScreen makes closing the config screen return to the screen it was opened from.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.literal("Cobble Capsule Config"))
                .setSavingRunnable(() -> {
                    // Common, server and client are applied in that order, and Config.load runs
                    // only after all three have been applied.
                    Config.applyEditableCommonConfig(common);
                    Config.applyEditableServerConfig(server);
                    Config.applyEditableClientConfig(client);
                    Config.load();
                });

        ConfigEntryBuilder entries = builder.entryBuilder();

        // Categories are added in the order Common, Server, Client, which is also the order of the
        // screen's tabs.
        addCommonCategory(builder, entries, common);
        addServerCategory(builder, entries, server);
        addClientCategory(builder, entries, client);

        return builder.build();
    }

    private static void addCommonCategory(ConfigBuilder builder, ConfigEntryBuilder entries, JsonObject root) {
        ConfigCategory category = builder.getOrCreateCategory(Component.literal("Common"));
        // object creates any missing section here, so every save consumer below has a parent
        // object to write into.
        JsonObject external = object(root, "external_json");
        JsonObject compatibility = object(root, "compatibility");
        JsonObject diagnostics = object(root, "diagnostics");

        // Each toggle's reset default matches the fallback passed to bool, so a missing key and a
        // reset show the same value.
        category.addEntry(entries.startBooleanToggle(
                        Component.literal("Use external Pokemon JSON"),
                        bool(external, "use_external_pokemon_capsules", true)
                )
                .setSaveConsumer(value -> external.addProperty("use_external_pokemon_capsules", value))
                .setDefaultValue(true)
                .build());

        category.addEntry(entries.startBooleanToggle(
                        Component.literal("External Pokemon replaces datapack"),
                        bool(external, "external_pokemon_capsules_replace_datapack", true)
                )
                .setSaveConsumer(value -> external.addProperty("external_pokemon_capsules_replace_datapack", value))
                .setDefaultValue(true)
                .build());

        category.addEntry(entries.startBooleanToggle(
                        Component.literal("Use external loot JSON"),
                        bool(external, "use_external_loot_tables", true)
                )
                .setSaveConsumer(value -> external.addProperty("use_external_loot_tables", value))
                .setDefaultValue(true)
                .build());

        category.addEntry(entries.startBooleanToggle(
                        Component.literal("External loot replaces datapack"),
                        bool(external, "external_loot_tables_replace_datapack", true)
                )
                .setSaveConsumer(value -> external.addProperty("external_loot_tables_replace_datapack", value))
                .setDefaultValue(true)
                .build());

        category.addEntry(entries.startBooleanToggle(
                        Component.literal("Copy default editable JSON files"),
                        bool(external, "copy_default_external_json_files", true)
                )
                .setSaveConsumer(value -> external.addProperty("copy_default_external_json_files", value))
                .setDefaultValue(true)
                .build());

        category.addEntry(entries.startBooleanToggle(
                        Component.literal("Log optional compat summary"),
                        bool(compatibility, "log_optional_compat_summary", true)
                )
                .setSaveConsumer(value -> compatibility.addProperty("log_optional_compat_summary", value))
                .setDefaultValue(true)
                .build());

        // This entry and Debug logging are the only Common toggles that default to off.
        category.addEntry(entries.startBooleanToggle(
                        Component.literal("Verbose optional entry skips"),
                        bool(compatibility, "log_skipped_optional_entries", false)
                )
                .setSaveConsumer(value -> compatibility.addProperty("log_skipped_optional_entries", value))
                .setDefaultValue(false)
                .build());

        category.addEntry(entries.startBooleanToggle(
                        Component.literal("Enable JEI integration"),
                        bool(compatibility, "enable_jei_integration", true)
                )
                .setSaveConsumer(value -> compatibility.addProperty("enable_jei_integration", value))
                .setDefaultValue(true)
                .build());

        category.addEntry(entries.startBooleanToggle(
                        Component.literal("Export JER worldgen config"),
                        bool(compatibility, "enable_jer_worldgen_config_export", true)
                )
                .setSaveConsumer(value -> compatibility.addProperty("enable_jer_worldgen_config_export", value))
                .setDefaultValue(true)
                .build());

        category.addEntry(entries.startBooleanToggle(
                        Component.literal("Debug logging"),
                        bool(diagnostics, "debug_logging", false)
                )
                .setSaveConsumer(value -> diagnostics.addProperty("debug_logging", value))
                .setDefaultValue(false)
                .build());
    }

    private static void addServerCategory(ConfigBuilder builder, ConfigEntryBuilder entries, JsonObject root) {
        // pokemon_capsules holds the level ranges and Pokemon lists, loot_items holds the item
        // lists, and stack_limits and gameplay hold the numeric limits.
        ConfigCategory category = builder.getOrCreateCategory(Component.literal("Server"));
        JsonObject pokemon = object(root, "pokemon_capsules");
        JsonObject lootItems = object(root, "loot_items");
        JsonObject stacks = object(root, "stack_limits");
        JsonObject gameplay = object(root, "gameplay");

        // Each level slider is bounded to 1..100, and its fallback for an absent key is also its
        // reset default: 1 for minimums and 100 for maximums.
        category.addEntry(entries.startIntSlider(
                        Component.literal("Pokemon capsule min level"),
                        intValue(pokemon, "pokemon_capsule_min_level", 1),
                        1,
                        100
                )
                .setSaveConsumer(value -> pokemon.addProperty("pokemon_capsule_min_level", value))
                .setDefaultValue(1)
                .build());

        category.addEntry(entries.startIntSlider(
                        Component.literal("Pokemon capsule max level"),
                        intValue(pokemon, "pokemon_capsule_max_level", 100),
                        1,
                        100
                )
                .setSaveConsumer(value -> pokemon.addProperty("pokemon_capsule_max_level", value))
                .setDefaultValue(100)
                .build());

        category.addEntry(entries.startIntSlider(
                        Component.literal("Shiny capsule min level"),
                        intValue(pokemon, "pokemon_capsule_shiny_min_level", 1),
                        1,
                        100
                )
                .setSaveConsumer(value -> pokemon.addProperty("pokemon_capsule_shiny_min_level", value))
                .setDefaultValue(1)
                .build());

        category.addEntry(entries.startIntSlider(
                        Component.literal("Shiny capsule max level"),
                        intValue(pokemon, "pokemon_capsule_shiny_max_level", 100),
                        1,
                        100
                )
                .setSaveConsumer(value -> pokemon.addProperty("pokemon_capsule_shiny_max_level", value))
                .setDefaultValue(100)
                .build());

        // strings keeps only the string elements of the stored array. On save, array(value)
        // replaces the whole array, so any non-string elements are dropped at that point.
        category.addEntry(entries.startStrList(
                        Component.literal("Pokemon whitelist"),
                        strings(pokemon, "pokemon_whitelist")
                )
                .setSaveConsumer(value -> pokemon.add("pokemon_whitelist", array(value)))
                .setDefaultValue(List.of())
                .setExpanded(false)
                .build());

        category.addEntry(entries.startStrList(
                        Component.literal("Pokemon blacklist"),
                        strings(pokemon, "pokemon_blacklist")
                )
                .setSaveConsumer(value -> pokemon.add("pokemon_blacklist", array(value)))
                .setDefaultValue(List.of())
                .setExpanded(false)
                .build());

        // Item lists live in the loot_items section, not beside the Pokemon lists.
        category.addEntry(entries.startStrList(
                        Component.literal("Item whitelist"),
                        strings(lootItems, "item_whitelist")
                )
                .setSaveConsumer(value -> lootItems.add("item_whitelist", array(value)))
                .setDefaultValue(List.of())
                .setExpanded(false)
                .build());

        category.addEntry(entries.startStrList(
                        Component.literal("Item blacklist"),
                        strings(lootItems, "item_blacklist")
                )
                .setSaveConsumer(value -> lootItems.add("item_blacklist", array(value)))
                .setDefaultValue(List.of())
                .setExpanded(false)
                .build());

        // Stack sizes range from 1 to 64, and these two are the only entries in the screen marked
        // requireRestart.
        category.addEntry(entries.startIntSlider(
                        Component.literal("Capsule stack size"),
                        intValue(stacks, "capsule_stack_size", 16),
                        1,
                        64
                )
                .setSaveConsumer(value -> stacks.addProperty("capsule_stack_size", value))
                .setDefaultValue(16)
                .requireRestart()
                .build());

        category.addEntry(entries.startIntSlider(
                        Component.literal("Core stack size"),
                        intValue(stacks, "core_stack_size", 16),
                        1,
                        64
                )
                .setSaveConsumer(value -> stacks.addProperty("core_stack_size", value))
                .setDefaultValue(16)
                .requireRestart()
                .build());

        // Cooldown is counted in game ticks at 20 per second: the default 60 is 3 seconds, the
        // maximum 1200 is 60 seconds, and 0 is allowed.
        category.addEntry(entries.startIntSlider(
                        Component.literal("Capsule cooldown ticks"),
                        intValue(gameplay, "capsule_cooldown_ticks", 60),
                        0,
                        1200
                )
                .setSaveConsumer(value -> gameplay.addProperty("capsule_cooldown_ticks", value))
                .setDefaultValue(60)
                .build());
    }

    private static void addClientCategory(ConfigBuilder builder, ConfigEntryBuilder entries, JsonObject root) {
        ConfigCategory category = builder.getOrCreateCategory(Component.literal("Client"));
        JsonObject ui = object(root, "ui");

        category.addEntry(entries.startBooleanToggle(
                        Component.literal("Enable Cloth Config screen"),
                        bool(ui, "enable_cloth_config_screen", true)
                )
                .setSaveConsumer(value -> ui.addProperty("enable_cloth_config_screen", value))
                .setDefaultValue(true)
                .build());

        category.addEntry(entries.startBooleanToggle(
                        Component.literal("Show client debug tooltips"),
                        bool(ui, "show_client_debug_tooltips", false)
                )
                .setSaveConsumer(value -> ui.addProperty("show_client_debug_tooltips", value))
                .setDefaultValue(false)
                .build());
    }

    /**
     * Returns the child object for key, first replacing an absent or non-object value with an
     * empty object inside root. For example, {"ui": 5} becomes {"ui": {}}. Because the replacement
     * is stored in root, values written into it are saved with the tree.
     */
    private static JsonObject object(JsonObject root, String key) {
        if (!root.has(key) || !root.get(key).isJsonObject()) {
            root.add(key, new JsonObject());
        }
        return root.getAsJsonObject(key);
    }

    /**
     * The fallback is used only when the key is absent, and any present value goes through Gson's
     * getAsBoolean.
     */
    private static boolean bool(JsonObject root, String key, boolean fallback) {
        return root.has(key) ? root.get(key).getAsBoolean() : fallback;
    }

    /**
     * As with bool, the fallback applies only to an absent key, and a present value goes through
     * Gson's getAsInt.
     */
    private static int intValue(JsonObject root, String key, int fallback) {
        return root.has(key) ? root.get(key).getAsInt() : fallback;
    }

    /**
     * A missing or non-array value gives a new empty list.
     */
    private static List<String> strings(JsonObject root, String key) {
        if (!root.has(key) || !root.get(key).isJsonArray()) {
            return new ArrayList<>();
        }

        // Only string primitives are kept, so a stored array ["a", 3, "b"] yields [a, b].
        List<String> values = new ArrayList<>();
        root.getAsJsonArray(key).forEach(element -> {
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                values.add(element.getAsString());
            }
        });
        return values;
    }

    /**
     * Builds a new array in list order, which the list save consumers use to replace the stored
     * array whole.
     */
    private static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }
}
