package services;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import config.ConfigManager;

/**
 * The app's service registry. Core.onCreate calls init once; get then returns the one instance
 * of each service, or null for a type it does not hold.
 */
public final class ServiceLocator {

    private static ServiceLocator instance;

    private final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceLocator() {
    }

    public static synchronized void init(Context context) {
        instance = new ServiceLocator();
        instance.services.put(ConfigManager.class, new ConfigManager());
    }

    /** Throws IllegalStateException before init has run. */
    public static synchronized ServiceLocator getInstance() {
        if (instance == null) throw new IllegalStateException("ServiceLocator.init has not run");
        return instance;
    }

    public <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
