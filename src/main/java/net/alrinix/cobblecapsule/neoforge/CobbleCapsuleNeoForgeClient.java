/*
 * Holds the client-only NeoForge wiring. register installs the capsule tooltip handler and
 * subscribes two mod-bus listeners. The first binds the core table menu type to CoreTableScreen,
 * and the second attaches renderers to the core table and display case block entities.
 * CobbleCapsuleNeoForge calls register only on the physical client.
 */
package net.alrinix.cobblecapsule.neoforge;

import net.alrinix.cobblecapsule.block.entity.ModBlockEntities;
import net.alrinix.cobblecapsule.client.CapsuleTooltipHandler;
import net.alrinix.cobblecapsule.client.renderer.blockentity.CoreTableRenderer;
import net.alrinix.cobblecapsule.client.renderer.blockentity.DisplayCaseRenderer;
import net.alrinix.cobblecapsule.menu.ModMenuTypes;
import net.alrinix.cobblecapsule.screen.CoreTableScreen;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class CobbleCapsuleNeoForgeClient {
    private CobbleCapsuleNeoForgeClient() {
    }

    public static void register(IEventBus modEventBus) {
        CapsuleTooltipHandler.register();
        modEventBus.addListener(CobbleCapsuleNeoForgeClient::registerMenuScreens);
        modEventBus.addListener(CobbleCapsuleNeoForgeClient::registerBlockEntityRenderers);
    }

    public static void registerMenuScreens(RegisterMenuScreensEvent event) {
        // The menu type supplier is resolved inside the event handler, not when register
        // subscribes it, so the lookup happens only once this event fires.
        event.register(
                ModMenuTypes.CORE_TABLE_MENU.get(),
                (menu, inventory, title) -> new CoreTableScreen(menu, inventory, title)
        );
    }

    public static void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each renderer is constructed through its constructor reference when the game builds
        // block entity renderers.
        event.registerBlockEntityRenderer(ModBlockEntities.CORE_TABLE.get(), CoreTableRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.DISPLAY_CASE.get(), DisplayCaseRenderer::new);
    }
}
