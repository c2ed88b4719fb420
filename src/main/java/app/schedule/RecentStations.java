/*
 * Keeps recently used stations as a JSON object mapping each station id to the string that
 * STN.saveValue produces. The object is stored Base64-encoded under the "rec_stn" preference and
 * mirrored to the Firebase Realtime Database at accs/<uid>/rec_stn. putStation changes only the
 * in-memory object; saveCache writes it to preferences and sets "rec_stn_needupd", which
 * uploadPending checks before pushing to the cloud. syncFromCloud fills an empty local copy from
 * the cloud and reports through SyncCallback. The static cache field is the state all methods
 * share.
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

public final class RecentStations {
    /**
     * Null until getCache, loadCache, resetCache or syncFromCloud assigns it. While it is null,
     * getSavedValue and putStation do nothing.
     */
    public static JSONObject cache;

    public static void resetCache() {
        cache = new JSONObject();
        // The empty object is still stored, and the upload flag is cleared so uploadPending does
        // not push the reset to the cloud.
        AppUtils.setStringPref("rec_stn", AppUtils.base64Encode(cache.toString()));
        AppUtils.setBooleanPref("rec_stn_needupd", false);
    }

    public static JSONObject getCache () {
        // Once loaded, the in-memory object is returned. Unlike loadCache, this never rereads
        // preferences, so unsaved puts survive.
        if ( cache != null )
            return cache;
        else {
            try {
                // Stored text that does not parse as a JSON object leaves an empty cache via the
                // catch.
                cache = new JSONObject(AppUtils.base64Decode(AppUtils.getStringPref("rec_stn", "")));
            } catch (JSONException e) {
                e.printStackTrace();
                cache = new JSONObject();
            }
            return cache;
        }
    }

    public static long getRating(STN stn ) {
        if ( cache == null )
            getCache();
        // Ids not in the cache give a rating of 0.
        if ( cache != null && !cache.optString(stn.getId()).equals("") ) {
            STN cacheStn = new STN();
            // The saved string is turned back into a throwaway STN only to read its rating.
            cacheStn.loadValue(getSavedValue(stn.getId()));
            return cacheStn.getRating();
        }
        return 0;
    }

    public static String getSavedValue(String id) {
        if ( cache != null ) {
            return cache.optString(id);
        }
        return "";
    }


    public static void loadCache() {
        try {
            // Always rereads preferences, replacing the in-memory object and discarding any puts
            // not yet written by saveCache.
            cache = new JSONObject(AppUtils.base64Decode(AppUtils.getStringPref("rec_stn", "")));
        } catch (JSONException e) {
            e.printStackTrace();
            cache = new JSONObject();
        }
    }

    public static void syncFromCloud( SyncCallback callback ) {
        loadCache();
        // The cloud is consulted only when the local copy is empty; a non-empty cache reports
        // success right away.
        if ( !cache.keys().hasNext() ) {
            FirebaseUser fbUser = FirebaseAuth.getInstance().getCurrentUser();
            if (fbUser != null) {
                FirebaseDatabase.getInstance().getReference().child("accs").child(fbUser.getUid()).child("rec_stn").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The work and the callback run on this new thread, so callers must switch
                        // threads before touching views.
                        new Thread() {
                            @Override
                            public void run() {
                                if ( dataSnapshot.exists() && dataSnapshot.getValue()!=null ) {
                                    String cacheStr = dataSnapshot.getValue().toString();
                                    try {
                                        // The cloud holds the same Base64 text as the preference,
                                        // so it is stored as-is. On a JSON error the cache stays
                                        // as loaded, which is empty, and onFailure follows.
                                        cache = new JSONObject(AppUtils.base64Decode(cacheStr));
                                        AppUtils.setStringPref("rec_stn", cacheStr);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if ( cache.keys().hasNext() )
                                        callback.onSuccess();
                                    else callback.onFailure();
                                } else {
                                    callback.onFailure();
                                }
                            }
                        }.start();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onFailure();
                    }
                });
            } else {
                // With no signed-in user there is nothing to fetch.
                callback.onFailure();
            }
        } else {
            callback.onSuccess();
        }
    }

    public static void saveCache() {
        AppUtils.setStringPref("rec_stn", AppUtils.base64Encode(cache.toString()));
        // Marks the saved data for the next uploadPending.
        AppUtils.setBooleanPref("rec_stn_needupd", true);
    }

    public static void putStation(STN stn) {
        if ( cache != null ) {
            try {
                // The station id is the key, so putting a station again replaces its earlier
                // entry. Call saveCache afterwards to persist it.
                cache.put(stn.getId(), stn.saveValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void uploadPending() {
        // Uploads only when a save is pending, a user is signed in and the cache holds at least
        // one entry.
        if ( AppUtils.getBooleanPref("rec_stn_needupd", false) ) {
            FirebaseUser fbUser = FirebaseAuth.getInstance().getCurrentUser();
            if (fbUser != null) {
                if ( cache.keys().hasNext() ) {
                    AppUtils.setBooleanPref("rec_stn_needupd", false);

                    // Reloading first makes the upload match what saveCache last wrote, not puts
                    // made after it.
                    loadCache();
                    // The write reuses the preference's Base64 form, which syncFromCloud decodes
                    // on the way back.
                    FirebaseDatabase.getInstance().getReference().child("accs").child(fbUser.getUid()).child("rec_stn").setValue(AppUtils.base64Encode(cache.toString()));
                }
            }
        }
    }

    public interface SyncCallback {
        void onSuccess();
        void onFailure();
    }
}
