/*
 * Drives the display case block through a shared game host. It covers placing an item, taking it
 * back after a per-player delay, swapping items, the drop when the block is removed, a save and
 * load round trip, and the client-side preview animation. The host and the placing player are
 * booted once for the whole class. Before each test a new second player joins and a fresh case is
 * placed two blocks further along x, so no two tests touch the same case. The helpers read the
 * server and client block entities at the current position and send a main-hand right-click
 * through the host.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.alrinix.cobblecapsule.block.entity.DisplayCaseBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.GameHost;

class DisplayCaseTest {
    private static GameHost host;
    private static ServerPlayer placer;
    private ServerPlayer other;
    /**
     * Static, so it keeps growing across tests: each test gets its own x position, and the second
     * player gets a distinct name such as "Other0", then "Other2".
     */
    private static int nextX;
    private BlockPos pos;

    @BeforeAll
    static void boot() {
        // The client side is needed because clientCase, the preview and rendering all read
        // host.client.
        host = TestHost.start(Dist.CLIENT);
        placer = host.join("Placer", 0);
    }

    @BeforeEach
    void newCase() {
        other = host.join("Other" + nextX, 0);
        // The increment happens before the position is built, so the first case sits at x = 2, the
        // next at x = 4, and so on.
        pos = new BlockPos(nextX += 2, 64, 2);
        host.placeBlock(placer, pos, ModBlocks.DISPLAY_CASE.get());
    }

    private DisplayCaseBlockEntity serverCase() {
        return (DisplayCaseBlockEntity) host.server.overworld().getBlockEntity(pos);
    }

    private DisplayCaseBlockEntity clientCase() {
        return (DisplayCaseBlockEntity) host.client.level.getBlockEntity(pos);
    }

    /**
     * The given stack object is the one put in the hand, so tests can check afterwards how many
     * items the case took from it.
     */
    private InteractionResult use(ServerPlayer player, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return host.useBlock(player, pos, InteractionHand.MAIN_HAND);
    }

    @Test
    void anotherPlayerTakesTheItemNextTickAndThePlacerOnlyAfterTenTicks() {
        ItemStack diamonds = new ItemStack(Items.DIAMOND, 3);
        // Placing takes exactly one item: the held 3 diamonds drop to 2, and the case shows a
        // stack of count 1.
        use(placer, diamonds);
        assertEquals(2, diamonds.getCount());
        assertTrue(serverCase().getDisplayedItem().is(Items.DIAMOND));
        assertEquals(1, serverCase().getDisplayedItem().getCount());
        // The client copy already shows the diamond, and a block entity data packet to the placer
        // shows how the copy got there.
        assertTrue(clientCase().getDisplayedItem().is(Items.DIAMOND));
        assertTrue(placer.connection.sent.stream().anyMatch(ClientboundBlockEntityDataPacket.class::isInstance));

        // Another player's empty-handed use passes on the tick of placement and only succeeds one
        // tick later.
        assertEquals(InteractionResult.PASS, use(other, ItemStack.EMPTY));
        host.tick(1);
        assertEquals(InteractionResult.CONSUME, use(other, ItemStack.EMPTY));
        assertEquals(1, other.getInventory().countItem(Items.DIAMOND));
        assertTrue(serverCase().isEmpty());

        // The placer's own item stays locked longer: still PASS after 10 ticks, CONSUME only on
        // the 11th.
        use(placer, new ItemStack(Items.EMERALD));
        host.tick(10);
        assertEquals(InteractionResult.PASS, use(placer, ItemStack.EMPTY));
        host.tick(1);
        assertEquals(InteractionResult.CONSUME, use(placer, ItemStack.EMPTY));
        assertEquals(1, placer.getInventory().countItem(Items.EMERALD));
    }

    @Test
    void anotherItemSwapsTheSameItemChangesNothingAndBreakingDropsIt() {
        use(placer, new ItemStack(Items.DIAMOND));
        // One tick lets the other player interact at all; their item then replaces the diamond,
        // which goes back to them, and one emerald of the two is taken.
        host.tick(1);
        ItemStack emerald = new ItemStack(Items.EMERALD, 2);
        use(other, emerald);
        assertTrue(serverCase().getDisplayedItem().is(Items.EMERALD));
        assertEquals(1, other.getInventory().countItem(Items.DIAMOND));
        assertEquals(1, emerald.getCount());

        // Using the same item kind again is a no-op, so the held count stays at 1.
        use(other, emerald);
        assertEquals(1, emerald.getCount());

        host.server.overworld().removeBlock(pos, false);
        // Squared distance below 1 means the dropped emerald entity lies within one block of the
        // case centre.
        assertTrue(host.server.overworld().getEntities().stream().anyMatch(entity -> entity instanceof ItemEntity item
                && item.getItem().is(Items.EMERALD) && item.position().distanceToSqr(Vec3.atCenterOf(pos)) < 1));
    }

    @Test
    void theItemAndPlacementTimeAreSavedAndLoaded() {
        // Time is advanced first, so the placement time compared after loading comes from a later
        // tick than the host's start.
        host.tick(3);
        use(placer, new ItemStack(Items.DIAMOND));
        // A new block entity with the same state gets the saved tag loaded into it, so only what
        // was written to the tag can survive.
        DisplayCaseBlockEntity loaded = new DisplayCaseBlockEntity(pos, serverCase().getBlockState());
        loaded.loadWithComponents(serverCase().saveWithoutMetadata(RegistryAccess.INSTANCE), RegistryAccess.INSTANCE);
        assertTrue(loaded.getDisplayedItem().is(Items.DIAMOND));
        assertEquals(serverCase().getLastPlacedGameTime(), loaded.getLastPlacedGameTime());
    }

    @Test
    void aClientPreviewHopsAndTheServersDataReplacesIt() {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // Only the client level runs this use, so the emerald becomes a local preview that the
        // server never received.
        host.client.level.getBlockState(pos).useItemOn(new ItemStack(Items.EMERALD), host.client.level, host.client.player, InteractionHand.MAIN_HAND, hit);
        assertTrue(clientCase().getRenderItem().is(Items.EMERALD));

        host.tick(5);
        // Clearing the renderer's list makes entry 0 the item drawn by this render call.
        host.client.getItemRenderer().rendered.clear();
        host.renderBlockEntity(pos, 0.0F);
        // The expected height is a cubic ease-out at a quarter of the way: 1 - 0.75^3 = 0.578, and
        // 0.6 + 0.15 * sin(0.578π) ≈ 0.7455, compared with the pose's y translation m31.
        float ease = 1.0F - (float) Math.pow(0.75, 3);
        assertEquals(0.6F + 0.15F * (float) Math.sin(ease * Math.PI), host.client.getItemRenderer().rendered.get(0).pose().m31(), 1.0E-4F);

        // The server case is still empty, so the synced data replaces the preview and the render
        // item becomes empty.
        serverCase().syncDirectly(placer);
        assertTrue(clientCase().getRenderItem().isEmpty());
    }
}
