// Stand-in helper for the Firebase Realtime Database and Firestore: reads the JSON file that a system
// property names and orders children by key as the Realtime Database does.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public final class LocalTree {

    private LocalTree() {
    }

    /** The whole database, or null when the property is unset or the file is missing. */
    public static JsonElement read(String property) throws IOException {
        String name = System.getProperty(property);
        if (name == null || !new File(name).exists()) return null;
        try (JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(name), StandardCharsets.UTF_8))) {
            JsonElement root = new Gson().getAdapter(JsonElement.class).read(reader);
            reader.peek(); // a strict reader fails here on anything after the value
            return root;
        }
    }

    /** The children of a node by key: 32-bit integer keys first by value, then the rest as strings. */
    static Map<String, JsonElement> children(JsonElement node) {
        Map<String, JsonElement> children = new TreeMap<>(LocalTree::compareKeys);
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                children.put(child.getKey(), child.getValue());
            }
        } else if (node != null && node.isJsonArray()) {
            for (int i = 0; i < node.getAsJsonArray().size(); i++) {
                children.put(String.valueOf(i), node.getAsJsonArray().get(i));
            }
        }
        children.values().removeIf(JsonElement::isJsonNull);
        return children;
    }

    private static int compareKeys(String a, String b) {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
