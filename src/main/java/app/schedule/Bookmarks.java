/*
 * Keeps station bookmarks in a static JSONObject keyed by station id, stored locally as a
 * base64-encoded JSON preference and mirrored in the Firebase Realtime Database under
 * accs/uid/fav_stn. persist saves local edits and raises an upload flag that uploadPending clears
 * once it has pushed them for a signed-in user. syncFromCloud pulls the account copy only when the
 * local set is empty. addBookmark, removeBookmark and persist do nothing while the object is null,
 * so getBookmarks or reloadBookmarks must run first.
 */
package app.schedule;

import com.weldalin.uztrains.data.STN;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class Bookmarks {

    /**
     * Shared static state; syncFromCloud may replace it from a background thread.
     */
    public static JSONObject bookmarks;

    /**
     * onLoaded means at least one bookmark is present; onError covers no user, a cancelled or
     * empty fetch and an unparsable value.
     */
    public interface BookmarksCallback {
        void onLoaded();
        void onError();
    }

    /**
     * Loads lazily; stored text that is not valid JSON yields an empty object, so the result is
     * never null.
     */
    public static JSONObject getBookmarks() {
        if (bookmarks != null) return bookmarks;
        try {
            bookmarks = new JSONObject(AppUtils.base64Decode(AppUtils.getStringPref("bookmarks_stn", "")));
        } catch (JSONException e) {
            e.printStackTrace();
            bookmarks = new JSONObject();
        }
        return bookmarks;
    }

    /**
     * Overwrites any entry with the same id and saves nothing; persist must follow for the change
     * to survive and be uploaded.
     */
    public static void addBookmark(STN stn) {
        if (bookmarks != null) {
            try {
                bookmarks.put(stn.getId(), stn.saveValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removing the last entry while signed in clears local storage and deletes the account node;
     * while signed out the empty object is not persisted, so the stored copy stays as it was.
     */
    public static void removeBookmark(String id) {
        if (bookmarks == null) return;
        bookmarks.remove(id);
        if (!bookmarks.keys().hasNext()) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                resetBookmarks();
                // Setting null on a Firebase reference deletes that node.
                FirebaseDatabase.getInstance().getReference().child("accs").child(user.getUid()).child("fav_stn").setValue(null);
            }
            return;
        }
        persist();
    }

    public static void persist() {
        if (bookmarks != null) {
            // Raising the flag lets the next uploadPending push this copy.
            AppUtils.setStringPref("bookmarks_stn", AppUtils.base64Encode(bookmarks.toString()));
            AppUtils.setBooleanPref("bookmarks_stn_needupd", true);
        }
    }

    /**
     * Unlike getBookmarks this always rereads the preference, discarding unsaved in-memory edits.
     */
    public static void reloadBookmarks() {
        try {
            bookmarks = new JSONObject(AppUtils.base64Decode(AppUtils.getStringPref("bookmarks_stn", "")));
        } catch (JSONException e) {
            e.printStackTrace();
            bookmarks = new JSONObject();
        }
    }

    // Pushes locally changed bookmarks to the signed-in account
    public static void uploadPending() {
        if (AppUtils.getBooleanPref("bookmarks_stn_needupd", false) && bookmarks != null) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // The flag is cleared only when an upload actually happens, so a signed-out or empty
            // state retries later.
            if (user != null && bookmarks.keys().hasNext()) {
                AppUtils.setBooleanPref("bookmarks_stn_needupd", false);
                // Rereading first makes the upload match what persist stored rather than unsaved
                // edits.
                reloadBookmarks();
                FirebaseDatabase.getInstance().getReference().child("accs").child(user.getUid()).child("fav_stn").setValue(AppUtils.base64Encode(bookmarks.toString()));
            }
        }
    }

    // Loads bookmarks from the account only when none are stored locally
    public static void syncFromCloud(final BookmarksCallback callback) {
        reloadBookmarks();
        if (!bookmarks.keys().hasNext()) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                FirebaseDatabase.getInstance().getReference().child("accs").child(user.getUid()).child("fav_stn").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(final DataSnapshot snapshot) {
                        // The snapshot is handled on a new thread, so the callback runs off the
                        // Firebase callback thread.
                        new Thread() {
                            @Override
                            public void run() {
                                if (snapshot.exists()) {
                                    if (snapshot.getValue() != null) {
                                        String data = snapshot.getValue().toString();
                                        try {
                                            // The cloud value is already base64 text and is stored
                                            // as-is; if it fails to parse, bookmarks stays empty
                                            // and onError follows.
                                            bookmarks = new JSONObject(AppUtils.base64Decode(data));
                                            AppUtils.setStringPref("bookmarks_stn", data);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (bookmarks.keys().hasNext()) callback.onLoaded();
                                        else callback.onError();
                                        return;
                                    }
                                }
                                callback.onError();
                            }
                        }.start();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        callback.onError();
                    }
                });
            } else {
                callback.onError();
            }
        } else callback.onLoaded();
    }

    public static void resetBookmarks() {
        bookmarks = new JSONObject();
        AppUtils.setStringPref("bookmarks_stn", AppUtils.base64Encode(bookmarks.toString()));
        // Clearing the flag keeps the empty set from being uploaded.
        AppUtils.setBooleanPref("bookmarks_stn_needupd", false);
    }

    public static boolean isBookmarked(String id) {
        if (bookmarks != null) {
            // optString gives an empty string for a missing id, so an id stored with an empty
            // value also counts as not bookmarked.
            return !bookmarks.optString(id).equals("");
        }
        return false;
    }
}
