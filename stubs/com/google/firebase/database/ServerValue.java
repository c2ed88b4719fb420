/*
 * Stand-in for firebase-database's ServerValue (firebase-database is served by no registry): a
 * value that the database works out when it writes it. See FirebaseDatabase.write.
 */
package com.google.firebase.database;

public class ServerValue {

    static final class Increment {
        final long delta;

        Increment(long delta) {
            this.delta = delta;
        }
    }

    /** Adds delta to the number stored where it is written; a missing or other value counts as 0. */
    public static Object increment(long delta) {
        return new Increment(delta);
    }
}
