// Stand-in for Cloth Config's StringListBuilder.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.List;

import net.minecraft.network.chat.Component;

public class StringListBuilder extends FieldBuilder<List<String>, StringListBuilder> {
    private boolean expanded;

    public StringListBuilder(Component fieldName, List<String> value) { super(fieldName, value); }

    public StringListBuilder setExpanded(boolean expanded) { this.expanded = expanded; return this; }
    public boolean isExpanded() { return expanded; }
}
