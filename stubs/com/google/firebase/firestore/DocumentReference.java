/*
 * Stand-in for firebase-firestore's DocumentReference (firebase-firestore is served by no
 * registry): one document file. See FirebaseFirestore.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    String getPath() {
        return path;
    }

    /** Reads the document from the server or from the cache, as source says. */
    public Task<DocumentSnapshot> get(Source source) {
        return firestore.get(this, source);
    }
}
