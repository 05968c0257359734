// Stand-in for Minecraft's SoundEvents (the vanilla sounds the mod names, registered at bootstrap).
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = register("entity.item_frame.add_item");

    static {
        // Registers only these vanilla sounds, without fields; others are absent from the registry
        // here.
        for (String path : new String[]{"item.armor.equip_iron", "item.armor.equip_diamond", "block.anvil.use", "block.amethyst_block.step",
                "block.amethyst_block.hit", "block.amethyst_cluster.break", "block.stone.place", "block.anvil.hit", "block.anvil.land",
                "entity.experience_orb.pickup", "entity.ender_eye.death", "entity.evoker.prepare_summon", "ui.toast.challenge_complete"}) {
            register(path);
        }
    }

    private SoundEvents() {
    }

    public static SoundEvent register(String path) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
