/*
 * Drives the mod's config screen the way the mod list opens it: the screen factory registered on
 * the mod container builds a Cloth Config screen, whose entries are edited and saved, and the test
 * then checks the JSON files on disk and the live Config values. A second test shows that no
 * factory is registered at all when the client file turns the screen off.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.alrinix.cobblecapsule.neoforge.CobbleCapsuleNeoForgeConfigScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;
import standin.GameHost;

class ClothConfigScreenTest {
    /**
     * Looks an entry up by its shown field name across every category and returns the first match,
     * throwing NoSuchElementException when none has that name. The cast to the caller's value type
     * is unchecked, so a wrong type argument only fails where the value is later used.
     */
    @SuppressWarnings("unchecked")
    private static <T> AbstractConfigListEntry<T> entry(ClothConfigScreen screen, String name) {
        return (AbstractConfigListEntry<T>) screen.getCategories().stream().map(ConfigCategory::getEntries).flatMap(List::stream)
                .filter(entry -> entry.getFieldName().getString().equals(name)).findFirst().orElseThrow();
    }

    /**
     * Reads one of the mod's config files from config/cobblecapsule below the working directory
     * and parses it as a JSON object.
     */
    private static JsonObject read(String file) throws Exception {
        return JsonParser.parseString(Files.readString(Path.of("config", "cobblecapsule", file))).getAsJsonObject();
    }

    @Test
    void theModListScreenEditsAndSavesTheConfigFiles() throws Exception {
        GameHost host = TestHost.start(Dist.CLIENT);
        Screen modList = new Screen(Component.literal("Mods")) { };
        // The factory is fetched from the host's container, so it must already be registered once
        // TestHost.start returns; orElseThrow fails the test otherwise.
        ClothConfigScreen screen = (ClothConfigScreen) host.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(host.container, modList);
        // The categories follow the three config files in this fixed order.
        assertEquals(List.of("Common", "Server", "Client"), screen.getCategories().stream().map(category -> category.getCategoryKey().getString()).toList());
        assertEquals(modList, screen.getParent());

        AbstractConfigListEntry<Integer> cooldown = entry(screen, "Capsule cooldown ticks");
        assertEquals(60, cooldown.getValue());
        // The saved and live value asserted below is 1200, not the 5000 entered here, so the value
        // is bounded on its way to the file and to Config.
        cooldown.setValue(5000);
        AbstractConfigListEntry<Boolean> debug = entry(screen, "Debug logging");
        debug.setValue(true);
        screen.save();

        assertEquals(1200, read("cobblecapsule-server.json").getAsJsonObject("gameplay").get("capsule_cooldown_ticks").getAsInt());
        // Debug logging belongs to the common file under diagnostics, while the cooldown lives in
        // the server file under gameplay.
        assertTrue(read("cobblecapsule-common.json").getAsJsonObject("diagnostics").get("debug_logging").getAsBoolean());
        assertEquals(1200, Config.getCapsuleCooldownTicks());

        // Without JER nothing is exported.
        assertFalse(Files.exists(Path.of("config", "world-gen.json")));
    }

    @Test
    void theScreenIsNotRegisteredWhenTheClientSettingIsOff() {
        TestHost.start(Dist.CLIENT);
        // The client file is written and Config reloaded before registering, so the disabled
        // setting is already in effect when registerIfAvailable runs.
        TestHost.writeConfig("cobblecapsule-client.json", "{\"ui\": {\"enable_cloth_config_screen\": false}}");
        Config.load();
        ModContainer container = new ModContainer("cobblecapsule", BusBuilder.builder().build());
        // registerIfAvailable works on the active container, so a fresh, empty one is made active
        // here to show that nothing gets added to it.
        ModLoadingContext.get().setActiveContainer(container);
        CobbleCapsuleNeoForgeConfigScreens.registerIfAvailable();
        assertTrue(container.getCustomExtension(IConfigScreenFactory.class).isEmpty());
    }
}
