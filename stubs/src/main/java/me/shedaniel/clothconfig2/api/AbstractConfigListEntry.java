// Stand-in for Cloth Config's config entry: a named value with its default, bounds and save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;

/**
 * A plain value holder here; Cloth Config's class is an abstract screen widget whose subclasses
 * keep the value.
 */
public class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private final T defaultValue;
    private final Consumer<T> saveConsumer;
    private final UnaryOperator<T> bounds;
    private final boolean requiresRestart;
    private T value;

    public AbstractConfigListEntry(Component fieldName, T value, T defaultValue, Consumer<T> saveConsumer, UnaryOperator<T> bounds, boolean requiresRestart) {
        this.fieldName = fieldName;
        this.value = value;
        this.defaultValue = defaultValue;
        this.saveConsumer = saveConsumer;
        this.bounds = bounds;
        this.requiresRestart = requiresRestart;
    }

    public Component getFieldName() { return fieldName; }
    public T getValue() { return value; }
    public T getDefaultValue() { return defaultValue; }
    public boolean isRequiresRestart() { return requiresRestart; }

    public void setValue(T newValue) { this.value = bounds.apply(newValue); }

    public void save() { if (saveConsumer != null) saveConsumer.accept(value); }
}
