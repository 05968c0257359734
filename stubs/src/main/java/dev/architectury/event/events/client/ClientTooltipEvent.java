// Stand-in for Architectury's ClientTooltipEvent (item tooltips only).
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public interface ClientTooltipEvent {
    /**
     * Only the item event here; Architectury also has render events for tooltips.
     */
    Event<Item> ITEM = EventFactory.createLoop(Item.class);

    interface Item {
        void append(ItemStack stack, List<Component> lines, net.minecraft.world.item.Item.TooltipContext tooltipContext, TooltipFlag flag);
    }
}
