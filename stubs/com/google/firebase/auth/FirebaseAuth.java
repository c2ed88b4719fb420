/*
 * Stand-in for firebase-auth's FirebaseAuth (firebase-auth is served by no registry). Sign-in is
 * not rebuilt: the stand-in is signed out until a credential is handed to signInWithCredential,
 * and the user then comes from the claims of the credential's ID token (sub is the uid, name the
 * display name). Nothing is checked with a server and nothing is kept across runs.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** Null while signed out. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Fails for an ID token that is not a JWT whose payload has a sub claim. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user;
        try {
            String[] parts = credential.idToken.split("\\.");
            if (parts.length < 2) throw new JSONException("The ID token is not a JWT");
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
            JSONObject claims = new JSONObject(payload);
            user = new FirebaseUser(this, claims.getString("sub"), claims.optString("name", null));
        } catch (JSONException | IllegalArgumentException e) {
            return Tasks.forException(new IllegalArgumentException("Invalid ID token: " + e.getMessage(), e));
        }
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(() -> user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized void signOut(FirebaseUser user) {
        if (currentUser == user) currentUser = null;
    }
}
