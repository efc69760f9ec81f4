// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database, not
// served here): why a read was cancelled. Here that happens only when the local JSON file (see
// FirebaseDatabase) cannot be read.
package com.google.firebase.database;

public class DatabaseError {

    /** The service is unavailable (here: the database file cannot be read). */
    public static final int UNAVAILABLE = -10;

    private final int code;
    private final String message;
    private final String details;

    private DatabaseError(int code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    static DatabaseError unavailable(Exception cause) {
        return new DatabaseError(UNAVAILABLE, "The service is unavailable", String.valueOf(cause.getMessage()));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message + " (" + details + ")";
    }
}
