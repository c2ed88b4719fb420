package app.schedule;

import com.weldalin.uztrains.data.STN;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONException;
import org.json.JSONObject;

import x8.b_2;
import x8.c_2;
import x8.h_2;
import x8.p;

/**
 * Bookmarks are held as one static JSON object keyed by station id. It is stored base64-encoded
 * under "bookmarks_stn", and "bookmarks_stn_needupd" marks changes not yet uploaded.
 */
public final class Bookmarks {

    public static JSONObject bookmarks;

    public interface BookmarksCallback {
        void onLoaded();
        void onError();
    }

    /**
     * Loads lazily. A stored value that does not parse leaves an empty object.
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
     * Does nothing until bookmarks are loaded. It only changes memory, and persist must be called
     * to store the change.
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

    public static void removeBookmark(String id) {
        if (bookmarks == null) return;
        bookmarks.remove(id);
        // When a signed-in user removes the last bookmark, local storage is reset and the account
        // copy is cleared, instead of uploading an empty object.
        if (!bookmarks.keys().hasNext()) {
            var user = FirebaseAuth.getInstance().f;
            if (user != null) {
                resetBookmarks();
                h_2.a().b().c("accs").c(user.S0()).c("fav_stn").e(null);
            }
            return;
        }
        persist();
    }

    public static void persist() {
        if (bookmarks != null) {
            AppUtils.setStringPref("bookmarks_stn", AppUtils.base64Encode(bookmarks.toString()));
            // The flag lets uploadPending push this change later.
            AppUtils.setBooleanPref("bookmarks_stn_needupd", true);
        }
    }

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
            var user = FirebaseAuth.getInstance().f;
            // An empty set is never uploaded. The flag is cleared before the write.
            if (user != null && bookmarks.keys().hasNext()) {
                AppUtils.setBooleanPref("bookmarks_stn_needupd", false);
                // Reloading first means the upload sends the persisted copy, not unsaved in-memory
                // edits.
                reloadBookmarks();
                h_2.a().b().c("accs").c(user.S0()).c("fav_stn").e(AppUtils.base64Encode(bookmarks.toString()));
            }
        }
    }

    // Loads bookmarks from the account only when none are stored locally
    public static void syncFromCloud(final BookmarksCallback callback) {
        reloadBookmarks();
        // A non-empty local set wins and the account is not read.
        if (!bookmarks.keys().hasNext()) {
            var user = FirebaseAuth.getInstance().f;
            if (user != null) {
                h_2.a().b().c("accs").c(user.S0()).c("fav_stn").a(new p() {
                    @Override
                    public void b(final b_2 snapshot) {
                        new Thread() {
                            @Override
                            public void run() {
                                if (!snapshot.a.z.isEmpty()) {
                                    if (snapshot.c() != null) {
                                        String data = snapshot.c().toString();
                                        try {
                                            bookmarks = new JSONObject(AppUtils.base64Decode(data));
                                            // The value from the account is already base64, so it
                                            // is stored unchanged. If it does not parse, bookmarks
                                            // stay empty and onError runs.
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
                    public void c(c_2 error) {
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
        AppUtils.setBooleanPref("bookmarks_stn_needupd", false);
    }

    public static boolean isBookmarked(String id) {
        if (bookmarks != null) {
            // optString gives "" for a missing key, so any non-empty stored value counts as
            // bookmarked.
            return !bookmarks.optString(id).equals("");
        }
        return false;
    }
}
