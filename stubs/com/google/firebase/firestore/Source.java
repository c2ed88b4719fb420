/*
 * Stand-in for firebase-firestore's Source (firebase-firestore is served by no registry): where a
 * read is answered from. See FirebaseFirestore.
 */
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    CACHE
}
