// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database,
// not served here): the database is a JSON file on disk, named by the system property
// "lyko.database" (default stubs/data/database.json, relative to the working directory). Every read
// (Query.get, addValueEventListener) loads the file afresh, so tests can rewrite it between reads.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class FirebaseDatabase {

    /** System property naming the JSON file that holds the whole database tree. */
    static final String FILE_PROPERTY = "lyko.database";
    static final String DEFAULT_FILE = "stubs/data/database.json";

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A reference to the root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    /** A reference to path (segments separated by '/') below the root. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** Results are delivered on the main thread, as the real client does. */
    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
