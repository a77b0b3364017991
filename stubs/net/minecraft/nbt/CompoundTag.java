// Stands in for the host: saved data, kept as JSON (with Gson) instead of NBT.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class CompoundTag {
    private final JsonObject values;

    public CompoundTag() {
        this(new JsonObject());
    }

    public CompoundTag(JsonObject values) {
        this.values = values;
    }

    public JsonObject toJson() {
        return values;
    }

    public void m_128405_(String key, int value) { // putInt
        values.addProperty(key, value);
    }

    public int m_128451_(String key) { // getInt
        JsonElement value = values.get(key);
        return value instanceof JsonPrimitive primitive && primitive.isNumber() ? primitive.getAsInt() : 0;
    }

    public void m_128379_(String key, boolean value) { // putBoolean
        values.addProperty(key, value);
    }

    /**
     * Only a stored boolean reads true here; Minecraft keeps booleans as bytes, so there
     * getBoolean also reads numbers and getInt reads true as 1.
     */
    public boolean m_128471_(String key) { // getBoolean
        JsonElement value = values.get(key);
        return value instanceof JsonPrimitive primitive && primitive.isBoolean() && primitive.getAsBoolean();
    }

    public void m_128385_(String key, int[] value) { // putIntArray
        JsonArray array = new JsonArray();
        for (int element : value) {
            array.add(element);
        }
        values.add(key, array);
    }

    public int[] m_128465_(String key) { // getIntArray
        if (!(values.get(key) instanceof JsonArray array)) {
            return new int[0];
        }
        int[] result = new int[array.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.get(i).getAsInt();
        }
        return result;
    }

    public void m_128359_(String key, String value) { // putString
        values.addProperty(key, value);
    }

    public String m_128461_(String key) { // getString
        JsonElement value = values.get(key);
        return value instanceof JsonPrimitive primitive && primitive.isString() ? primitive.getAsString() : "";
    }

    public boolean m_128441_(String key) { // contains
        return values.has(key);
    }
}
