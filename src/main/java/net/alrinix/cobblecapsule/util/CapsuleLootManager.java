/*
 * Loads capsule loot tables from JSON on every resource reload, then serves random rolls and
 * display data from them. apply collects the files under loot_tables, which may be merged with or
 * replaced by an external config directory, and keeps ids whose path starts with "capsules/". It
 * parses each file into contributions and feeds them into one builder per path; bonus files from
 * capsule_bonus then add to the same builders. Builders are keyed by path alone, so same-path
 * files from different namespaces merge into one table registered under the cobblecapsule
 * namespace. generateLoot and getDisplay read the finished tables through the INSTANCE singleton.
 */
package net.alrinix.cobblecapsule.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.alrinix.cobblecapsule.CobbleCapsule;
import net.alrinix.cobblecapsule.Config;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

public class CapsuleLootManager extends SimpleJsonResourceReloadListener {
    /**
     * Only handed to the superclass constructor, which uses it for the files under LOOT_DIRECTORY.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Scanned by the superclass for the map passed to apply, and also named when setting up the
     * external loot table directory.
     */
    private static final String LOOT_DIRECTORY = "loot_tables";
    /**
     * Not read by the superclass; loadBonusTables lists these files directly from the
     * ResourceManager.
     */
    private static final String BONUS_DIRECTORY = "capsule_bonus";

    /**
     * The constructor is private, so this is the only instance, and the static generateLoot and
     * getDisplay methods read its table map.
     */
    public static final CapsuleLootManager INSTANCE = new CapsuleLootManager();

    /**
     * Keys have the form cobblecapsule:<path>. The map is cleared and refilled on each apply, so
     * it holds only the tables from the latest reload.
     */
    private final Map<ResourceLocation, CapsuleLootTable> lootTables = new HashMap<>();

    private CapsuleLootManager() {
        super(GSON, LOOT_DIRECTORY);
    }

    /**
     * Config.load runs first so that every Config query below sees the current settings. If the
     * external directory yields nothing, the datapack map is used unchanged, even in replace mode.
     */
    @Override
    protected void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profiler) {
        Config.load();
        if (Config.useExternalLootTables()) {
            Config.ensureExternalJsonDefaults(resourceManager, LOOT_DIRECTORY, Config.getLootTableConfigDirectory());
            Config.ensureExternalJsonDefaults(resourceManager, BONUS_DIRECTORY, Config.getBonusLootConfigDirectory());

            Map<ResourceLocation, JsonElement> externalLootTables =
                    Config.readExternalJsonDirectory(Config.getLootTableConfigDirectory(), "");
            if (!externalLootTables.isEmpty()) {
                if (Config.externalLootTablesReplaceDatapack()) {
                    object = externalLootTables;
                } else {
                    // The datapack map is copied and the external map is put in afterwards. An
                    // external file therefore overrides a datapack file with the same id, and all
                    // other datapack files stay.
                    Map<ResourceLocation, JsonElement> merged = new LinkedHashMap<>(object);
                    merged.putAll(externalLootTables);
                    object = merged;
                }
            }
        }

        // All contributions are gathered in builders before any table is built, so several files
        // sharing one path end up as one table.
        lootTables.clear();
        Map<String, CapsuleLootTableBuilder> builders = new HashMap<>();

        object.forEach((id, element) -> {
            // Any other file under loot_tables is not a capsule table and is ignored here.
            if (!id.getPath().startsWith("capsules/")) {
                return;
            }
            List<CapsuleLootContribution> contributions = parseTableOrSkip(id, element);
            if (contributions.isEmpty()) {
                return;
            }
            // The key is the path without its namespace. For example, a:capsules/common and
            // b:capsules/common fill the same builder, and the result is registered as
            // cobblecapsule:capsules/common.
            CapsuleLootTableBuilder builder = builders.computeIfAbsent(id.getPath(), ignored -> new CapsuleLootTableBuilder());
            for (CapsuleLootContribution contribution : contributions) {
                builder.addContribution(id.getPath(), id, contribution);
            }
        });

        // Runs after the main tables, so bonus entries join existing builders; a bonus path with
        // no main table creates its own builder and table.
        loadBonusTables(resourceManager, builders);

        builders.forEach((path, builder) -> {
            CapsuleLootTable table = builder.build(path);
            // A builder with no entries yields null and is left out of the map rather than
            // registered as an empty table.
            if (table != null) {
                ResourceLocation tableId = ResourceLocation.fromNamespaceAndPath("cobblecapsule", path);
                lootTables.put(tableId, table);
                builder.logSummary(tableId, table.entries().size());
            }
        });
        CobbleCapsule.LOGGER.info("Loaded {} capsule loot tables", lootTables.size());
    }

    /**
     * In replace mode with a non-empty external bonus directory, only the external files are used.
     * Otherwise any external bonus files are loaded and the datapack bonus files are loaded as
     * well. Both add entries, so unlike apply's merge, a bonus path found in both places
     * contributes twice instead of one overriding the other.
     */
    private void loadBonusTables(ResourceManager resourceManager, Map<String, CapsuleLootTableBuilder> builders) {
        if (Config.useExternalLootTables()) {
            Map<ResourceLocation, JsonElement> externalBonusTables =
                    Config.readExternalJsonDirectory(Config.getBonusLootConfigDirectory(), "");
            if (!externalBonusTables.isEmpty() && Config.externalLootTablesReplaceDatapack()) {
                loadBonusTables(externalBonusTables, builders);
                return;
            }
            if (!externalBonusTables.isEmpty()) {
                loadBonusTables(externalBonusTables, builders);
            }
        }

        String prefix = BONUS_DIRECTORY + "/";
        // Only .json files are listed; the returned locations still include the directory prefix
        // checked below.
        resourceManager.listResources(BONUS_DIRECTORY, location -> location.getPath().endsWith(".json"))
                .forEach((location, resource) -> {
                    String path = location.getPath();
                    if (!path.startsWith(prefix)) {
                        return;
                    }

                    // Strips the prefix and the five-character ".json" suffix. For example,
                    // capsule_bonus/capsules/rare.json becomes capsules/rare, which matches the
                    // builder key of the main table with that path.
                    String relativePath = path.substring(prefix.length());
                    if (relativePath.endsWith(".json")) {
                        relativePath = relativePath.substring(0, relativePath.length() - 5);
                    }
                    if (!relativePath.startsWith("capsules/")) {
                        return;
                    }

                    // Keeps the file's own namespace for logging and metadata, while the builder
                    // is looked up by relativePath alone.
                    ResourceLocation tableId = ResourceLocation.fromNamespaceAndPath(location.getNamespace(), relativePath);
                    // Parse and I/O failures are caught per file, and the early return only leaves
                    // this lambda call, so one bad bonus file does not stop the rest from loading.
                    try (Reader reader = resource.openAsReader()) {
                        JsonElement element = JsonParser.parseReader(reader);
                        List<CapsuleLootContribution> contributions = parseTable(tableId, element);
                        if (contributions.isEmpty()) {
                            return;
                        }

                        CapsuleLootTableBuilder builder = builders.computeIfAbsent(relativePath, ignored -> new CapsuleLootTableBuilder());
                        for (CapsuleLootContribution contribution : contributions) {
                            builder.addContribution(relativePath, tableId, contribution);
                        }
                    } catch (JsonParseException | NumberFormatException exception) {
                        CobbleCapsule.LOGGER.error("Failed to parse capsule bonus loot table {}", tableId, exception);
                    } catch (IOException exception) {
                        CobbleCapsule.LOGGER.error("I/O error while reading capsule bonus loot table {}", tableId, exception);
                    }
                });
    }

    /**
     * Used for the external bonus directory; it follows the same steps as the main-table loop in
     * apply, keeping each map key as the table id.
     */
    private void loadBonusTables(Map<ResourceLocation, JsonElement> tables, Map<String, CapsuleLootTableBuilder> builders) {
        tables.forEach((location, element) -> {
            if (!location.getPath().startsWith("capsules/")) {
                return;
            }

            List<CapsuleLootContribution> contributions = parseTableOrSkip(location, element);
            if (contributions.isEmpty()) {
                return;
            }

            CapsuleLootTableBuilder builder = builders.computeIfAbsent(location.getPath(), ignored -> new CapsuleLootTableBuilder());
            for (CapsuleLootContribution contribution : contributions) {
                builder.addContribution(location.getPath(), location, contribution);
            }
        });
    }

    /**
     * A file that parseTable cannot read is logged and yields an empty list, so only that file is
     * skipped.
     */
    private List<CapsuleLootContribution> parseTableOrSkip(ResourceLocation id, JsonElement element) {
        try {
            return parseTable(id, element);
        } catch (JsonParseException | NumberFormatException exception) {
            CobbleCapsule.LOGGER.error("Failed to parse capsule loot table {}", id, exception);
            return List.of();
        }
    }

    /**
     * Accepts two shapes. An object with an "entries" array gives one contribution per object
     * element, labelled "entry 1", "entry 2" and so on; non-object elements are skipped with a
     * warning. Any other object is read as a single contribution. convertToJsonObject throws when
     * the element is not an object, and the callers catch that.
     */
    private List<CapsuleLootContribution> parseTable(ResourceLocation id, JsonElement element) {
        JsonObject obj = GsonHelper.convertToJsonObject(element, "table");

        if (obj.has("entries") && obj.get("entries").isJsonArray()) {
            JsonArray array = obj.getAsJsonArray("entries");
            List<CapsuleLootContribution> contributions = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JsonElement entryElement = array.get(i);
                if (!entryElement.isJsonObject()) {
                    CobbleCapsule.LOGGER.warn("Skipping malformed entry {} in capsule loot table {}", i, id);
                    continue;
                }
                CapsuleLootContribution contribution = parseContribution(id, "entry " + (i + 1), entryElement.getAsJsonObject());
                if (contribution != null) {
                    contributions.add(contribution);
                }
            }
            return contributions;
        }

        CapsuleLootContribution contribution = parseContribution(id, null, obj);
        return contribution != null ? List.of(contribution) : List.of();
    }

    /**
     * Returns null when the contribution's own required mods are missing, when "items" is absent
     * or not an array, or when no item survives the checks. Rolls and allow_duplicates stay null
     * when absent, so the builder can tell "not set" apart from an explicit value.
     */
    private CapsuleLootContribution parseContribution(ResourceLocation tableId, String entryLabel, JsonObject obj) {
        String context = entryLabel == null ? tableId.toString() : tableId + " (" + entryLabel + ")";
        ModRequirementResult entryRequirement = evaluateModRequirement(obj);
        if (!entryRequirement.met()) {
            if (Config.shouldLogSkippedOptionalEntries()) {
                CobbleCapsule.LOGGER.info(
                        "Skipping capsule loot contribution {} because required mod(s) {} are not loaded",
                        context,
                        String.join(", ", entryRequirement.missingMods())
                );
            }
            return null;
        }
        Integer minRolls = null;
        Integer maxRolls = null;
        Boolean allowDuplicates = null;
        // definedEntries counts every object in items, including skipped ones, and addedEntries
        // counts those kept; logSummary prints them as added/defined. missingMods counts skipped
        // entries per missing mod id.
        int definedEntries = 0;
        int addedEntries = 0;
        Map<String, Integer> missingMods = new HashMap<>();

        // A number under "rolls" is ignored; only an object is read. Missing min defaults to 1 and
        // missing max defaults to min, so {"min": 2} gives 2 to 2 rolls.
        if (obj.has("rolls") && obj.get("rolls").isJsonObject()) {
            JsonObject rollsObject = obj.getAsJsonObject("rolls");
            minRolls = GsonHelper.getAsInt(rollsObject, "min", 1);
            maxRolls = GsonHelper.getAsInt(rollsObject, "max", minRolls);
        }

        if (obj.has("allow_duplicates")) {
            allowDuplicates = GsonHelper.getAsBoolean(obj, "allow_duplicates");
        }

        if (!obj.has("items") || !obj.get("items").isJsonArray()) {
            CobbleCapsule.LOGGER.warn("Capsule loot table {} is missing an items array", context);
            return null;
        }

        JsonArray itemsArray = obj.getAsJsonArray("items");
        List<CapsuleLootEntry> entries = new ArrayList<>();

        for (JsonElement itemElement : itemsArray) {
            // This throws if an items element is not an object, which fails the whole file
            // upstream. Non-object elements of the entries array are only skipped.
            JsonObject itemObject = GsonHelper.convertToJsonObject(itemElement, "item");
            // Counted before any check, so entries skipped below still raise the defined total.
            definedEntries++;
            if (!itemObject.has("id")) {
                CobbleCapsule.LOGGER.warn("Skipping capsule loot entry without an id in table {}", context);
                continue;
            }

            String name = GsonHelper.getAsString(itemObject, "id");
            ResourceLocation itemId = ResourceLocation.tryParse(name);
            if (itemId == null) {
                CobbleCapsule.LOGGER.warn("Invalid item id '{}' in capsule loot table {}", name, context);
                continue;
            }

            ModRequirementResult modRequirement = evaluateModRequirement(itemObject);
            if (!modRequirement.met()) {
                // Adds one per missing mod. For example, two entries that both need a mod that is
                // not loaded record that mod with a count of 2.
                modRequirement.missingMods().forEach(mod -> missingMods.merge(mod, 1, Integer::sum));
                if (Config.shouldLogSkippedOptionalEntries()) {
                    CobbleCapsule.LOGGER.info(
                            "Skipping capsule loot entry {} from table {} because required mod(s) {} are not loaded",
                            itemId,
                            context,
                            String.join(", ", modRequirement.missingMods())
                    );
                }
                continue;
            }

            // The config filter is checked before the registry lookup, so an item that is filtered
            // out is never reported as unknown.
            if (!Config.isItemAllowed(itemId)) {
                Config.debug("Skipping capsule loot entry {} from table {} because it is filtered by config", itemId, context);
                continue;
            }

            Optional<Item> itemOptional = BuiltInRegistries.ITEM.getOptional(itemId);
            if (itemOptional.isEmpty()) {
                CobbleCapsule.LOGGER.warn("Skipping unknown item {} in capsule loot table {}", itemId, context);
                continue;
            }

            // A negative weight is raised to 0. Zero-weight entries and entries whose stack max is
            // 0 or less are dropped at the check below without a warning; they count as defined
            // but not added.
            int weight = Math.max(0, GsonHelper.getAsInt(itemObject, "weight", 1));
            StackRange stackRange = parseStackRange(itemObject);
            Holder<Potion> potion = parsePotion(itemObject, itemId);

            if (weight > 0 && stackRange.max() > 0) {
                entries.add(new CapsuleLootEntry(itemOptional.get(), weight, stackRange, potion));
                addedEntries++;
            }
        }

        if (entries.isEmpty()) {
            CobbleCapsule.LOGGER.warn("Capsule loot table {} does not contain any valid entries", context);
            return null;
        }

        return new CapsuleLootContribution(
                minRolls,
                maxRolls,
                allowDuplicates,
                entries,
                new ContributionMetadata(definedEntries, addedEntries, missingMods)
        );
    }

    /**
     * A "required_mods" array takes precedence, and "required_mod" is then ignored. Non-string and
     * blank elements are dropped, and an array with nothing left counts as met. Missing ids are
     * returned sorted. If "required_mods" is not an array, the single "required_mod" string is
     * checked instead, and a blank value also counts as met.
     */
    private static ModRequirementResult evaluateModRequirement(JsonObject itemObject) {
        if (itemObject.has("required_mods")) {
            JsonElement element = itemObject.get("required_mods");
            if (element.isJsonArray()) {
                Set<String> mods = new HashSet<>();
                for (JsonElement modElement : element.getAsJsonArray()) {
                    if (modElement.isJsonPrimitive() && modElement.getAsJsonPrimitive().isString()) {
                        String modId = modElement.getAsString().trim();
                        if (!modId.isEmpty()) {
                            mods.add(modId);
                        }
                    }
                }
                if (mods.isEmpty()) {
                    return ModRequirementResult.fulfilled();
                }
                List<String> missing = mods.stream().filter(mod -> !Platform.isModLoaded(mod)).sorted().toList();
                return missing.isEmpty() ? ModRequirementResult.fulfilled() : new ModRequirementResult(false, missing);
            }
        }

        if (!itemObject.has("required_mod")) {
            return ModRequirementResult.fulfilled();
        }
        String modId = GsonHelper.getAsString(itemObject, "required_mod").trim();
        if (modId.isEmpty()) {
            return ModRequirementResult.fulfilled();
        }
        return Platform.isModLoaded(modId) ? ModRequirementResult.fulfilled() : new ModRequirementResult(false, List.of(modId));
    }

    /**
     * Returns raw values without clamping; createStack and getDisplay clamp them later. An array
     * uses its first two elements and ignores the rest, while an array with fewer than two
     * elements, or any other type, falls back to 1..1. In the object form, max defaults to min, so
     * {"min": 4} gives 4..4.
     */
    private static StackRange parseStackRange(JsonObject itemObject) {
        if (itemObject.has("stack")) {
            JsonElement stackElement = itemObject.get("stack");
            if (stackElement.isJsonArray()) {
                JsonArray stackArray = stackElement.getAsJsonArray();
                if (stackArray.size() >= 2) {
                    int min = stackArray.get(0).getAsInt();
                    int max = stackArray.get(1).getAsInt();
                    return new StackRange(min, max);
                }
            } else if (stackElement.isJsonObject()) {
                JsonObject stackObject = stackElement.getAsJsonObject();
                int min = GsonHelper.getAsInt(stackObject, "min", 1);
                int max = GsonHelper.getAsInt(stackObject, "max", min);
                return new StackRange(min, max);
            }
        }

        return new StackRange(1, 1);
    }

    /**
     * An unknown id logs a warning and returns an empty list. Randomness comes from the level's
     * random source.
     */
    public static List<ItemStack> generateLoot(ServerLevel level, ResourceLocation tableId) {
        CapsuleLootTable table = INSTANCE.lootTables.get(tableId);
        if (table == null) {
            CobbleCapsule.LOGGER.warn("Unknown capsule loot table {}", tableId);
            return List.of();
        }
        return table.generate(level.random);
    }

    /**
     * Returns empty for an unknown id. The min and max counts are clamped the same way as in
     * createStack, and the preview stack shows min capped at 64. For example, a stack of [0, 3]
     * gives min 1, max 3 and count 1, while [80, 100] reports min 80 but shows a count of 64.
     */
    public static Optional<CapsuleLootDisplay> getDisplay(ResourceLocation tableId) {
        CapsuleLootTable table = INSTANCE.lootTables.get(tableId);
        if (table == null) {
            return Optional.empty();
        }

        List<CapsuleLootDisplayEntry> entries = new ArrayList<>();
        for (CapsuleLootEntry entry : table.entries) {
            int min = Math.max(1, entry.stackRange.min());
            int max = Math.max(min, entry.stackRange.max());
            ItemStack stack = new ItemStack(entry.item());
            stack.setCount(Math.min(64, min));
            if (entry.potion() != null) {
                stack.set(DataComponents.POTION_CONTENTS, PotionContents.EMPTY.withPotion(entry.potion()));
            }
            entries.add(new CapsuleLootDisplayEntry(stack, entry.weight(), min, max));
        }

        return Optional.of(new CapsuleLootDisplay(tableId, table.minRolls, table.maxRolls, table.allowDuplicates, List.copyOf(entries)));
    }

    /**
     * Returns null when "potion" is absent, cannot be parsed or is not registered. The entry is
     * still kept, only without a potion component.
     */
    private static Holder<Potion> parsePotion(JsonObject itemObject, ResourceLocation itemId) {
        if (!itemObject.has("potion")) {
            return null;
        }

        String potionName = GsonHelper.getAsString(itemObject, "potion");
        ResourceLocation potionId = ResourceLocation.tryParse(potionName);
        if (potionId == null) {
            CobbleCapsule.LOGGER.warn("Invalid potion id '{}' in capsule loot table entry for {}", potionName, itemId);
            return null;
        }

        Optional<Holder.Reference<Potion>> potionOptional = BuiltInRegistries.POTION.getHolder(potionId);
        if (potionOptional.isEmpty()) {
            CobbleCapsule.LOGGER.warn("Unknown potion {} referenced in capsule loot table entry for {}", potionId, itemId);
            return null;
        }

        return potionOptional.get();
    }

    /**
     * The resolved, immutable form of a table, with minRolls never above maxRolls as built.
     */
    private record CapsuleLootTable(int minRolls, int maxRolls, boolean allowDuplicates, List<CapsuleLootEntry> entries) {
        public List<ItemStack> generate(RandomSource randomSource) {
            List<ItemStack> result = new ArrayList<>();
            List<CapsuleLootEntry> available = new ArrayList<>(entries);
            // Equal bounds give a fixed count, floored at zero. Otherwise the count is uniform
            // over the range: with min 1 and max 3, nextInt(3) gives 0 to 2, and adding 1 gives 1
            // to 3 rolls.
            int rolls = minRolls >= maxRolls
                    ? Math.max(0, minRolls)
                    : randomSource.nextInt(Math.max(1, (maxRolls - minRolls) + 1)) + Math.max(0, minRolls);

            // With duplicates off, picked entries leave the pool, so the loop stops early once it
            // is empty; at most entries.size() items can come out.
            for (int i = 0; i < rolls && !available.isEmpty(); i++) {
                CapsuleLootEntry entry = pickRandom(available, randomSource);
                if (entry == null) {
                    break;
                }
                result.add(entry.createStack(randomSource));
                if (!allowDuplicates) {
                    // remove drops the first equal record only, so identical entries contributed
                    // by two sources remain separate picks.
                    available.remove(entry);
                }
            }

            return result;
        }

        /**
         * Weighted choice. For weights 3 and 1, the total is 4; targets 0 to 2 select the first
         * entry and target 3 selects the second. A total of zero or less returns null, which ends
         * generate. The final getLast is reached only if the loop completes without a match.
         */
        private CapsuleLootEntry pickRandom(List<CapsuleLootEntry> pool, RandomSource randomSource) {
            int totalWeight = pool.stream().mapToInt(CapsuleLootEntry::weight).sum();
            if (totalWeight <= 0) {
                return null;
            }
            int target = randomSource.nextInt(totalWeight);
            int cumulative = 0;
            for (CapsuleLootEntry entry : pool) {
                cumulative += entry.weight();
                if (target < cumulative) {
                    return entry;
                }
            }
            return pool.getLast();
        }
    }

    /**
     * Public read-only view of a table for callers, holding the resolved rolls and duplicate flag
     * and an immutable entry list.
     */
    public record CapsuleLootDisplay(
            ResourceLocation tableId,
            int minRolls,
            int maxRolls,
            boolean allowDuplicates,
            List<CapsuleLootDisplayEntry> entries
    ) {
    }

    /**
     * minCount and maxCount are the clamped stack bounds, while stack carries the item, its potion
     * and a preview count of at most 64.
     */
    public record CapsuleLootDisplayEntry(ItemStack stack, int weight, int minCount, int maxCount) {
    }

    /**
     * A null roll value or duplicate flag means the source file did not set it, leaving the
     * builder's current value in place.
     */
    private record CapsuleLootContribution(
            Integer minRolls,
            Integer maxRolls,
            Boolean allowDuplicates,
            List<CapsuleLootEntry> entries,
            ContributionMetadata metadata
    ) {
    }

    /**
     * Per-source counts that are only used in the reload log summary.
     */
    private record ContributionMetadata(int definedEntries, int addedEntries, Map<String, Integer> missingMods) {
    }

    /**
     * missingMods is empty whenever met is true.
     */
    private record ModRequirementResult(boolean met, List<String> missingMods) {
        private static ModRequirementResult fulfilled() {
            return new ModRequirementResult(true, List.of());
        }
    }

    /**
     * Gathers every contribution for one path across all sources. The roll values and duplicate
     * flag stay null until some contribution sets them.
     */
    private static final class CapsuleLootTableBuilder {
        private Integer minRolls;
        private Integer maxRolls;
        private Boolean allowDuplicates;
        private final List<CapsuleLootEntry> entries = new ArrayList<>();
        private final Map<ResourceLocation, ContributionMetadata> contributionMetadata = new LinkedHashMap<>();

        // Conflicting roll counts resolve to the larger value; duplicates are allowed only if every source allows them.
        void addContribution(String path, ResourceLocation sourceId, CapsuleLootContribution contribution) {
            if (contribution.minRolls != null) {
                if (minRolls == null) {
                    minRolls = contribution.minRolls;
                } else if (!minRolls.equals(contribution.minRolls)) {
                    // For example, one file with min 1 and another with min 2 resolve to 2,
                    // whatever the order they arrive in.
                    minRolls = Math.max(minRolls, contribution.minRolls);
                }
            }

            if (contribution.maxRolls != null) {
                if (maxRolls == null) {
                    maxRolls = contribution.maxRolls;
                } else if (!maxRolls.equals(contribution.maxRolls)) {
                    maxRolls = Math.max(maxRolls, contribution.maxRolls);
                }
            }

            if (contribution.allowDuplicates != null) {
                if (allowDuplicates == null) {
                    allowDuplicates = contribution.allowDuplicates;
                } else if (!allowDuplicates.equals(contribution.allowDuplicates)) {
                    // Once any source sets false, the result stays false.
                    allowDuplicates = allowDuplicates && contribution.allowDuplicates;
                }
            }

            entries.addAll(contribution.entries);
            // Keyed by source id. A main table and a bonus file with the same namespace and path
            // share one key, so their counts are summed.
            contributionMetadata.merge(sourceId, contribution.metadata(), CapsuleLootTableBuilder::combineMetadata);
        }

        /**
         * Defaults are 1 roll and duplicates allowed. A max below min is raised to min, so min 3
         * with max 2 becomes 3..3.
         */
        CapsuleLootTable build(String path) {
            if (entries.isEmpty()) {
                return null;
            }

            int resolvedMin = minRolls != null ? minRolls : 1;
            int resolvedMax = maxRolls != null ? Math.max(resolvedMin, maxRolls) : resolvedMin;
            boolean resolvedAllowDuplicates = allowDuplicates != null ? allowDuplicates : true;

            return new CapsuleLootTable(resolvedMin, resolvedMax, resolvedAllowDuplicates, List.copyOf(entries));
        }

        /**
         * Writes one fragment per source id, in first-seen order, each showing only the namespace,
         * for example "a: 4/6 entries (missing mods: x=1, y=1)". Missing mods are sorted as
         * "mod=count" strings.
         */
        void logSummary(ResourceLocation tableId, int entryCount) {
            if (contributionMetadata.isEmpty()) {
                return;
            }

            List<String> fragments = new ArrayList<>(contributionMetadata.size());
            contributionMetadata.forEach((sourceId, metadata) -> {
                StringBuilder builder = new StringBuilder();
                builder.append(sourceId.getNamespace()).append(": ");
                builder.append(metadata.addedEntries()).append("/").append(metadata.definedEntries()).append(" entries");
                if (!metadata.missingMods().isEmpty()) {
                    builder.append(" (missing mods: ");
                    builder.append(metadata.missingMods().entrySet().stream()
                            .map(entry -> entry.getKey() + "=" + entry.getValue())
                            .sorted()
                            .reduce((left, right) -> left + ", " + right)
                            .orElse(""));
                    builder.append(")");
                }
                fragments.add(builder.toString());
            });

            CobbleCapsule.LOGGER.info(
                    "Capsule loot table {} built with {} entries from {} source(s): {}",
                    tableId,
                    entryCount,
                    fragments.size(),
                    String.join(", ", fragments)
            );
        }

        /**
         * Builds a new map instead of changing either input, summing the entry counts and adding
         * up the counts for each missing mod.
         */
        private static ContributionMetadata combineMetadata(ContributionMetadata first, ContributionMetadata second) {
            Map<String, Integer> combinedMissingMods = new HashMap<>();
            combinedMissingMods.putAll(first.missingMods());
            second.missingMods().forEach((mod, count) -> combinedMissingMods.merge(mod, count, Integer::sum));
            return new ContributionMetadata(
                    first.definedEntries() + second.definedEntries(),
                    first.addedEntries() + second.addedEntries(),
                    combinedMissingMods
            );
        }
    }

    private record CapsuleLootEntry(Item item, int weight, StackRange stackRange, Holder<Potion> potion) {
        /**
         * The count is uniform over the clamped range; a range of [2, 5] gives nextInt(4) + 2, so
         * 2 to 5. Unlike the display preview, this count is not capped at 64.
         */
        public ItemStack createStack(RandomSource randomSource) {
            int min = Math.max(1, stackRange.min());
            int max = Math.max(min, stackRange.max());
            int count = min >= max ? min : randomSource.nextInt(max - min + 1) + min;
            ItemStack stack = new ItemStack(item, count);
            if (potion != null) {
                stack.set(DataComponents.POTION_CONTENTS, PotionContents.EMPTY.withPotion(potion));
            }
            return stack;
        }
    }

    /**
     * Holds the values exactly as parsed, which may be zero or negative; every reader clamps them
     * before use.
     */
    private record StackRange(int min, int max) {
    }
}
