/*
 * Holds per-call stub settings: a flag read from the GRPC_CLIENT_CALL_REJECT_RUNNABLE environment
 * variable at class load, a key named "internal-stub-type", and the three stub styles.
 */
package app.stub;

import androidx.activity.k_2;

import io.grpc.b_2;

import java.util.logging.Logger;

public final class ClientStubs {

    private static final Logger logger = Logger.getLogger(ClientStubs.class.getName());

    private static boolean rejectRunnable;

    static {
        // Boolean.parseBoolean is true only for "true" in any letter case; otherwise, or when the
        // call above returns true, the flag stays false.
        if (!k_2.s(System.getenv("GRPC_CLIENT_CALL_REJECT_RUNNABLE"))) {
            rejectRunnable = Boolean.parseBoolean(System.getenv("GRPC_CLIENT_CALL_REJECT_RUNNABLE"));
        }
    }

    public static final b_2.a_2<StubType> stubType = new b_2.a_2<>("internal-stub-type");

    public enum StubType {
        BLOCKING,
        FUTURE,
        ASYNC
    }
}
