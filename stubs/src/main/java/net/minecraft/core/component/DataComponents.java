// Stand-in for Minecraft's DataComponents (only the components the mod and the stand-ins use).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.world.item.alchemy.PotionContents;

public final class DataComponents {
    public static final DataComponentType<PotionContents> POTION_CONTENTS = new DataComponentType<>("minecraft:potion_contents", PotionContents.CODEC);
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("minecraft:damage", Codec.INT);
    public static final List<DataComponentType<?>> ALL = List.of(POTION_CONTENTS, DAMAGE);

    private DataComponents() {
    }
}
