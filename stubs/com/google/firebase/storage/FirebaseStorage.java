// Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase:firebase-storage, not served
// here): only hands out the root StorageReference; nothing is uploaded or downloaded.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The root of the default bucket. */
    public StorageReference getReference() {
        return new StorageReference();
    }
}
