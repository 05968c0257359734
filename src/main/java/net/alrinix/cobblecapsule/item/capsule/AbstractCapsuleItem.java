package net.alrinix.cobblecapsule.item.capsule;

import net.alrinix.cobblecapsule.Config;
import net.alrinix.cobblecapsule.item.ConfigurableStackItem;
import net.alrinix.cobblecapsule.util.CapsuleCooldowns;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A capsule used with a right-click. The server checks the cooldown under this capsule's key,
 * takes one capsule and activates it; the client only answers.
 */
public abstract class AbstractCapsuleItem extends ConfigurableStackItem {
    private final String cooldownKey;

    protected AbstractCapsuleItem(Properties properties, String cooldownKey) {
        super(properties, Config::getCapsuleStackLimit);
        this.cooldownKey = cooldownKey;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.success(stack);
        }

        // A running cooldown refuses the use; handleCooldown has already shown the remaining time.
        long gameTime = serverLevel.getGameTime();
        if (CapsuleCooldowns.handleCooldown(serverPlayer, cooldownKey, gameTime)) {
            return InteractionResultHolder.fail(stack);
        }

        CapsuleCooldowns.setExpiresAt(serverPlayer, cooldownKey, gameTime + Config.getCapsuleCooldownTicks());

        // One capsule is used; creative players keep theirs.
        ItemStack consumedStack = stack.copyWithCount(1);
        boolean consume = !player.getAbilities().instabuild;
        if (consume) {
            stack.shrink(1);
        }

        // A failed activation has cleared its cooldown already, so only the capsule goes back.
        if (!activate(serverLevel, serverPlayer, consumedStack)) {
            if (consume) {
                stack.grow(1);
            }
            return InteractionResultHolder.fail(stack);
        }

        return InteractionResultHolder.consume(stack);
    }

    /**
     * Runs on the server with the capsule that was taken. Returning false gives it back.
     */
    protected abstract boolean activate(ServerLevel level, ServerPlayer player, ItemStack consumedStack);
}
