/*
 * Checks ConnectivityChecker against a local socket. The probe address comes from the system
 * properties connectivity.host and connectivity.port, so each result follows whether that port is
 * open.
 */
package app.schedule;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityCheckerTest {
    @Test
    public void reportsWhetherTheProbeAddressAnswers() throws Exception {
        List<Boolean> results = new ArrayList<>();
        // Port 0 lets the system choose a free port.
        try (ServerSocket server = new ServerSocket(0)) {
            System.setProperty("connectivity.host", "127.0.0.1");
            System.setProperty("connectivity.port", String.valueOf(server.getLocalPort()));
            new ConnectivityChecker(results::add).get();
        }
        // The port is closed now: the same check fails.
        new ConnectivityChecker(results::add).get();
        // Runs what the checks posted to the main looper before the results are read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true, false), results);
    }
}
