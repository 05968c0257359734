// Stand-in for Minecraft's Items: the vanilla items the mod's code and data name, registered at bootstrap.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item STICK = register("stick");
    public static final Item COAL = register("coal");
    public static final Item CRAFTING_TABLE = register("crafting_table");
    public static final Item GLASS = register("glass");
    public static final Item SPRUCE_PLANKS = register("spruce_planks");
    public static final Item AMETHYST_SHARD = register("amethyst_shard");
    public static final Item GLISTERING_MELON_SLICE = register("glistering_melon_slice");
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().durability(250)));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().durability(250)));
    public static final Item DRAGON_BREATH = register("dragon_breath");
    public static final Item ENDER_EYE = register("ender_eye");
    public static final Item EMERALD = register("emerald");
    public static final Item NETHERITE_INGOT = register("netherite_ingot");
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(new Item.Properties().rarity(Rarity.RARE)));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item(new Item.Properties().rarity(Rarity.EPIC)) {
        @Override public boolean isFoil(ItemStack stack) { return true; }
    });
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));

    static {
        for (String name : new String[]{"potion", "splash_potion", "bow", "crossbow", "shield"}) {
            // Gives bow, crossbow and shield only a stack size of one and no durability, unlike
            // vanilla, where all three wear out with use.
            register(name, new Item(new Item.Properties().stacksTo(1)));
        }
        for (String name : new String[]{"diamond_sword", "netherite_sword", "iron_chestplate", "diamond_chestplate"}) {
            // Gives all four items one durability of 500, unlike vanilla, where each differs (a
            // diamond sword has 1561, a netherite sword 2031).
            register(name, new Item(new Item.Properties().durability(500)));
        }
        for (String name : new String[]{"bread", "cooked_beef", "golden_carrot", "honey_bottle", "arrow", "spectral_arrow",
                "copper_ingot", "redstone", "lapis_lazuli", "quartz", "netherite_scrap"}) {
            register(name);
        }
    }

    private Items() {
    }

    private static Item register(String name) { return register(name, new Item(new Item.Properties())); }

    private static Item register(String name, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item); }
}
