/*
 * Stand-in for firebase-auth's GoogleAuthProvider (firebase-auth is served by no registry).
 * See FirebaseAuth.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    /** The access token is not used by the stand-in. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
