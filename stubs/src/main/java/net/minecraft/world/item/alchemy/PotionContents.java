// Stand-in for Minecraft's PotionContents (the potion a bottle holds).
package net.minecraft.world.item.alchemy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Holds only the potion, unlike vanilla, whose record also carries a custom colour and custom
 * effects.
 */
public record PotionContents(Optional<Holder<Potion>> potion) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty());
    public static final Codec<Holder<Potion>> POTION_CODEC = BuiltInRegistries.POTION.byNameCodec().xmap(BuiltInRegistries.POTION::wrapAsHolder, Holder::value);
    public static final Codec<PotionContents> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            POTION_CODEC.optionalFieldOf("potion").forGetter(PotionContents::potion)
    ).apply(instance, PotionContents::new));

    public PotionContents withPotion(Holder<Potion> value) { return new PotionContents(Optional.of(value)); }
}
