package app.callbacks;

/**
 * Sets a notice bell to the state just chosen (NotificationToggleListener calls it after the
 * switch).
 */
public interface NotificationCallback {
    void updateNotificationIcon();
}
