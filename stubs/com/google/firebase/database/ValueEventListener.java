// Stand-in for Firebase Realtime Database's ValueEventListener (com.google.firebase:firebase-database,
// not served here): receives the data of a location (see Query.addValueEventListener).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
