// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore client), served
// from a local JSON file (system property riks.firestore.file): top-level keys are collections,
// a collection's keys its documents, and a document's key c its subcollection c.
package com.google.firebase.firestore;

import java.util.Collections;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(Collections.singletonList(name));
    }
}
