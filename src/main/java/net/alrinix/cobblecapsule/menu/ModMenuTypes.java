/*
 * Holds the mod's deferred menu registry and its one core table menu type. register must run once
 * so the deferred entry reaches the game registry before CORE_TABLE_MENU.get() is called.
 */
package net.alrinix.cobblecapsule.menu;

import dev.architectury.registry.menu.MenuRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create("cobblecapsule", Registries.MENU);

    public static final RegistrySupplier<MenuType<CoreTableMenu>> CORE_TABLE_MENU =
            MENU_TYPES.register("core_table", () ->
                    MenuRegistry.ofExtended(CoreTableMenu::new)
            );

    public static void register() {
        MENU_TYPES.register();
    }

    private ModMenuTypes() {}
}
