// Stand-in for Cloth Config's StringListBuilder.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.List;

import net.minecraft.network.chat.Component;

public class StringListBuilder extends FieldBuilder<List<String>, StringListBuilder> {
    public StringListBuilder(Component fieldName, List<String> value) { super(fieldName, value); }

    // Whether the list starts unfolded only changes how the screen is drawn.
    public StringListBuilder setExpanded(boolean expanded) { return this; }
}
