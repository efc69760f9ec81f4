// Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage, not served
// here): holds a path in the bucket and nothing more.
package com.google.firebase.storage;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "gs://local" + path;
    }
}
