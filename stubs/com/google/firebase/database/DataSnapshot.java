// Stand-in for com.google.firebase.database.DataSnapshot: one node of the local JSON tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final JsonElement node;

    DataSnapshot(String key, JsonElement node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, JsonElement> child : LocalTree.children(node).entrySet()) {
            children.add(new DataSnapshot(child.getKey(), child.getValue()));
        }
        return children;
    }

    /** String, Long, Double, Boolean, a HashMap for an object, or null where nothing is. */
    public Object getValue() {
        if (node == null || node.isJsonNull()) return null;
        if (node.isJsonPrimitive()) {
            JsonPrimitive value = node.getAsJsonPrimitive();
            if (value.isString()) return value.getAsString();
            if (value.isBoolean()) return value.getAsBoolean();
            BigDecimal number = value.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException e) {
                return number.doubleValue();
            }
        }
        // Arrays come out as a map keyed by index here; Firebase can return a List.
        HashMap<String, Object> map = new HashMap<>();
        for (DataSnapshot child : getChildren()) {
            map.put(child.getKey(), child.getValue());
        }
        return map.isEmpty() ? null : map;
    }

    public <T> T getValue(Class<T> valueType) {
        // Gson fills fields by name; Firebase maps through public getters, setters and fields.
        return new Gson().fromJson(node, valueType);
    }
}
