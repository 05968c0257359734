// Stand-in for Cloth Config's ConfigEntryBuilder.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntSliderBuilder;
import me.shedaniel.clothconfig2.impl.builders.StringListBuilder;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public BooleanToggleBuilder startBooleanToggle(Component fieldName, boolean value) { return new BooleanToggleBuilder(fieldName, value); }
    public IntSliderBuilder startIntSlider(Component fieldName, int value, int min, int max) { return new IntSliderBuilder(fieldName, value, min, max); }
    public StringListBuilder startStrList(Component fieldName, List<String> value) { return new StringListBuilder(fieldName, value); }
}
