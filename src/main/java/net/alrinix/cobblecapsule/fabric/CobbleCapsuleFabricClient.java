/*
 * Client-only entry point that links visuals to types registered elsewhere. It binds a screen
 * factory to the core table menu type and attaches renderers to the core table and display case
 * block entity types.
 */
package net.alrinix.cobblecapsule.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.alrinix.cobblecapsule.block.entity.ModBlockEntities;
import net.alrinix.cobblecapsule.client.renderer.blockentity.CoreTableRenderer;
import net.alrinix.cobblecapsule.client.renderer.blockentity.DisplayCaseRenderer;
import net.alrinix.cobblecapsule.menu.CoreTableMenu;
import net.alrinix.cobblecapsule.menu.ModMenuTypes;
import net.alrinix.cobblecapsule.screen.CoreTableScreen;
import net.minecraft.class_2591;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_5616;

public final class CobbleCapsuleFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The cast gives the factory a typed CoreTableMenu, so each opened menu builds a
        // CoreTableScreen from the menu, the player inventory and the title.
        class_3929.method_17542(
                (class_3917<CoreTableMenu>) ModMenuTypes.CORE_TABLE_MENU.get(),
                (menu, inventory, title) -> new CoreTableScreen(menu, inventory, title)
        );

        class_5616.method_32144(
                (class_2591) ModBlockEntities.CORE_TABLE.get(),
                CoreTableRenderer::new
        );

        class_5616.method_32144(
                (class_2591) ModBlockEntities.DISPLAY_CASE.get(),
                DisplayCaseRenderer::new
        );
    }
}
