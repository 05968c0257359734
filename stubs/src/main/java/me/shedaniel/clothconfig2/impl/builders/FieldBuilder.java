// Stand-in for Cloth Config's FieldBuilder: the shared part of the entry builders.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.network.chat.Component;

public abstract class FieldBuilder<T, SELF extends FieldBuilder<T, SELF>> {
    protected final Component fieldName;
    protected final T value;
    protected T defaultValue;
    protected Consumer<T> saveConsumer;
    protected boolean requireRestart;

    protected FieldBuilder(Component fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
        // The default starts as the initial value here, so every entry gets a reset target; Cloth
        // Config leaves the default unset until setDefaultValue is called.
        this.defaultValue = value;
    }

    @SuppressWarnings("unchecked")
    private SELF self() { return (SELF) this; }

    public SELF setSaveConsumer(Consumer<T> consumer) { this.saveConsumer = consumer; return self(); }
    public SELF setDefaultValue(T value) { this.defaultValue = value; return self(); }
    public SELF requireRestart() { this.requireRestart = true; return self(); }

    protected UnaryOperator<T> bounds() { return UnaryOperator.identity(); }

    public AbstractConfigListEntry<T> build() { return new AbstractConfigListEntry<>(fieldName, value, defaultValue, saveConsumer, bounds(), requireRestart); }
}
