/*
 * Stand-in for firebase-database's DataSnapshot (firebase-database is served by no registry):
 * the value at one location of the local JSON tree when it was read. See FirebaseDatabase.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference reference;
    // A copy of the node: a Map for a node with children, else Long, Double, String or Boolean.
    private final Object value;

    DataSnapshot(DatabaseReference reference, Object value) {
        this.reference = reference;
        this.value = value;
    }

    public String getKey() {
        return reference.getKey();
    }

    public DatabaseReference getRef() {
        return reference;
    }

    public boolean exists() {
        return value != null;
    }

    /** Null where nothing is stored; a node with children gives a Map of its values. */
    public Object getValue() {
        return FirebaseDatabase.copy(value, false);
    }

    /** The children in key order; none for a leaf or an empty location. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(reference.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }
}
