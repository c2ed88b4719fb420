/*
 * Stand-in for firebase-auth's AuthCredential (firebase-auth is served by no registry): the ID
 * token that GoogleAuthProvider wraps for FirebaseAuth.signInWithCredential.
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
