/*
 * Stand-in for firebase-auth's FirebaseUser (firebase-auth is served by no registry): the user
 * that the FirebaseAuth stand-in signed in from an ID token. See FirebaseAuth.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private String displayName;

    FirebaseUser(FirebaseAuth auth, String uid, String displayName) {
        this.auth = auth;
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public synchronized String getDisplayName() {
        return displayName;
    }

    /** A request without a display name leaves the name as it is. */
    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (this) {
            if (request.getDisplayName() != null) displayName = request.getDisplayName();
        }
        return Tasks.forResult(null);
    }

    /** Deletes the account: the user is signed out. */
    public Task<Void> delete() {
        auth.signOut(this);
        return Tasks.forResult(null);
    }
}
