/*
 * Stand-in for firebase-firestore's FirebaseFirestoreException (firebase-firestore is served by
 * no registry): the failure a read reports. See FirebaseFirestore.
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    public FirebaseFirestoreException(String detailMessage) {
        super(detailMessage);
    }
}
