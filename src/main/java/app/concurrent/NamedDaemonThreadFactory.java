/*
 * Creates threads that all carry the configured name and daemon flag, for use wherever a
 * ThreadFactory is accepted; the name goes through checks.NullChecks.checkNotNull on each call
 * rather than in the constructor.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory
        implements ThreadFactory {

    public final String name;
    public final boolean daemon;

    public NamedDaemonThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable r) {
        String name2 = this.name;
        boolean daemon2 = this.daemon;
        checks.NullChecks.checkNotNull(name2, "$name");
        Thread thread = new Thread(r, name2);
        thread.setDaemon(daemon2);
        return thread;
    }
}
