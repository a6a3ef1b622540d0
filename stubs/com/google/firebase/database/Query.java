// Stand-in for com.google.firebase.database.Query: reads its node from the local JSON file and
// delivers it on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Query {

    /** Listeners whose delivery is still to come; removing one before then stops it. */
    private static final Set<ValueEventListener> waiting = new HashSet<>();

    final List<String> path;
    private final String orderBy;
    private final String equalTo;

    Query(List<String> path, String orderBy, String equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    /** Reads the node once, when the posted delivery runs; nothing writes, so no later updates come. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        waiting.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!waiting.remove(listener)) return;
            JsonElement node;
            try {
                node = LocalTree.read("riks.database.file");
            } catch (IOException e) {
                listener.onCancelled(new DatabaseError(e.getMessage()));
                return;
            }
            for (String name : path) {
                node = LocalTree.children(node).get(name);
            }
            // Here orderByChild with no equalTo leaves the node exactly as read, whereas Firebase
            // would order its children by that child's value.
            if (equalTo != null) {
                JsonObject kept = new JsonObject();
                for (Map.Entry<String, JsonElement> child : LocalTree.children(node).entrySet()) {
                    JsonElement value = LocalTree.children(child.getValue()).get(orderBy);
                    if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                            && value.getAsString().equals(equalTo)) {
                        kept.add(child.getKey(), child.getValue());
                    }
                }
                node = kept;
            }
            listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node));
        });
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        waiting.remove(listener);
    }
}
