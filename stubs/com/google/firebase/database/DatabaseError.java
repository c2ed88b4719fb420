/*
 * Stand-in for firebase-database's DatabaseError (firebase-database is served by no registry).
 * The local stand-in reports one: the database file cannot be read. See FirebaseDatabase.
 */
package com.google.firebase.database;

public final class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
