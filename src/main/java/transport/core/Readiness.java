package transport.core;

/** Reports whether it is ready. */
public interface Readiness {
    /**
     * Reports only the current state; it gives no notice when the state changes.
     */
    boolean isReady();
}
