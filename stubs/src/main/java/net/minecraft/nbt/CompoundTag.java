// Stand-in for Minecraft's CompoundTag: named values in a map (tags, or boxed primitives and strings).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    private static byte idOf(Object value) {
        if (value instanceof Tag tag) return tag.getId();
        if (value instanceof Byte) return TAG_BYTE;
        if (value instanceof Integer) return TAG_INT;
        if (value instanceof Long) return TAG_LONG;
        return TAG_STRING;
    }

    public Set<String> getAllKeys() { return values.keySet(); }
    public boolean isEmpty() { return values.isEmpty(); }
    public boolean contains(String key) { return values.containsKey(key); }
    public boolean contains(String key, int type) { return values.containsKey(key) && idOf(values.get(key)) == type; }
    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void putString(String key, String value) { values.put(key, value); }
    public void remove(String key) { values.remove(key); }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Number n && n.byteValue() != 0; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    /**
     * type is ignored here, so any stored list comes back, whereas the game gives an empty list
     * when the element type differs.
     */
    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag tag ? tag : new ListTag(); }
    /**
     * Values stored by putInt, putLong, putBoolean or putString give null here, whereas in the
     * game they are tags and are returned.
     */
    public Tag get(String key) { return values.get(key) instanceof Tag tag ? tag : null; }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag other && other.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
