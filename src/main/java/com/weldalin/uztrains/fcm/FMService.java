/*
 * Handles incoming push messages by copying their key/value data into Intent extras and reading
 * them back as a Bundle. When the type is "nts", "trn" or "mta" and a notice value is present, it
 * resets that notice's stored long preference and "last_df_v" to 0.
 */
package com.weldalin.uztrains.fcm;

import android.content.Intent;
import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.schedule.AppUtils;

public class FMService extends FirebaseMessagingService {
    /**
     * Nothing is done when the service reports dropped messages.
     */
    @Override
    public final void onDeletedMessages() {

    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        BaseBundle data = intent.getExtras();
        if (data == null) return;
        String type = data.getString("type");
        if (type == null) return;
        if (type.equals("nts") || type.equals("trn") || type.equals("mta")) {
            String notice = data.getString("notice");
            if (notice == null) return;
            AppUtils.setLongPref("data_sm_" + notice, 0);
            AppUtils.setLongPref("last_df_v", 0);
        }
    }
}
