/*
 * Stand-in for firebase-firestore's DocumentSnapshot (firebase-firestore is served by no
 * registry): a document's fields when it was read. See FirebaseFirestore.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    // Null when the document does not exist.
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** A new map of the fields on each call; null when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return (Map<String, Object>) FirebaseFirestore.copy(data);
    }

    /** The value of one field; null when the field or the document is missing. */
    public Object get(String field) {
        return data == null ? null : FirebaseFirestore.copy(data.get(field));
    }
}
