// Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage, not served
// here): the project only passes it along and calls nothing on it.
package com.google.firebase.storage;

public class StorageReference {

    StorageReference() {
    }
}
