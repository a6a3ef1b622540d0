// Stand-in for com.google.firebase.firestore.DocumentReference: a path to one document.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class DocumentReference {

    private final List<String> path;

    DocumentReference(List<String> path) {
        this.path = path;
    }

    public CollectionReference collection(String name) {
        List<String> names = new ArrayList<>(path);
        // Unchecked here, whereas Firestore rejects a null name.
        names.add(name);
        return new CollectionReference(names);
    }
}
