/*
 * Checks network reachability by opening a TCP connection off the main thread, then passes true or
 * false to a callback. The constructor calls execute() itself, so creating an instance starts the
 * check. An AsyncTask runs only once, so each check needs a new instance.
 */
package app.schedule;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public final class ConnectivityChecker extends AsyncTask<Void, Void, Boolean> {
    public ConnectivityCallback callback;

    public ConnectivityChecker (ConnectivityCallback callback ) {
        this.callback = callback;
        this.execute();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            // The address to probe is a setting, so runs and tests point it at this machine.
            Socket sock = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(System.getProperty("connectivity.host", "8.8.8.8"), Integer.getInteger("connectivity.port", 53));

            // Waits at most 1500 ms. A refused connection, an unknown host or a timeout all throw
            // IOException and give false.
            sock.connect(socketAddress, 1500);
            sock.close();

            return true;
        } catch (IOException e) { return false; }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // Runs on the main thread after doInBackground, and callback must be non-null.
        callback.onResult(result);
    }


    public interface ConnectivityCallback {
        void onResult(Boolean result);
    }
}
