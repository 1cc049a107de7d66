// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database):
// the reason a listener was cancelled. The in-process tree cancels one only while a test sets
// FirebaseDatabase.deniedReads.
package com.google.firebase.database;

/**
 * Carries no code, unlike the SDK's DatabaseError with getCode().
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
