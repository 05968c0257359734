/*
 * Holds item tag keys in the cobblecapsule namespace. A key only names a tag, and its members come
 * from the tag data the game loads, so a tag with no data file has no items.
 */
package net.alrinix.cobblecapsule.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ModTags {
    private ModTags() {
    }

    /**
     * Item tags under the cobblecapsule namespace, filled by ModItemTagProvider.
     */
    public static final class Items {
        public static final TagKey<Item> CORE_TABLE_INGREDIENTS = tag("core_table_ingredients");
        public static final TagKey<Item> TRANSFORMABLE_ITEMS = tag("transformable_items");
        public static final TagKey<Item> COBBLEMON_ULTRA_BALLS = tag("cobblemon_ultra_balls");
        public static final TagKey<Item> COBBLEMON_HEALING_ITEMS = tag("cobblemon_healing_items");
        public static final TagKey<Item> COBBLEMON_BATTLE_ITEMS = tag("cobblemon_battle_items");
        public static final TagKey<Item> BEACON_PAYMENT_ITEMS = tag("beacon_payment_items");

        private Items() {
        }

        /**
         * Each key points to the item registry at cobblecapsule:<name>, for example
         * cobblecapsule:core_table_ingredients.
         */
        private static TagKey<Item> tag(String name) {
            return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("cobblecapsule", name));
        }
    }
}
