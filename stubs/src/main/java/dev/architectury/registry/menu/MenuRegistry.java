// Stand-in for Architectury's MenuRegistry.
package dev.architectury.registry.menu;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuRegistry {
    private MenuRegistry() {
    }

    public interface ExtendedMenuTypeFactory<T extends AbstractContainerMenu> {
        T create(int id, Inventory inventory, FriendlyByteBuf buf);
    }

    public static <T extends AbstractContainerMenu> MenuType<T> ofExtended(ExtendedMenuTypeFactory<T> factory) { return new MenuType<>(factory::create); }

    public static void openExtendedMenu(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> bufWriter) {
        int containerId = player.nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(containerId, player.getInventory(), player);
        if (menu == null) return;
        // Unlike ServerPlayer.openMenu, this neither closes the previous menu nor calls initMenu,
        // so the client gets no slot contents or data sync.
        player.containerMenu = menu;
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        bufWriter.accept(buffer);
        player.connection.send(new ClientboundOpenScreenPacket(containerId, menu.getType(), provider.getDisplayName(), ByteBufUtil.getBytes(buffer.unwrap())));
    }
}
