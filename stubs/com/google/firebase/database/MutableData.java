/*
 * Stand-in for firebase-database's MutableData (firebase-database is served by no registry): the
 * value a transaction reads and sets at one location. See FirebaseDatabase.runTransaction.
 */
package com.google.firebase.database;

public class MutableData {

    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /** Null where nothing is stored; a node with children gives a Map of its values. */
    public Object getValue() {
        return FirebaseDatabase.copy(value, false);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
