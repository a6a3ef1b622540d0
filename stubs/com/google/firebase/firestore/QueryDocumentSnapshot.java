// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot: one document's fields.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class QueryDocumentSnapshot {

    private final JsonElement data;

    QueryDocumentSnapshot(JsonElement data) {
        this.data = data;
    }

    /**
     * Uses Gson field mapping, not Firestore's setters.
     */
    public <T> T toObject(Class<T> valueType) {
        return new Gson().fromJson(data, valueType);
    }
}
