package core;

import config.ConfigManager;

/**
 * Holds the window's default config, which StartupThread registers. The status and navigation
 * bars themselves are set through WindowInsetsControllerCompat (Core.applyStatusBar).
 */
public final class WindowController {

    public static final ConfigManager.Config DEFAULT_CONFIG = new ConfigManager.Config("WindowController");

    private WindowController() {
    }
}
