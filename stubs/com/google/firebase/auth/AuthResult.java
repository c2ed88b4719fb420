/*
 * Stand-in for firebase-auth's AuthResult (firebase-auth is served by no registry): the outcome
 * of FirebaseAuth.signInWithCredential.
 */
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
