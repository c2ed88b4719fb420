/*
 * When a Play services task fails, resets the stored long preference "data_vs_vis-ua" to zero.
 */
package app.trains;

import app.schedule.AppUtils;

public final class FailureLogger implements com.google.android.gms.tasks.OnFailureListener {
  @Override
  public final void onFailure(Exception error) {
    AppUtils.setLongPref("data_vs_vis-ua", 0L);
  }
}
