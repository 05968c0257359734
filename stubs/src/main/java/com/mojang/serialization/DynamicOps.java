// Stand-in for DataFixerUpper's DynamicOps (small working replacement).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number value);
    default T createInt(int value) { return createNumeric(value); }
    default T createLong(long value) { return createNumeric(value); }
    default T createFloat(float value) { return createNumeric(value); }
    default T createDouble(double value) { return createNumeric(value); }
    /**
     * Goes straight to createNumeric here; DataFixerUpper's default goes through createByte.
     */
    default T createBoolean(boolean value) { return createNumeric(value ? 1 : 0); }
    T createString(String value);
    DataResult<Number> getNumberValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<String> getStringValue(T input);
    T createList(Stream<T> values);
    DataResult<Stream<T>> getStream(T input);
    T createMap(Map<T, T> map);
    default T createMap(Stream<Pair<T, T>> entries) {
        Map<T, T> map = new LinkedHashMap<>();
        entries.forEach(p -> map.put(p.getFirst(), p.getSecond()));
        return createMap(map);
    }
    DataResult<MapLike<T>> getMap(T input);
    DataResult<T> mergeToMap(T map, T key, T value);
}
