// Stand-in for Cloth Config's IntSliderBuilder (the slider keeps its value within min and max).
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;

public class IntSliderBuilder extends FieldBuilder<Integer, IntSliderBuilder> {
    private final int min;
    private final int max;

    public IntSliderBuilder(Component fieldName, int value, int min, int max) {
        super(fieldName, value);
        this.min = min;
        this.max = max;
    }

    @Override
    protected UnaryOperator<Integer> bounds() { return value -> Math.max(min, Math.min(max, value)); }
}
