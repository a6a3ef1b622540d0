// Stand-in for com.google.firebase.firestore.CollectionReference: reads the collection from the
// local JSON file and completes the Task on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.LocalTree;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CollectionReference {

    private final List<String> path;

    CollectionReference(List<String> path) {
        this.path = path;
    }

    public DocumentReference document(String id) {
        List<String> names = new ArrayList<>(path);
        names.add(id);
        return new DocumentReference(names);
    }

    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                source.setResult(read());
            } catch (IOException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** The documents of this collection in id order; none when the file or the path is missing. */
    private QuerySnapshot read() throws IOException {
        JsonElement node = LocalTree.read("riks.firestore.file");
        for (String name : path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
        }
        Map<String, QueryDocumentSnapshot> documents = new TreeMap<>();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> document : node.getAsJsonObject().entrySet()) {
                // The whole JSON value becomes the document, so a subcollection nested under it
                // also reaches toObject as a field, which Firestore does not do.
                documents.put(document.getKey(), new QueryDocumentSnapshot(document.getValue()));
            }
        }
        return new QuerySnapshot(new ArrayList<>(documents.values()));
    }
}
