// Stand-in for Cloth Config's screen: its categories and entries; save() is what its Save button does.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public Screen getParent() { return parent; }
    public List<ConfigCategory> getCategories() { return categories; }

    public void save() {
        categories.forEach(category -> category.getEntries().forEach(entry -> entry.save()));
        // Stays open and skips Cloth Config's restart prompt for entries that require one.
        savingRunnable.run();
    }
}
