/*
 * Robolectric tests of FMService.onMessageReceived. A "trn" message with a notice id zeroes that
 * notice's sync time ("data_sm_" plus the id) and "last_df_v". A message of another type, or one
 * without a notice, leaves both times alone.
 */
package com.weldalin.uztrains.fcm;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.schedule.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class FMServiceTest {

    /**
     * setupService creates the service and runs onCreate, so onMessageReceived is called on a
     * started service.
     */
    private final FMService service = Robolectric.setupService(FMService.class);

    @Before
    public void storeSyncTimes() {
        // Both times are nonzero before each test, so a reset to 0 can be told apart from a kept
        // value.
        AppUtils.setLongPref("data_sm_7", 202401011200L);
        AppUtils.setLongPref("last_df_v", 202401011200L);
    }

    private void receive(String type, String notice) {
        Bundle data = new Bundle();
        data.putString("type", type);
        // The "notice" key is left out entirely when it is null, which is the missing-notice case.
        if (notice != null) data.putString("notice", notice);
        service.onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void noticeMessageResetsTheNoticeAndDataSyncTimes() {
        receive("trn", "7");
        assertEquals(0, AppUtils.getLongPref("data_sm_7", -1));
        assertEquals(0, AppUtils.getLongPref("last_df_v", -1));
    }

    @Test
    public void otherTypeOrMissingNoticeKeepsTheSyncTimes() {
        receive("ads", "7");
        receive("nts", null);
        assertEquals(202401011200L, AppUtils.getLongPref("data_sm_7", -1));
        assertEquals(202401011200L, AppUtils.getLongPref("last_df_v", -1));
    }
}
