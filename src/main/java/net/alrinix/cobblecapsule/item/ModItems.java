/*
 * Declares the mod's non-block items in an Architectury deferred register, so each field holds a
 * supplier that resolves only after registration. Cores stack to a configured limit, loot capsules
 * are built from their registry name alone, and the two Pokémon capsules are set up by hand with a
 * tier and a sound profile. ModBlocks adds its block items to the same ITEMS register, and
 * register() hands the whole register to the platform.
 */
package net.alrinix.cobblecapsule.item;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.Locale;

import net.alrinix.cobblecapsule.Config;
import net.alrinix.cobblecapsule.item.capsule.LootCapsuleItem;
import net.alrinix.cobblecapsule.item.capsule.PokemonCapsuleItem;
import net.alrinix.cobblecapsule.util.CapsuleSoundProfile;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Registers the mod's items under the "cobblecapsule" namespace. Block items are added by
 * ModBlocks.
 */
public final class ModItems {
    /**
     * Shared with ModBlocks, so a name used both here and there would be registered twice.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create("cobblecapsule", Registries.ITEM);

    public static final RegistrySupplier<Item> CAPSULE_CORE_BASIC = core("capsule_core_basic");
    public static final RegistrySupplier<Item> CAPSULE_CORE_RARE = core("capsule_core_rare");
    public static final RegistrySupplier<Item> CAPSULE_CORE_EPIC = core("capsule_core_epic");
    public static final RegistrySupplier<Item> HEALING_CORE = core("healing_core");
    public static final RegistrySupplier<Item> COMBAT_CORE = core("combat_core");
    public static final RegistrySupplier<Item> RESOURCE_CORE = core("resource_core");
    public static final RegistrySupplier<Item> POKEMON_CORE = core("pokemon_core");

    /**
     * 64 uses: each core table craft costs one point of durability.
     */
    public static final RegistrySupplier<Item> CORELINK_ACTIVATOR = ITEMS.register("corelink_activator",
            () -> new Item(new Item.Properties().durability(64)));

    public static final RegistrySupplier<Item> CORELITE_SHARD = ITEMS.register("corelite_shard", () -> new Item(new Item.Properties()));
    public static final RegistrySupplier<Item> CORELITE_CRYSTAL = ITEMS.register("corelite_crystal", () -> new Item(new Item.Properties()));
    public static final RegistrySupplier<Item> CORELITE_INGOT = ITEMS.register("corelite_ingot", () -> new Item(new Item.Properties()));
    public static final RegistrySupplier<Item> INFUSED_COAL = ITEMS.register("infused_coal", () -> new Item(new Item.Properties()));

    public static final RegistrySupplier<Item> HEALING_CAPSULE_BASIC = lootCapsule("healing_capsule_basic");
    public static final RegistrySupplier<Item> HEALING_CAPSULE_RARE = lootCapsule("healing_capsule_rare");
    public static final RegistrySupplier<Item> HEALING_CAPSULE_EPIC = lootCapsule("healing_capsule_epic");
    public static final RegistrySupplier<Item> COMBAT_CAPSULE_BASIC = lootCapsule("combat_capsule_basic");
    public static final RegistrySupplier<Item> COMBAT_CAPSULE_RARE = lootCapsule("combat_capsule_rare");
    public static final RegistrySupplier<Item> COMBAT_CAPSULE_EPIC = lootCapsule("combat_capsule_epic");
    public static final RegistrySupplier<Item> RESOURCE_CAPSULE_BASIC = lootCapsule("resource_capsule_basic");
    public static final RegistrySupplier<Item> RESOURCE_CAPSULE_RARE = lootCapsule("resource_capsule_rare");
    public static final RegistrySupplier<Item> RESOURCE_CAPSULE_EPIC = lootCapsule("resource_capsule_epic");

    /**
     * The plain and shiny Pokémon capsules differ in their boolean flag and in their tier, RARE
     * against EPIC, which sets both the item rarity through capsuleProperties and the sound
     * profile; both use the POKEMON family.
     */
    public static final RegistrySupplier<Item> POKEMON_CAPSULE = ITEMS.register("pokemon_capsule",
            () -> new PokemonCapsuleItem(capsuleProperties(CapsuleSoundProfile.Tier.RARE), false,
                    new CapsuleSoundProfile(CapsuleSoundProfile.Family.POKEMON, CapsuleSoundProfile.Tier.RARE)));
    public static final RegistrySupplier<Item> POKEMON_CAPSULE_SHINY = ITEMS.register("pokemon_capsule_shiny",
            () -> new PokemonCapsuleItem(capsuleProperties(CapsuleSoundProfile.Tier.EPIC), true,
                    new CapsuleSoundProfile(CapsuleSoundProfile.Family.POKEMON, CapsuleSoundProfile.Tier.EPIC)));

    private ModItems() {
    }

    /**
     * Capsule cores and focus cores stack to the configured core limit.
     */
    private static RegistrySupplier<Item> core(String name) {
        // The core gets Config::getCoreStackLimit as a method reference instead of a number read
        // now, so no config value is fixed while the class initializes.
        return ITEMS.register(name, () -> new ConfigurableStackItem(new Item.Properties(), Config::getCoreStackLimit));
    }

    /**
     * The name gives the profile: "healing_capsule_rare" is HEALING and RARE. Each capsule rolls
     * the table cobblecapsule:capsules/<name>; basic and rare capsules allow duplicate items, epic ones do not.
     */
    private static RegistrySupplier<Item> lootCapsule(String name) {
        // Worked example: "combat_capsule_epic" becomes ["COMBAT", "CAPSULE", "EPIC"], so the
        // family is COMBAT from the first part and the tier is EPIC from the last. Both valueOf
        // calls run while the class initializes, outside the supplier. A name whose parts match no
        // enum constant therefore throws IllegalArgumentException at once and stops ModItems from
        // loading.
        String[] parts = name.toUpperCase(Locale.ROOT).split("_");
        CapsuleSoundProfile.Family family = CapsuleSoundProfile.Family.valueOf(parts[0]);
        CapsuleSoundProfile.Tier tier = CapsuleSoundProfile.Tier.valueOf(parts[parts.length - 1]);
        return ITEMS.register(name, () -> new LootCapsuleItem(capsuleProperties(tier),
                ResourceLocation.fromNamespaceAndPath("cobblecapsule", "capsules/" + name),
                tier != CapsuleSoundProfile.Tier.EPIC, new CapsuleSoundProfile(family, tier)));
    }

    /**
     * A capsule's rarity follows its tier, which also decides the rare-loot fanfare.
     */
    private static Item.Properties capsuleProperties(CapsuleSoundProfile.Tier tier) {
        // The switch expression has no default, so every Tier needs a case, and a tier added
        // without one will not compile; BASIC maps to the plain COMMON rarity.
        return new Item.Properties().rarity(switch (tier) {
            case BASIC -> Rarity.COMMON;
            case RARE -> Rarity.RARE;
            case EPIC -> Rarity.EPIC;
        });
    }

    /**
     * Hands the register to Architectury, which registers the collected entries with the running
     * platform.
     */
    public static void register() {
        ITEMS.register();
    }
}
