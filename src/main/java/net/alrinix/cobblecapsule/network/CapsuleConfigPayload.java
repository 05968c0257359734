/*
 * Carries the server's capsule level ranges and cooldown to a client as a custom packet payload.
 * fromServerConfig copies the current Config values into a record, and STREAM_CODEC writes the
 * five fields as variable-length integers and rebuilds the record on the receiving side. The
 * reader takes fields in exactly the order they were written, so adding or reordering a field
 * means changing both lambdas together.
 */
package net.alrinix.cobblecapsule.network;

import net.alrinix.cobblecapsule.CobbleCapsule;
import net.alrinix.cobblecapsule.Config;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record CapsuleConfigPayload(
        int regularMinLevel,
        int regularMaxLevel,
        int shinyMinLevel,
        int shinyMaxLevel,
        long cooldownTicks
) implements CustomPacketPayload {
    public static final Type<CapsuleConfigPayload> TYPE = new Type<>(CobbleCapsule.id("capsule_config"));

    /**
     * Regular bounds are written first and shiny bounds second; the decoder assigns the fourth
     * varint to shinyMaxLevel purely by its position.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CapsuleConfigPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, value) -> {
                buffer.writeVarInt(value.regularMinLevel());
                buffer.writeVarInt(value.regularMaxLevel());
                buffer.writeVarInt(value.shinyMinLevel());
                buffer.writeVarInt(value.shinyMaxLevel());
                buffer.writeVarLong(value.cooldownTicks());
            },
            buffer -> new CapsuleConfigPayload(
                    buffer.readVarInt(),
                    buffer.readVarInt(),
                    buffer.readVarInt(),
                    buffer.readVarInt(),
                    buffer.readVarLong()
            )
    );

    /**
     * The boolean argument selects the range: false fills the regular fields and true fills the
     * shiny ones.
     */
    public static CapsuleConfigPayload fromServerConfig() {
        return new CapsuleConfigPayload(
                Config.getPokemonCapsuleMinLevel(false),
                Config.getPokemonCapsuleMaxLevel(false),
                Config.getPokemonCapsuleMinLevel(true),
                Config.getPokemonCapsuleMaxLevel(true),
                Config.getCapsuleCooldownTicks()
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
