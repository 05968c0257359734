/*
 * Capsule that, when activated on the server, rolls its loot table and can remove repeated items
 * from the result. It then plays the capsule sound and particle burst, adds a fanfare if any drop
 * is rare, and hands every non-empty stack to the player. The loot table id, as a string, is also
 * the identifier passed to the base class.
 */
package net.alrinix.cobblecapsule.item.capsule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.alrinix.cobblecapsule.util.CapsuleLootManager;
import net.alrinix.cobblecapsule.util.CapsuleParticleHelper;
import net.alrinix.cobblecapsule.util.CapsuleSoundHelper;
import net.alrinix.cobblecapsule.util.CapsuleSoundProfile;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class LootCapsuleItem extends AbstractCapsuleItem {
    private final ResourceLocation lootTable;
    /**
     * When false, activate keeps only the first stack of each item id from a roll.
     */
    private final boolean allowDuplicates;
    private final CapsuleSoundProfile soundProfile;

    public LootCapsuleItem(Properties properties, ResourceLocation lootTable, boolean allowDuplicates, CapsuleSoundProfile soundProfile) {
        super(properties, lootTable.toString());
        this.lootTable = lootTable;
        this.allowDuplicates = allowDuplicates;
        this.soundProfile = soundProfile;
    }

    public ResourceLocation getLootTable() {
        return lootTable;
    }

    public boolean allowsDuplicates() {
        return allowDuplicates;
    }

    public CapsuleSoundProfile getSoundProfile() {
        return soundProfile;
    }

    @Override
    protected boolean activate(ServerLevel level, ServerPlayer player, ItemStack consumedStack) {
        // Copied into an ArrayList so that removeIf can edit it, whatever kind of list the loot
        // manager returns.
        List<ItemStack> generatedLoot = new ArrayList<>(CapsuleLootManager.generateLoot(level, lootTable));
        if (!allowDuplicates) {
            Set<ResourceLocation> seen = new HashSet<>();
            // Duplicates are judged by item registry id alone, ignoring count. For example, a roll
            // of 2 apples, 1 stone and 5 apples becomes 2 apples and 1 stone.
            generatedLoot.removeIf(stack -> {
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
                if (seen.contains(id)) {
                    return true;
                }
                seen.add(id);
                return false;
            });
        }

        CapsuleSoundHelper.playCapsuleSound(level, player, soundProfile);
        CapsuleParticleHelper.spawnCapsuleBurst(level, player, soundProfile, false);

        // Plays at most one fanfare per activation, however many rare stacks were rolled. Empty
        // stacks are skipped before the rarity check.
        boolean rareLoot = generatedLoot.stream()
                .anyMatch(stack -> !stack.isEmpty() && CapsuleSoundHelper.shouldPlayRareFanfare(stack));
        if (rareLoot) {
            CapsuleSoundHelper.playRareDropFanfare(level, player);
        }

        for (ItemStack stack : generatedLoot) {
            if (stack.isEmpty()) {
                continue;
            }
            // addItem moves whatever fits into the inventory and shrinks the stack, so drop only
            // receives the leftover. For example, 10 items with room for 6 drops 4.
            if (!player.addItem(stack)) {
                player.drop(stack, false);
            }
        }

        // Returns true even when the roll produced nothing.
        return true;
    }
}
