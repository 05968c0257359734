/*
 * Loads, normalizes and saves three JSON settings files (common, server and client) under the
 * platform config folder, and keeps the parsed values in static fields that the static getters
 * read. load creates the folders, turns a legacy single file into the server file when only the
 * legacy file exists, then reads each file through readOrCreate. readOrCreate writes defaults for
 * a missing file and falls back to defaults on any read error. Each reader starts from defaults
 * and overrides only the keys present, clamping numbers. The class also copies bundled JSON
 * resources into editable folders, reads those folders back into id-keyed maps, and answers
 * whitelist and blacklist checks.
 */
package net.alrinix.cobblecapsule;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;

public final class Config {
    /**
     * Pretty printing keeps the written files readable and editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * These defaults sit inside the clamp ranges used when reading: levels 1 to 100, stack sizes 1
     * to 64, and cooldown 0 to 72000 ticks. At the standard 20 ticks per second, 60 ticks is three
     * seconds.
     */
    private static final int DEFAULT_POKEMON_CAPSULE_MIN_LEVEL = 1;
    private static final int DEFAULT_POKEMON_CAPSULE_MAX_LEVEL = 100;
    private static final int DEFAULT_POKEMON_CAPSULE_SHINY_MIN_LEVEL = 1;
    private static final int DEFAULT_POKEMON_CAPSULE_SHINY_MAX_LEVEL = 100;
    private static final int DEFAULT_CAPSULE_STACK_SIZE = 16;
    private static final int DEFAULT_CORE_STACK_SIZE = 16;
    private static final long DEFAULT_CAPSULE_COOLDOWN_TICKS = 60L;

    private static final String CONFIG_DIR_NAME = "cobblecapsule";
    private static final String COMMON_FILE_NAME = "cobblecapsule-common.json";
    private static final String SERVER_FILE_NAME = "cobblecapsule-server.json";
    private static final String CLIENT_FILE_NAME = "cobblecapsule-client.json";

    /**
     * Paths are resolved once, when the class initializes, from the platform config folder.
     */
    private static final Path CONFIG_DIR = Platform.getConfigFolder().resolve(CONFIG_DIR_NAME);
    /**
     * The legacy file sits directly in the platform config folder, not inside CONFIG_DIR, and is
     * only ever read.
     */
    private static final Path LEGACY_CONFIG_PATH = Platform.getConfigFolder().resolve("cobblecapsule.json");
    private static final Path COMMON_CONFIG_PATH = CONFIG_DIR.resolve(COMMON_FILE_NAME);
    private static final Path SERVER_CONFIG_PATH = CONFIG_DIR.resolve(SERVER_FILE_NAME);
    private static final Path CLIENT_CONFIG_PATH = CONFIG_DIR.resolve(CLIENT_FILE_NAME);
    private static final Path POKEMON_CONFIG_DIR = CONFIG_DIR.resolve("pokemon_capsules");
    private static final Path LOOT_TABLE_CONFIG_DIR = CONFIG_DIR.resolve("loot_tables");
    private static final Path BONUS_LOOT_CONFIG_DIR = CONFIG_DIR.resolve("capsule_bonus");

    /**
     * The live values start as defaults, so the getters work before load runs. load and the apply
     * methods replace these references with new objects rather than changing them in place.
     */
    private static CommonConfig common = CommonConfig.defaults();
    private static ServerConfig server = ServerConfig.defaults();
    private static ClientConfig client = ClientConfig.defaults();

    private Config() {
    }

    /**
     * load and saveAll share the class lock. The getters and apply methods do not take it.
     */
    public static synchronized void load() {
        try {
            Files.createDirectories(CONFIG_DIR);
            Files.createDirectories(POKEMON_CONFIG_DIR);
            Files.createDirectories(LOOT_TABLE_CONFIG_DIR);
            Files.createDirectories(BONUS_LOOT_CONFIG_DIR);
        } catch (IOException exception) {
            CobbleCapsule.LOGGER.error("Failed to create config directory {}", CONFIG_DIR.toAbsolutePath(), exception);
        }

        // This must run before the server file is read. readOrCreate would otherwise write a
        // default server file, and migration returns early once that file exists.
        migrateLegacyConfigIfNeeded();

        // The same defaults object is written to disk when the file is missing and is also parsed
        // as the fallback.
        common = readOrCreate(COMMON_CONFIG_PATH, CommonConfig.defaults().toJson(), Config::readCommon);
        server = readOrCreate(SERVER_CONFIG_PATH, ServerConfig.defaults().toJson(), Config::readServer);
        client = readOrCreate(CLIENT_CONFIG_PATH, ClientConfig.defaults().toJson(), Config::readClient);

        CobbleCapsule.LOGGER.info("Loaded Cobble Capsule configs from {}", CONFIG_DIR.toAbsolutePath());
    }

    /**
     * Files are rebuilt from the in-memory fields, so unknown keys and hand formatting in the
     * existing files are not kept.
     */
    public static synchronized void saveAll() {
        write(COMMON_CONFIG_PATH, common.toJson());
        write(SERVER_CONFIG_PATH, server.toJson());
        write(CLIENT_CONFIG_PATH, client.toJson());
    }

    /**
     * For a missing file, the defaults are written and then parsed directly, so the result equals
     * the defaults without reading the disk back.
     */
    private static <T> T readOrCreate(Path path, JsonObject defaults, ConfigReader<T> reader) {
        if (!Files.exists(path)) {
            write(path, defaults);
            return reader.read(defaults);
        }

        try (Reader fileReader = Files.newBufferedReader(path)) {
            JsonObject root = JsonParser.parseReader(fileReader).getAsJsonObject();
            return reader.read(root);
        } catch (Exception exception) {
            CobbleCapsule.LOGGER.error("Failed to read {}; using defaults", path.toAbsolutePath(), exception);
            return reader.read(defaults);
        }
    }

    /**
     * This overwrites the whole file. Errors are logged, not thrown, so callers carry on with
     * their in-memory values.
     */
    private static void write(Path path, JsonObject root) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException exception) {
            CobbleCapsule.LOGGER.error("Failed to write config {}", path.toAbsolutePath(), exception);
        }
    }

    /**
     * Only the levels and stack sizes are carried over. Lists and cooldown stay at their defaults,
     * and the legacy file is left in place. If migration fails, readOrCreate then writes a default
     * server file, so later loads never retry the migration.
     */
    private static void migrateLegacyConfigIfNeeded() {
        if (Files.exists(SERVER_CONFIG_PATH) || !Files.exists(LEGACY_CONFIG_PATH)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(LEGACY_CONFIG_PATH)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            ServerConfig migrated = ServerConfig.defaults();
            JsonObject pokemon = object(root, "pokemon_capsules");
            JsonObject stacks = object(root, "stack_limits");

            migrated.pokemonCapsuleMinLevel = level(pokemon, "pokemon_capsule_min_level", DEFAULT_POKEMON_CAPSULE_MIN_LEVEL);
            migrated.pokemonCapsuleMaxLevel = level(pokemon, "pokemon_capsule_max_level", DEFAULT_POKEMON_CAPSULE_MAX_LEVEL);
            migrated.shinyPokemonCapsuleMinLevel = level(pokemon, "pokemon_capsule_shiny_min_level", DEFAULT_POKEMON_CAPSULE_SHINY_MIN_LEVEL);
            migrated.shinyPokemonCapsuleMaxLevel = level(pokemon, "pokemon_capsule_shiny_max_level", DEFAULT_POKEMON_CAPSULE_SHINY_MAX_LEVEL);
            migrated.capsuleStackSize = stack(stacks, "capsule_stack_size", DEFAULT_CAPSULE_STACK_SIZE);
            migrated.coreStackSize = stack(stacks, "core_stack_size", DEFAULT_CORE_STACK_SIZE);
            // normalize puts any reversed min and max levels back in order before the file is
            // written.
            migrated.normalize();
            write(SERVER_CONFIG_PATH, migrated.toJson());
            CobbleCapsule.LOGGER.info("Migrated legacy config {} to {}", LEGACY_CONFIG_PATH.toAbsolutePath(),
                    SERVER_CONFIG_PATH.toAbsolutePath());
        } catch (Exception exception) {
            CobbleCapsule.LOGGER.error("Failed to migrate legacy config {}", LEGACY_CONFIG_PATH.toAbsolutePath(),
                    exception);
        }
    }

    /**
     * Missing sections come back from object as empty objects, so every absent key keeps its
     * default value.
     */
    private static CommonConfig readCommon(JsonObject root) {
        CommonConfig value = CommonConfig.defaults();
        JsonObject external = object(root, "external_json");
        value.useExternalPokemonCapsules = bool(external, "use_external_pokemon_capsules", value.useExternalPokemonCapsules);
        value.externalPokemonCapsulesReplaceDatapack =
                bool(external, "external_pokemon_capsules_replace_datapack", value.externalPokemonCapsulesReplaceDatapack);
        value.useExternalLootTables = bool(external, "use_external_loot_tables", value.useExternalLootTables);
        value.externalLootTablesReplaceDatapack =
                bool(external, "external_loot_tables_replace_datapack", value.externalLootTablesReplaceDatapack);
        value.copyDefaultExternalJson = bool(external, "copy_default_external_json_files", value.copyDefaultExternalJson);

        JsonObject compat = object(root, "compatibility");
        value.logOptionalCompatSummary = bool(compat, "log_optional_compat_summary", value.logOptionalCompatSummary);
        value.logSkippedOptionalEntries = bool(compat, "log_skipped_optional_entries", value.logSkippedOptionalEntries);
        value.enableJeiIntegration = bool(compat, "enable_jei_integration", value.enableJeiIntegration);
        value.enableJerWorldGenConfigExport = bool(compat, "enable_jer_worldgen_config_export", value.enableJerWorldGenConfigExport);

        JsonObject diagnostics = object(root, "diagnostics");
        value.debugLogging = bool(diagnostics, "debug_logging", value.debugLogging);
        return value;
    }

    private static ServerConfig readServer(JsonObject root) {
        ServerConfig value = ServerConfig.defaults();
        JsonObject pokemon = object(root, "pokemon_capsules");
        value.pokemonCapsuleMinLevel = level(pokemon, "pokemon_capsule_min_level", value.pokemonCapsuleMinLevel);
        value.pokemonCapsuleMaxLevel = level(pokemon, "pokemon_capsule_max_level", value.pokemonCapsuleMaxLevel);
        value.shinyPokemonCapsuleMinLevel =
                level(pokemon, "pokemon_capsule_shiny_min_level", value.shinyPokemonCapsuleMinLevel);
        value.shinyPokemonCapsuleMaxLevel =
                level(pokemon, "pokemon_capsule_shiny_max_level", value.shinyPokemonCapsuleMaxLevel);
        // An absent or non-array key gives an empty list, which means no filtering.
        value.pokemonWhitelist = strings(pokemon, "pokemon_whitelist");
        value.pokemonBlacklist = strings(pokemon, "pokemon_blacklist");

        JsonObject items = object(root, "loot_items");
        value.itemWhitelist = strings(items, "item_whitelist");
        value.itemBlacklist = strings(items, "item_blacklist");

        JsonObject stacks = object(root, "stack_limits");
        value.capsuleStackSize = stack(stacks, "capsule_stack_size", value.capsuleStackSize);
        value.coreStackSize = stack(stacks, "core_stack_size", value.coreStackSize);

        JsonObject gameplay = object(root, "gameplay");
        value.capsuleCooldownTicks =
                Mth.clamp(longValue(gameplay, "capsule_cooldown_ticks", value.capsuleCooldownTicks), 0L, 72000L);
        // This is required because the allow checks read only the normalized sets. Without it,
        // those sets would stay empty from defaults() and the lists would have no effect.
        value.normalize();
        return value;
    }

    private static ClientConfig readClient(JsonObject root) {
        ClientConfig value = ClientConfig.defaults();
        JsonObject ui = object(root, "ui");
        value.enableClothConfigScreen = bool(ui, "enable_cloth_config_screen", value.enableClothConfigScreen);
        value.showClientDebugTooltips = bool(ui, "show_client_debug_tooltips", value.showClientDebugTooltips);
        return value;
    }

    /**
     * A missing key, or a non-object value such as "pokemon_capsules": 5, gives a fresh empty
     * object, so callers never need a null check.
     */
    private static JsonObject object(JsonObject root, String key) {
        return root.has(key) && root.get(key).isJsonObject() ? root.getAsJsonObject(key) : new JsonObject();
    }

    /**
     * Unlike object, this does not check the type. A value such as an array throws, and
     * readOrCreate catches that and falls back to defaults.
     */
    private static boolean bool(JsonObject root, String key, boolean fallback) {
        return root.has(key) ? root.get(key).getAsBoolean() : fallback;
    }

    private static long longValue(JsonObject root, String key, long fallback) {
        return root.has(key) ? root.get(key).getAsLong() : fallback;
    }

    /**
     * Present values are clamped: 150 becomes 100 and 0 becomes 1. The fallback is returned
     * unclamped, so callers pass in-range defaults.
     */
    private static int level(JsonObject root, String key, int fallback) {
        return root.has(key) ? Mth.clamp(root.get(key).getAsInt(), 1, 100) : fallback;
    }

    /**
     * Present values are clamped to 1 through 64, so 99 becomes 64.
     */
    private static int stack(JsonObject root, String key, int fallback) {
        return root.has(key) ? Mth.clamp(root.get(key).getAsInt(), 1, 64) : fallback;
    }

    /**
     * Non-string elements are skipped, strings are trimmed, blanks are dropped, and exact
     * duplicates are removed while the first-seen order is kept. Case is preserved, so [" pikachu
     * ", "Pikachu", "pikachu", 3, ""] becomes ["pikachu", "Pikachu"].
     */
    private static List<String> strings(JsonObject root, String key) {
        if (!root.has(key) || !root.get(key).isJsonArray()) {
            return List.of();
        }

        List<String> values = new ArrayList<>();
        for (JsonElement element : root.getAsJsonArray(key)) {
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                String value = element.getAsString().trim();
                if (!value.isEmpty()) {
                    values.add(value);
                }
            }
        }
        return List.copyOf(new LinkedHashSet<>(values));
    }

    /**
     * Copies bundled cobblecapsule-namespace JSON resources found under resourceDirectory into
     * targetDirectory. It reads the common setting, so before load runs the default of copying
     * applies.
     */
    public static void ensureExternalJsonDefaults(ResourceManager resourceManager, String resourceDirectory,
            Path targetDirectory) {
        if (!common.copyDefaultExternalJson) {
            return;
        }

        try {
            Files.createDirectories(targetDirectory);
        } catch (IOException exception) {
            CobbleCapsule.LOGGER.error("Failed to create external JSON directory {}", targetDirectory.toAbsolutePath(),
                    exception);
            return;
        }

        // The prefix removes the resource folder from each path. With resourceDirectory
        // "pokemon_capsules", the path "pokemon_capsules/rare/a.json" is copied to
        // targetDirectory/rare/a.json.
        String prefix = resourceDirectory + "/";
        resourceManager.listResources(resourceDirectory, location -> location.getNamespace().equals("cobblecapsule")
                && location.getPath().endsWith(".json")).forEach((location, resource) -> {
                    String resourcePath = location.getPath();
                    // Paths without the prefix are skipped, because the substring below would
                    // otherwise cut the wrong characters.
                    if (!resourcePath.startsWith(prefix)) {
                        return;
                    }

                    // Never write outside the target directory and never overwrite user-edited files.
                    Path target = targetDirectory.resolve(resourcePath.substring(prefix.length())).normalize();
                    if (!target.startsWith(targetDirectory.normalize()) || Files.exists(target)) {
                        return;
                    }

                    try {
                        // Nested resource folders are recreated below the target folder, one file
                        // at a time.
                        Files.createDirectories(target.getParent());
                        try (InputStream input = resource.open()) {
                            // With no copy options, Files.copy fails if the target has appeared
                            // since the exists check. That IOException is caught and logged below.
                            Files.copy(input, target);
                        }
                        debug("Created editable default JSON {}", target.toAbsolutePath());
                    } catch (IOException copyException) {
                        CobbleCapsule.LOGGER.error("Failed to copy default JSON {} to {}", location,
                                target.toAbsolutePath(), copyException);
                    }
                });
    }

    /**
     * Walks the folder recursively and sorts the paths, so the LinkedHashMap gets a stable order.
     * A missing folder gives an empty map. Files that fail to read or map to an id are left out
     * rather than ending the scan.
     */
    public static Map<ResourceLocation, JsonElement> readExternalJsonDirectory(Path directory, String idPrefix) {
        Map<ResourceLocation, JsonElement> result = new LinkedHashMap<>();
        if (!Files.exists(directory)) {
            return result;
        }

        try (Stream<Path> files = Files.walk(directory)) {
            files.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().endsWith(".json"))
                    .sorted()
                    .forEach(path -> readExternalJsonFile(directory, idPrefix, path)
                            .ifPresent(entry -> result.put(entry.id(), entry.element())));
        } catch (IOException | UncheckedIOException exception) {
            CobbleCapsule.LOGGER.error("Failed to scan external JSON directory {}", directory.toAbsolutePath(),
                    exception);
        }

        return result;
    }

    /**
     * Builds the id from the path relative to the root, using forward slashes and dropping
     * ".json". With idPrefix "loot", root/chests/rare.json becomes cobblecapsule:loot/chests/rare.
     */
    private static Optional<ExternalJsonEntry> readExternalJsonFile(Path root, String idPrefix, Path path) {
        Path relative = root.relativize(path);
        String normalized = relative.toString().replace('\\', '/');
        // Removes the five-character ".json" extension.
        if (normalized.endsWith(".json")) {
            normalized = normalized.substring(0, normalized.length() - 5);
        }

        String idPath = idPrefix == null || idPrefix.isEmpty() ? normalized : idPrefix + "/" + normalized;
        ResourceLocation id = ResourceLocation.tryBuild("cobblecapsule", idPath);
        // tryBuild gives null for paths that are not valid resource paths. Such files are logged
        // and skipped, not thrown.
        if (id == null) {
            CobbleCapsule.LOGGER.error("Invalid external config file name {}", path.toAbsolutePath());
            return Optional.empty();
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            // Any JSON element is accepted here, not only objects. Checking the shape is left to
            // whoever reads the map.
            return Optional.of(new ExternalJsonEntry(id, JsonParser.parseReader(reader)));
        } catch (JsonParseException exception) {
            CobbleCapsule.LOGGER.error("Invalid JSON in external config file {}", path.toAbsolutePath(), exception);
        } catch (IOException exception) {
            CobbleCapsule.LOGGER.error("Failed to read external config file {}", path.toAbsolutePath(), exception);
        }

        return Optional.empty();
    }

    public static boolean isPokemonAllowed(String pokemonName) {
        // The name is normalized exactly like the set entries, so matching ignores case and
        // surrounding whitespace. A null name becomes "" and is rejected.
        String normalized = normalizeListValue(pokemonName);
        return isAllowedByLists(normalized, server.normalizedPokemonWhitelist, server.normalizedPokemonBlacklist);
    }

    public static boolean isItemAllowed(ResourceLocation itemId) {
        // toString gives "namespace:path", so item list entries must include the namespace, for
        // example "minecraft:diamond".
        String normalized = normalizeListValue(itemId.toString());
        return isAllowedByLists(normalized, server.normalizedItemWhitelist, server.normalizedItemBlacklist);
    }

    /**
     * An empty value is rejected. A non-empty whitelist admits only its members, and the blacklist
     * wins over it. With whitelist {pikachu, eevee} and blacklist {eevee}, "PIKACHU" is allowed
     * while "Eevee" and "mew" are not. With an empty whitelist, everything not blacklisted passes.
     */
    private static boolean isAllowedByLists(String value, Set<String> whitelist, Set<String> blacklist) {
        if (value.isEmpty()) {
            return false;
        }
        if (!whitelist.isEmpty() && !whitelist.contains(value)) {
            return false;
        }
        return !blacklist.contains(value);
    }

    private static String normalizeListValue(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    public static void logCompatSummary() {
        if (!common.logOptionalCompatSummary) {
            return;
        }

        // Only reports which optional mods are loaded. Just Enough Resources is checked under two
        // mod ids.
        CobbleCapsule.LOGGER.info(
                "Optional compat: JEI={}, JER={}, Cloth Config={}, Cobblemon Utility+={}, Mega Showdown={}",
                Platform.isModLoaded("jei"),
                Platform.isModLoaded("jeresources") || Platform.isModLoaded("justenoughresources"),
                Platform.isModLoaded("cloth_config"),
                Platform.isModLoaded("cobblemon_utility"),
                Platform.isModLoaded("mega_showdown"));
    }

    /**
     * Logs at info level with a "[Debug]" prefix, so it shows without changing logger levels. The
     * placeholders and arguments pass through unchanged.
     */
    public static void debug(String message, Object... args) {
        if (common.debugLogging) {
            CobbleCapsule.LOGGER.info("[Debug] " + message, args);
        }
    }

    public static Path getConfigDirectory() { return CONFIG_DIR; }
    public static Path getCommonConfigPath() { return COMMON_CONFIG_PATH; }
    public static Path getServerConfigPath() { return SERVER_CONFIG_PATH; }
    public static Path getClientConfigPath() { return CLIENT_CONFIG_PATH; }
    public static Path getPokemonConfigDirectory() { return POKEMON_CONFIG_DIR; }
    public static Path getLootTableConfigDirectory() { return LOOT_TABLE_CONFIG_DIR; }
    public static Path getBonusLootConfigDirectory() { return BONUS_LOOT_CONFIG_DIR; }
    public static boolean useExternalPokemonCapsules() { return common.useExternalPokemonCapsules; }
    public static boolean externalPokemonCapsulesReplaceDatapack() { return common.externalPokemonCapsulesReplaceDatapack; }
    public static boolean useExternalLootTables() { return common.useExternalLootTables; }
    public static boolean externalLootTablesReplaceDatapack() { return common.externalLootTablesReplaceDatapack; }
    public static boolean shouldLogSkippedOptionalEntries() { return common.logSkippedOptionalEntries; }
    /**
     * Export needs both the setting and the Just Enough Resources mod, checked under either of its
     * mod ids.
     */
    public static boolean shouldExportJerWorldGenConfig() { return common.enableJerWorldGenConfigExport && (Platform.isModLoaded("jeresources") || Platform.isModLoaded("justenoughresources")); }
    public static boolean isJeiIntegrationEnabled() { return common.enableJeiIntegration; }
    public static boolean isClothConfigScreenEnabled() { return client.enableClothConfigScreen; }
    /**
     * Shiny capsules use their own level range, chosen by the flag.
     */
    public static int getPokemonCapsuleMinLevel(boolean shiny) { return shiny ? server.shinyPokemonCapsuleMinLevel : server.pokemonCapsuleMinLevel; }
    public static int getPokemonCapsuleMaxLevel(boolean shiny) { return shiny ? server.shinyPokemonCapsuleMaxLevel : server.pokemonCapsuleMaxLevel; }
    public static int getCapsuleStackLimit() { return server.capsuleStackSize; }
    public static int getCoreStackLimit() { return server.coreStackSize; }
    public static long getCapsuleCooldownTicks() { return server.capsuleCooldownTicks; }
    /**
     * These return the stored immutable lists in their written form, with case kept, not the
     * lowercase sets used for matching.
     */
    public static List<String> getPokemonWhitelist() { return server.pokemonWhitelist; }
    public static List<String> getPokemonBlacklist() { return server.pokemonBlacklist; }
    public static List<String> getItemWhitelist() { return server.itemWhitelist; }
    public static List<String> getItemBlacklist() { return server.itemBlacklist; }

    /**
     * Builds a new JsonObject on each call, so editing it changes nothing until it is passed to
     * the matching apply method.
     */
    public static JsonObject getEditableServerConfigJson() {
        return server.toJson();
    }

    public static JsonObject getEditableCommonConfigJson() {
        return common.toJson();
    }

    public static JsonObject getEditableClientConfigJson() {
        return client.toJson();
    }

    /**
     * Runs the edited JSON through the same reader as the file, with its defaults and clamps, then
     * stores and writes it. If the reader throws, the exception reaches the caller before
     * assignment, so the live value and the file stay as they were.
     */
    public static void applyEditableCommonConfig(JsonObject root) {
        common = readCommon(root);
        write(COMMON_CONFIG_PATH, common.toJson());
    }

    public static void applyEditableServerConfig(JsonObject root) {
        // readServer also runs normalize, so the lookup sets match the new lists before any allow
        // check runs.
        server = readServer(root);
        write(SERVER_CONFIG_PATH, server.toJson());
    }

    public static void applyEditableClientConfig(JsonObject root) {
        client = readClient(root);
        write(CLIENT_CONFIG_PATH, client.toJson());
    }

    /**
     * Lets readOrCreate take readCommon, readServer or readClient as method references.
     */
    private interface ConfigReader<T> {
        T read(JsonObject root);
    }

    /**
     * Pairs an id built from a file path with that file's parsed JSON.
     */
    private record ExternalJsonEntry(ResourceLocation id, JsonElement element) {
    }

    /**
     * The field initializers are the common defaults. defaults() only constructs an instance, and
     * toJson writes the keys readCommon expects.
     */
    private static final class CommonConfig {
        private boolean useExternalPokemonCapsules = true;
        private boolean externalPokemonCapsulesReplaceDatapack = true;
        private boolean useExternalLootTables = true;
        private boolean externalLootTablesReplaceDatapack = true;
        private boolean copyDefaultExternalJson = true;
        private boolean logOptionalCompatSummary = true;
        private boolean logSkippedOptionalEntries = false;
        private boolean enableJeiIntegration = true;
        private boolean enableJerWorldGenConfigExport = true;
        private boolean debugLogging = false;

        static CommonConfig defaults() {
            return new CommonConfig();
        }

        JsonObject toJson() {
            JsonObject root = new JsonObject();
            JsonObject external = new JsonObject();
            external.addProperty("use_external_pokemon_capsules", useExternalPokemonCapsules);
            external.addProperty("external_pokemon_capsules_replace_datapack", externalPokemonCapsulesReplaceDatapack);
            external.addProperty("use_external_loot_tables", useExternalLootTables);
            external.addProperty("external_loot_tables_replace_datapack", externalLootTablesReplaceDatapack);
            external.addProperty("copy_default_external_json_files", copyDefaultExternalJson);
            root.add("external_json", external);

            JsonObject compat = new JsonObject();
            compat.addProperty("log_optional_compat_summary", logOptionalCompatSummary);
            compat.addProperty("log_skipped_optional_entries", logSkippedOptionalEntries);
            compat.addProperty("enable_jei_integration", enableJeiIntegration);
            compat.addProperty("enable_jer_worldgen_config_export", enableJerWorldGenConfigExport);
            root.add("compatibility", compat);

            JsonObject diagnostics = new JsonObject();
            diagnostics.addProperty("debug_logging", debugLogging);
            root.add("diagnostics", diagnostics);
            return root;
        }
    }

    /**
     * The lists keep the form that was written, for saving back to the file. The normalized sets
     * serve lookups and must be rebuilt by normalize after the lists change.
     */
    private static final class ServerConfig {
        private int pokemonCapsuleMinLevel = DEFAULT_POKEMON_CAPSULE_MIN_LEVEL;
        private int pokemonCapsuleMaxLevel = DEFAULT_POKEMON_CAPSULE_MAX_LEVEL;
        private int shinyPokemonCapsuleMinLevel = DEFAULT_POKEMON_CAPSULE_SHINY_MIN_LEVEL;
        private int shinyPokemonCapsuleMaxLevel = DEFAULT_POKEMON_CAPSULE_SHINY_MAX_LEVEL;
        private List<String> pokemonWhitelist = List.of();
        private List<String> pokemonBlacklist = List.of();
        private Set<String> normalizedPokemonWhitelist = Set.of();
        private Set<String> normalizedPokemonBlacklist = Set.of();
        private List<String> itemWhitelist = List.of();
        private List<String> itemBlacklist = List.of();
        private Set<String> normalizedItemWhitelist = Set.of();
        private Set<String> normalizedItemBlacklist = Set.of();
        private int capsuleStackSize = DEFAULT_CAPSULE_STACK_SIZE;
        private int coreStackSize = DEFAULT_CORE_STACK_SIZE;
        private long capsuleCooldownTicks = DEFAULT_CAPSULE_COOLDOWN_TICKS;

        /**
         * normalize is called here too, so even default instances have consistent lookup sets.
         */
        static ServerConfig defaults() {
            ServerConfig config = new ServerConfig();
            config.normalize();
            return config;
        }

        /**
         * Reversed ranges are swapped, not rejected: min 80 with max 20 becomes 20 to 80. Then all
         * four lookup sets are rebuilt from the lists.
         */
        void normalize() {
            if (pokemonCapsuleMinLevel > pokemonCapsuleMaxLevel) {
                int value = pokemonCapsuleMinLevel;
                pokemonCapsuleMinLevel = pokemonCapsuleMaxLevel;
                pokemonCapsuleMaxLevel = value;
            }
            if (shinyPokemonCapsuleMinLevel > shinyPokemonCapsuleMaxLevel) {
                int value = shinyPokemonCapsuleMinLevel;
                shinyPokemonCapsuleMinLevel = shinyPokemonCapsuleMaxLevel;
                shinyPokemonCapsuleMaxLevel = value;
            }

            normalizedPokemonWhitelist = normalizedSet(pokemonWhitelist);
            normalizedPokemonBlacklist = normalizedSet(pokemonBlacklist);
            normalizedItemWhitelist = normalizedSet(itemWhitelist);
            normalizedItemBlacklist = normalizedSet(itemBlacklist);
        }

        /**
         * The key names and sections mirror those read by readServer, so written output reads back
         * to the same values.
         */
        JsonObject toJson() {
            JsonObject root = new JsonObject();

            JsonObject pokemon = new JsonObject();
            pokemon.addProperty("pokemon_capsule_min_level", pokemonCapsuleMinLevel);
            pokemon.addProperty("pokemon_capsule_max_level", pokemonCapsuleMaxLevel);
            pokemon.addProperty("pokemon_capsule_shiny_min_level", shinyPokemonCapsuleMinLevel);
            pokemon.addProperty("pokemon_capsule_shiny_max_level", shinyPokemonCapsuleMaxLevel);
            pokemon.add("pokemon_whitelist", array(pokemonWhitelist));
            pokemon.add("pokemon_blacklist", array(pokemonBlacklist));
            root.add("pokemon_capsules", pokemon);

            JsonObject items = new JsonObject();
            items.add("item_whitelist", array(itemWhitelist));
            items.add("item_blacklist", array(itemBlacklist));
            root.add("loot_items", items);

            JsonObject stacks = new JsonObject();
            stacks.addProperty("capsule_stack_size", capsuleStackSize);
            stacks.addProperty("core_stack_size", coreStackSize);
            root.add("stack_limits", stacks);

            JsonObject gameplay = new JsonObject();
            gameplay.addProperty("capsule_cooldown_ticks", capsuleCooldownTicks);
            root.add("gameplay", gameplay);
            return root;
        }

        /**
         * Trims and lowercases each entry and drops blanks. Set.copyOf returns an immutable set
         * without the insertion order.
         */
        private static Set<String> normalizedSet(List<String> values) {
            Set<String> result = new LinkedHashSet<>();
            for (String value : values) {
                String normalized = normalizeListValue(value);
                if (!normalized.isEmpty()) {
                    result.add(normalized);
                }
            }
            return Set.copyOf(result);
        }

        /**
         * Copies the strings as written, so toJson saves the lists in their original case.
         */
        private static JsonArray array(List<String> values) {
            JsonArray array = new JsonArray();
            for (String value : values) {
                array.add(value);
            }
            return array;
        }
    }

    /**
     * The field initializers are the client defaults. toJson writes them under the "ui" section
     * that readClient reads.
     */
    private static final class ClientConfig {
        private boolean enableClothConfigScreen = true;
        private boolean showClientDebugTooltips = false;

        static ClientConfig defaults() {
            return new ClientConfig();
        }

        JsonObject toJson() {
            JsonObject root = new JsonObject();
            JsonObject ui = new JsonObject();
            ui.addProperty("enable_cloth_config_screen", enableClothConfigScreen);
            ui.addProperty("show_client_debug_tooltips", showClientDebugTooltips);
            root.add("ui", ui);
            return root;
        }
    }
}
