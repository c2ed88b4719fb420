package app.trains;

import app.schedule.AppUtils;

public final class FailureLogger implements e6.d_2 {
  @Override
  public final void e(Exception error) {
    // Any failure, whatever the exception, stores 0 under data_vs_vis-ua.
    AppUtils.setLongPref("data_vs_vis-ua", 0L);
  }
}
