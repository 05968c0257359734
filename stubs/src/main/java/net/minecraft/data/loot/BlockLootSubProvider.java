// Stand-in for Minecraft's BlockLootSubProvider: the block tables generate() adds, one for each known block and no more.
package net.minecraft.data.loot;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import standin.Json;

public abstract class BlockLootSubProvider {
    protected final HolderLookup.Provider registries;
    private final Set<Item> explosionResistant;
    private final Map<ResourceLocation, LootTable.Builder> tables = new HashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {
        this.explosionResistant = explosionResistant;
        this.registries = registries;
    }

    protected abstract void generate();

    protected abstract Iterable<Block> getKnownBlocks();

    public void generate(BiConsumer<ResourceLocation, LootTable.Builder> output) {
        generate();
        // Each known block here needs a table under its registry id. The game instead uses the
        // block's own loot table key, skips blocks that have none, and skips feature-disabled
        // blocks, which this stub cannot do because it ignores enabledFeatures.
        for (Block block : getKnownBlocks()) {
            LootTable.Builder table = tables.remove(tableId(block));
            if (table == null) throw new IllegalStateException("Missing loottable '" + tableId(block) + "' for '" + block + "'");
            output.accept(tableId(block), table);
        }
        if (!tables.isEmpty()) throw new IllegalStateException("Created block loot tables for non-blocks: " + tables.keySet());
    }

    protected void add(Block block, Function<Block, LootTable.Builder> factory) { tables.put(tableId(block), factory.apply(block)); }

    protected void dropSelf(Block block) {
        Object survives = explosionResistant.contains(block.asItem()) ? null : Json.array(Json.object("condition", "minecraft:survives_explosion"));
        add(block, ignored -> LootTable.lootTable().withPool(pool(LootItem.lootTableItem(block).json(), survives)));
    }

    protected LootItem.Builder applyExplosionDecay(ItemLike item, LootItem.Builder builder) {
        return explosionResistant.contains(item.asItem()) ? builder : builder.apply(Json.object("function", "minecraft:explosion_decay"));
    }

    protected LootTable.Builder createSilkTouchDispatchTable(Block block, LootItem.Builder otherwise) {
        JsonObject silkTouch = LootItem.lootTableItem(block).when(hasSilkTouch()).json();
        return LootTable.lootTable().withPool(pool(Json.object("type", "minecraft:alternatives", "children", Json.array(silkTouch, otherwise.json())), null));
    }

    protected JsonObject hasSilkTouch() {
        var silkTouch = registries.<Enchantment>lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH).value();
        JsonObject enchantment = Json.object("enchantments", BuiltInRegistries.ENCHANTMENT.getKey(silkTouch), "levels", Json.object("min", 1));
        return Json.object("condition", "minecraft:match_tool", "predicate", Json.object("predicates", Json.object("minecraft:enchantments", Json.array(enchantment))));
    }

    private static ResourceLocation tableId(Block block) { return BuiltInRegistries.BLOCK.getKey(block).withPrefix("blocks/"); }

    private static JsonObject pool(JsonObject entry, Object conditions) {
        return Json.object("rolls", 1.0F, "bonus_rolls", 0.0F, "entries", Json.array(entry), "conditions", conditions);
    }
}
