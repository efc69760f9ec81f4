// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database, not
// served here): why a read was cancelled. Here that happens only when the local JSON file (see
// FirebaseDatabase) cannot be read; the project reads nothing from it.
package com.google.firebase.database;

public class DatabaseError {

    DatabaseError() {
    }
}
