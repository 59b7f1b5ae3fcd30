/*
 * Checks each screen's error Snackbar for three failure kinds. Two come from a local server that
 * answers every path with status 500 or 404 and no body. The third uses a port freed right after
 * binding, so connections are refused. The base URL is swapped before the screens start, and await
 * runs the looper until the expected text appears or ten seconds pass.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.rendaza.milangames.Utility.AppConstent;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

public class ErrorsTest extends AppRun {

    @Test
    public void httpErrorsAndRefusedConnectionsShowTheirMessages() throws Exception {
        // A one-element array lets the handler lambda see the code that the loop sets.
        int[] code = {500};
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(code[0], -1);
            exchange.close();
        });
        failing.start();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Code 0 marks the refused-connection case and selects closedPort below instead of the
        // server's port.
        int[][] cases = {{500, R.string.internalserver}, {404, R.string.error404}, {0, R.string.serverError}};
        for (int[] error : cases) {
            code[0] = error[0];
            int port = error[0] == 0 ? closedPort : failing.getAddress().getPort();
            AppConstent.baseUrl = "http://127.0.0.1:" + port + "/";
            String expected = context.getString(error[1]);
            for (Class<? extends Activity> screen : new Class[]{Home.class, PointAddActivity.class, BithistoryStar.class}) {
                Activity activity = Robolectric.buildActivity(screen).setup().get();
                await(() -> expected.equals(snackbar(activity)));
                assertEquals(screen.getSimpleName() + " " + error[0], expected, snackbar(activity));
            }
        }
        failing.stop(0);
    }
}
