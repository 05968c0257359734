/*
 * Registers the mod's capsule sound events through an Architectury deferred register. Each field
 * calls registerCapsule, which queues a factory under the "cobblecapsule" namespace. Nothing
 * enters the game registry until register() runs.
 */
package net.alrinix.cobblecapsule.sound;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Registriert alle CobbleCapsule-eigenen Sound-Events.
 */
public final class ModSoundEvents {
    private ModSoundEvents() {
    }

    /**
     * Must stay declared above the sound fields, because their static initialisers call
     * registerCapsule, which uses this register; moved below, it would still be null there.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create("cobblecapsule", Registries.SOUND_EVENT);

    /**
     * Four categories times three tiers give twelve sounds, plus the rare-drop sound. For example,
     * "capsule.combat.basic" becomes the id cobblecapsule:capsule.combat.basic.
     */
    public static final RegistrySupplier<SoundEvent> CAPSULE_COMBAT_BASIC = registerCapsule("capsule.combat.basic");
    public static final RegistrySupplier<SoundEvent> CAPSULE_COMBAT_RARE = registerCapsule("capsule.combat.rare");
    public static final RegistrySupplier<SoundEvent> CAPSULE_COMBAT_EPIC = registerCapsule("capsule.combat.epic");
    public static final RegistrySupplier<SoundEvent> CAPSULE_HEALING_BASIC = registerCapsule("capsule.healing.basic");
    public static final RegistrySupplier<SoundEvent> CAPSULE_HEALING_RARE = registerCapsule("capsule.healing.rare");
    public static final RegistrySupplier<SoundEvent> CAPSULE_HEALING_EPIC = registerCapsule("capsule.healing.epic");
    public static final RegistrySupplier<SoundEvent> CAPSULE_RESOURCE_BASIC = registerCapsule("capsule.resource.basic");
    public static final RegistrySupplier<SoundEvent> CAPSULE_RESOURCE_RARE = registerCapsule("capsule.resource.rare");
    public static final RegistrySupplier<SoundEvent> CAPSULE_RESOURCE_EPIC = registerCapsule("capsule.resource.epic");
    public static final RegistrySupplier<SoundEvent> CAPSULE_POKEMON_BASIC = registerCapsule("capsule.pokemon.basic");
    public static final RegistrySupplier<SoundEvent> CAPSULE_POKEMON_RARE = registerCapsule("capsule.pokemon.rare");
    public static final RegistrySupplier<SoundEvent> CAPSULE_POKEMON_EPIC = registerCapsule("capsule.pokemon.epic");
    public static final RegistrySupplier<SoundEvent> CAPSULE_RARE_DROP = registerCapsule("capsule.rare_drop");

    private static RegistrySupplier<SoundEvent> registerCapsule(String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cobblecapsule", path);
        // The lambda delays building the SoundEvent until the register runs. A variable-range
        // event's audible distance follows the volume it is played at.
        return SOUND_EVENTS.register(path, () -> SoundEvent.createVariableRangeEvent(id));
    }

    /**
     * Call once during mod setup; the returned suppliers resolve only after this.
     */
    public static void register() {
        SOUND_EVENTS.register();
    }
}
