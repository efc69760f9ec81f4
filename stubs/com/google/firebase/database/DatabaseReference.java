// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database,
// not served here): a location in the local JSON tree (see FirebaseDatabase); reads come from Query.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        this(LocalTree.split(path));
    }

    private DatabaseReference(List<String> path) {
        super(path, 0);
    }

    /** The location at pathString (segments separated by '/') below this one. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(LocalTree.split(pathString));
        return new DatabaseReference(childPath);
    }
}
