/*
 * Copies the app's preferences between local storage and one base64 string in the Firebase
 * Realtime Database under the signed-in user's node. uploadSettings reads each preference through
 * AppUtils with a local default, packs them into a JSONObject, encodes its text and writes it in
 * one setValue call. downloadSettings reads that node once, decodes and parses it, and writes each
 * value back through the matching AppUtils setter before reporting through SyncCallback. Both
 * methods need a signed-in FirebaseAuth user. A download that finds nothing stored falls back to
 * an upload, so the first sync on an account seeds the remote copy from the device.
 */
package app.schedule;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mirrors a fixed list of preferences to the remote path "accs" / user id / "s" as
 * base64-encoded JSON text. Upload and download must name the same keys with matching types,
 * because each key written by one method is read back by the other.
 */
public final class SettingsSync {

    /**
     * Builds the full snapshot and overwrites the remote node. The node holds a single string, so
     * each upload replaces every stored key rather than merging with them. When no user is signed
     * in it does nothing and reports nothing.
     */
    public static void uploadSettings() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            // Key order here does not matter to the stored JSON, but every key added must also be
            // read in downloadSettings, with the same JSON name and a matching opt accessor.
            JSONObject jsettings = new JSONObject();
            try {
                // The second argument of each getter is the local default, used only when the
                // preference has never been set on this device; downloadSettings does not reuse
                // these defaults.
                jsettings.put("lst_stn", AppUtils.getStringPref("lst_stn", ""));
                jsettings.put("lst_seaf", AppUtils.getStringPref("lst_seaf", ""));
                jsettings.put("lst_seat", AppUtils.getStringPref("lst_seat", ""));
                jsettings.put("check_ride", AppUtils.getBooleanPref("check_ride", false));
                jsettings.put("notice_tr", AppUtils.getBooleanPref("notice_tr", true));
                // Integer preferences go through getIntPref and are read back with optInt, so
                // changing a preference's type means changing both methods together.
                jsettings.put("sound_param", AppUtils.getIntPref("sound_param", 0));
                jsettings.put("scrooll_coll", AppUtils.getBooleanPref("scrooll_coll", true));
                jsettings.put("show_link", AppUtils.getBooleanPref("show_link", false));
                jsettings.put("image_stn", AppUtils.getBooleanPref("image_stn", true));
                jsettings.put("sort_stn", AppUtils.getBooleanPref("sort_stn", false));
                jsettings.put("map_stn_name", AppUtils.getBooleanPref("map_stn_name", true));
                jsettings.put("theme_mode", AppUtils.getIntPref("theme_mode", 0));
                // The JSON key differs from the preference name here: local "style_mode" is stored
                // remotely as "t_style_mode", and downloadSettings maps it back the same way.
                jsettings.put("t_style_mode", AppUtils.getIntPref("style_mode", 0));
                jsettings.put("rate_appq", AppUtils.getBooleanPref("rate_appq", false));
                jsettings.put("wtransf", AppUtils.getBooleanPref("wtransf", true));
                jsettings.put("scrooll_auto", AppUtils.getBooleanPref("scrooll_auto", true));
                jsettings.put("tint_train", AppUtils.getBooleanPref("tint_train", true));
                jsettings.put("animate", AppUtils.getBooleanPref("animate", true));
                jsettings.put("only_best", AppUtils.getBooleanPref("only_best", true));
                jsettings.put("sea_transf_type", AppUtils.getIntPref("sea_transf_type", 0));
                jsettings.put("sea_transf_time", AppUtils.getIntPref("sea_transf_time", 0));
                jsettings.put("show_sub1", AppUtils.getBooleanPref("show_sub1", true));
                jsettings.put("show_exp1", AppUtils.getBooleanPref("show_exp1", true));
                jsettings.put("show_reg1", AppUtils.getBooleanPref("show_reg1", true));
                jsettings.put("show_cargo1", AppUtils.getBooleanPref("show_cargo1", true));
                jsettings.put("show_aero1", AppUtils.getBooleanPref("show_aero1", true));
                jsettings.put("show_city1", AppUtils.getBooleanPref("show_city1", true));
                jsettings.put("show_serv1", AppUtils.getBooleanPref("show_serv1", true));
                jsettings.put("show_pass1", AppUtils.getBooleanPref("show_pass1", true));
                jsettings.put("show_passf1", AppUtils.getBooleanPref("show_passf1", true));
                jsettings.put("show_passr1", AppUtils.getBooleanPref("show_passr1", true));
                jsettings.put("show_sub2", AppUtils.getBooleanPref("show_sub2", true));
                jsettings.put("show_exp2", AppUtils.getBooleanPref("show_exp2", true));
                jsettings.put("show_reg2", AppUtils.getBooleanPref("show_reg2", true));
                jsettings.put("show_cargo2", AppUtils.getBooleanPref("show_cargo2", true));
                jsettings.put("show_aero2", AppUtils.getBooleanPref("show_aero2", true));
                jsettings.put("show_city2", AppUtils.getBooleanPref("show_city2", true));
                jsettings.put("show_serv2", AppUtils.getBooleanPref("show_serv2", true));
                jsettings.put("show_pass2", AppUtils.getBooleanPref("show_pass2", true));
                jsettings.put("show_passf2", AppUtils.getBooleanPref("show_passf2", true));
                jsettings.put("show_passr2", AppUtils.getBooleanPref("show_passr2", true));
                jsettings.put("show_sub3", AppUtils.getBooleanPref("show_sub3", true));
                jsettings.put("show_exp3", AppUtils.getBooleanPref("show_exp3", true));
                jsettings.put("show_reg3", AppUtils.getBooleanPref("show_reg3", true));
                jsettings.put("show_cargo3", AppUtils.getBooleanPref("show_cargo3", true));
                jsettings.put("show_aero3", AppUtils.getBooleanPref("show_aero3", true));
                jsettings.put("show_city3", AppUtils.getBooleanPref("show_city3", true));
                jsettings.put("show_serv3", AppUtils.getBooleanPref("show_serv3", true));
                jsettings.put("show_pass3", AppUtils.getBooleanPref("show_pass3", true));
                jsettings.put("show_passf3", AppUtils.getBooleanPref("show_passf3", true));
                jsettings.put("show_passr3", AppUtils.getBooleanPref("show_passr3", true));
                jsettings.put("lv_main", AppUtils.getBooleanPref("lv_main", true));
                jsettings.put("lv_sub", AppUtils.getBooleanPref("lv_sub", true));
                jsettings.put("kv_main", AppUtils.getBooleanPref("kv_main", true));
                jsettings.put("kv_sub", AppUtils.getBooleanPref("kv_sub", true));
                jsettings.put("kv_nrth", AppUtils.getBooleanPref("kv_nrth", true));
                jsettings.put("lv_main2", AppUtils.getBooleanPref("lv_main2", true));
                jsettings.put("lv_sub2", AppUtils.getBooleanPref("lv_sub2", true));
                jsettings.put("kv_main2", AppUtils.getBooleanPref("kv_main2", true));
                jsettings.put("kv_sub2", AppUtils.getBooleanPref("kv_sub2", true));
                jsettings.put("kv_nrth2", AppUtils.getBooleanPref("kv_nrth2", true));
                jsettings.put("search_prop_stn", AppUtils.getBooleanPref("search_prop_stn", false));
                jsettings.put("names_train", AppUtils.getBooleanPref("names_train", false));
                jsettings.put("colored", AppUtils.getBooleanPref("colored", true));
                jsettings.put("addinfo", AppUtils.getBooleanPref("addinfo", true));
                jsettings.put("addinfop", AppUtils.getBooleanPref("addinfop", true));
                jsettings.put("addinfoc", AppUtils.getBooleanPref("addinfoc", false));
                // NoticeIds supplies its own value here; download reads it back with optString and
                // hands it to NoticeIds.setIds, so that method receives it as text.
                jsettings.put("notice_ids", NoticeIds.getIds());
            } catch (JSONException e) {
                // A failed put only logs the stack trace; execution continues, and the object as
                // built so far is still encoded and uploaded below.
                e.printStackTrace();
            }
            // AppUtils base64-encodes the JSON text before storage, and downloadSettings reverses
            // this with AppUtils.base64Decode. setValue is not awaited, so the write finishes in
            // the background and no result reaches the caller.
            FirebaseDatabase.getInstance().getReference().child("accs").child(user.getUid()).child("s").setValue(AppUtils.base64Encode(jsettings.toString()));
        }
    }

    /**
     * Reports its outcome through syncCallback. With no user signed in, onFailure runs on this
     * thread; otherwise onSuccess or onFailure runs later from the Firebase listener.
     */
    public static void downloadSettings(SyncCallback syncCallback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            // A single-value listener fires once with the current contents and then detaches, so
            // later remote changes are not pushed to this device.
            FirebaseDatabase.getInstance().getReference().child("accs").child(user.getUid()).child("s").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public final void onDataChange(DataSnapshot dataSnapshot) {
                    // A missing node means nothing has been uploaded for this user yet. The caller
                    // is told the download failed, and the local preferences are then uploaded to
                    // create the node.
                    if (!dataSnapshot.exists() || dataSnapshot.getValue() == null) {
                        syncCallback.onFailure();
                        SettingsSync.uploadSettings();
                        return;
                    }
                    try {
                        // getValue().toString() gives the stored base64 text. If the decoded text
                        // is not a JSON object, the constructor throws JSONException, which is
                        // handled below as a failure before any preference has been changed.
                        JSONObject jsettings = new JSONObject(AppUtils.base64Decode(dataSnapshot.getValue().toString()));
                        // Each opt accessor without a fallback yields "", false or 0 for a key
                        // absent from the stored JSON. A key missing remotely therefore overwrites
                        // the local preference with that value, instead of keeping it or applying
                        // the upload default. Example: stored JSON without "notice_tr" sets that
                        // preference to false, although uploadSettings defaults it to true.
                        AppUtils.setStringPref("lst_stn", jsettings.optString("lst_stn"));
                        AppUtils.setStringPref("lst_seaf", jsettings.optString("lst_seaf"));
                        AppUtils.setStringPref("lst_seat", jsettings.optString("lst_seat"));
                        AppUtils.setBooleanPref("check_ride", jsettings.optBoolean("check_ride"));
                        AppUtils.setBooleanPref("notice_tr", jsettings.optBoolean("notice_tr"));
                        AppUtils.setIntPref("sound_param", jsettings.optInt("sound_param"));
                        AppUtils.setBooleanPref("scrooll_coll", jsettings.optBoolean("scrooll_coll"));
                        AppUtils.setBooleanPref("show_link", jsettings.optBoolean("show_link"));
                        AppUtils.setBooleanPref("image_stn", jsettings.optBoolean("image_stn"));
                        AppUtils.setBooleanPref("sort_stn", jsettings.optBoolean("sort_stn"));
                        AppUtils.setBooleanPref("map_stn_name", jsettings.optBoolean("map_stn_name"));
                        AppUtils.setIntPref("theme_mode", jsettings.optInt("theme_mode"));
                        // Reads the remote "t_style_mode" key into the local "style_mode"
                        // preference, the reverse of the renaming in uploadSettings.
                        AppUtils.setIntPref("style_mode", jsettings.optInt("t_style_mode"));
                        AppUtils.setBooleanPref("rate_appq", jsettings.optBoolean("rate_appq"));
                        AppUtils.setBooleanPref("wtransf", jsettings.optBoolean("wtransf"));
                        AppUtils.setBooleanPref("scrooll_auto", jsettings.optBoolean("scrooll_auto"));
                        AppUtils.setBooleanPref("tint_train", jsettings.optBoolean("tint_train"));
                        AppUtils.setBooleanPref("animate", jsettings.optBoolean("animate"));
                        AppUtils.setBooleanPref("only_best", jsettings.optBoolean("only_best"));
                        AppUtils.setIntPref("sea_transf_type", jsettings.optInt("sea_transf_type"));
                        AppUtils.setIntPref("sea_transf_time", jsettings.optInt("sea_transf_time"));
                        AppUtils.setBooleanPref("show_sub1", jsettings.optBoolean("show_sub1"));
                        AppUtils.setBooleanPref("show_exp1", jsettings.optBoolean("show_exp1"));
                        AppUtils.setBooleanPref("show_reg1", jsettings.optBoolean("show_reg1"));
                        AppUtils.setBooleanPref("show_cargo1", jsettings.optBoolean("show_cargo1"));
                        AppUtils.setBooleanPref("show_aero1", jsettings.optBoolean("show_aero1"));
                        AppUtils.setBooleanPref("show_city1", jsettings.optBoolean("show_city1"));
                        AppUtils.setBooleanPref("show_serv1", jsettings.optBoolean("show_serv1"));
                        AppUtils.setBooleanPref("show_pass1", jsettings.optBoolean("show_pass1"));
                        AppUtils.setBooleanPref("show_passf1", jsettings.optBoolean("show_passf1"));
                        AppUtils.setBooleanPref("show_passr1", jsettings.optBoolean("show_passr1"));
                        AppUtils.setBooleanPref("show_sub2", jsettings.optBoolean("show_sub2"));
                        AppUtils.setBooleanPref("show_exp2", jsettings.optBoolean("show_exp2"));
                        AppUtils.setBooleanPref("show_reg2", jsettings.optBoolean("show_reg2"));
                        AppUtils.setBooleanPref("show_cargo2", jsettings.optBoolean("show_cargo2"));
                        AppUtils.setBooleanPref("show_aero2", jsettings.optBoolean("show_aero2"));
                        AppUtils.setBooleanPref("show_city2", jsettings.optBoolean("show_city2"));
                        AppUtils.setBooleanPref("show_serv2", jsettings.optBoolean("show_serv2"));
                        AppUtils.setBooleanPref("show_pass2", jsettings.optBoolean("show_pass2"));
                        AppUtils.setBooleanPref("show_passf2", jsettings.optBoolean("show_passf2"));
                        AppUtils.setBooleanPref("show_passr2", jsettings.optBoolean("show_passr2"));
                        AppUtils.setBooleanPref("show_sub3", jsettings.optBoolean("show_sub3"));
                        AppUtils.setBooleanPref("show_exp3", jsettings.optBoolean("show_exp3"));
                        AppUtils.setBooleanPref("show_reg3", jsettings.optBoolean("show_reg3"));
                        AppUtils.setBooleanPref("show_cargo3", jsettings.optBoolean("show_cargo3"));
                        AppUtils.setBooleanPref("show_aero3", jsettings.optBoolean("show_aero3"));
                        AppUtils.setBooleanPref("show_city3", jsettings.optBoolean("show_city3"));
                        AppUtils.setBooleanPref("show_serv3", jsettings.optBoolean("show_serv3"));
                        AppUtils.setBooleanPref("show_pass3", jsettings.optBoolean("show_pass3"));
                        AppUtils.setBooleanPref("show_passf3", jsettings.optBoolean("show_passf3"));
                        AppUtils.setBooleanPref("show_passr3", jsettings.optBoolean("show_passr3"));
                        AppUtils.setBooleanPref("lv_main", jsettings.optBoolean("lv_main"));
                        AppUtils.setBooleanPref("lv_sub", jsettings.optBoolean("lv_sub"));
                        AppUtils.setBooleanPref("kv_main", jsettings.optBoolean("kv_main"));
                        AppUtils.setBooleanPref("kv_sub", jsettings.optBoolean("kv_sub"));
                        AppUtils.setBooleanPref("kv_nrth", jsettings.optBoolean("kv_nrth"));
                        AppUtils.setBooleanPref("lv_main2", jsettings.optBoolean("lv_main2"));
                        AppUtils.setBooleanPref("lv_sub2", jsettings.optBoolean("lv_sub2"));
                        AppUtils.setBooleanPref("kv_main2", jsettings.optBoolean("kv_main2"));
                        AppUtils.setBooleanPref("kv_sub2", jsettings.optBoolean("kv_sub2"));
                        AppUtils.setBooleanPref("kv_nrth2", jsettings.optBoolean("kv_nrth2"));
                        AppUtils.setBooleanPref("search_prop_stn", jsettings.optBoolean("search_prop_stn"));
                        AppUtils.setBooleanPref("names_train", jsettings.optBoolean("names_train"));
                        AppUtils.setBooleanPref("colored", jsettings.optBoolean("colored"));
                        AppUtils.setBooleanPref("addinfo", jsettings.optBoolean("addinfo"));
                        AppUtils.setBooleanPref("addinfop", jsettings.optBoolean("addinfop"));
                        AppUtils.setBooleanPref("addinfoc", jsettings.optBoolean("addinfoc"));
                        NoticeIds.setIds(jsettings.optString("notice_ids"));
                        // Called after every setter above and NoticeIds.setIds have run, so a
                        // callback that reads preferences sees the downloaded values.
                        syncCallback.onSuccess();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures are logged and reported as failure. Unlike an empty node,
                        // they do not trigger an upload, so the unreadable remote copy stays as it
                        // is.
                        syncCallback.onFailure();
                    }
                }

                @Override
                public final void onCancelled(DatabaseError cancelError) {
                    // A cancelled read, such as one refused by database rules, is reported as
                    // failure with no upload and no preference changes.
                    syncCallback.onFailure();
                }
            });
        } else {
            // Without a signed-in user there is no node to read, so failure is reported
            // synchronously, before downloadSettings returns.
            syncCallback.onFailure();
        }
    }

    /**
     * Result channel for downloadSettings. onFailure covers no user, no stored data, unreadable
     * data and a cancelled read alike, so callers cannot tell these cases apart.
     */
    public interface SyncCallback {
        void onFailure();

        void onSuccess();
    }
}
