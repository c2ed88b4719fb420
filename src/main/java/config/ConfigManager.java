package config;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's registry of default configurations. StartupThread registers each part's
 * DEFAULT_CONFIG once at start; registering the same config again keeps one entry.
 */
public final class ConfigManager {

    /** A named set of defaults that a part of the app registers at start. */
    public static final class Config {
        public final String name;

        public Config(String name) {
            this.name = name;
        }
    }

    private final List<Config> configs = new ArrayList<>();

    public synchronized void register(Config config) {
        if (!configs.contains(config)) configs.add(config);
    }

    /** The registered configs, in the order they were registered. */
    public synchronized List<Config> getRegistered() {
        return new ArrayList<>(configs);
    }
}
