// Stand-in for com.google.firebase.database.DatabaseReference: a path of child names.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, null);
    }

    public DatabaseReference child(String path) {
        List<String> names = new ArrayList<>(this.path);
        // No check for '.', '#', '$', '[' or ']', which Firebase rejects.
        for (String name : path.split("/")) {
            if (!name.isEmpty()) names.add(name);
        }
        return new DatabaseReference(names);
    }
}
