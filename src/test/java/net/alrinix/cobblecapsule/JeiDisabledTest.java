/*
 * Starts JEI with the common config's JEI switch turned off. The mod's plugin is still found, but
 * it registers no categories, recipes, catalysts, click areas or transfer handlers.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import standin.JeiRuntime;

class JeiDisabledTest {
    @Test
    void withTheSettingOffThePluginRegistersNothing() throws Exception {
        JeiRuntime jei = JeiIntegrationTest.startWithConfigFile("cobblecapsule-common.json", "{\"compatibility\": {\"enable_jei_integration\": false}}");

        // One plugin is present, so discovery still happens and only what it registers is switched
        // off.
        assertEquals(1, jei.plugins.size());
        assertEquals(List.of(0, 0, 0, 0, 0), List.of(jei.categories.size(), jei.recipes.size(), jei.catalysts.size(), jei.clickAreas.size(), jei.transferHandlers.size()));
    }
}
