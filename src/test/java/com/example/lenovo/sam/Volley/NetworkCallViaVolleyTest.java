/*
 * Tests NetworkCallViaVolley's listener contract: each request ends in exactly one call with
 * (tokenError, response, message). Four requests cover a good reply, a refused connection key, an
 * HTTP 500 plain-text reply from a local server, and a closed port. calls records every listener
 * call in order, and post checks that each request added exactly one.
 */
package com.example.lenovo.sam.Volley;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.example.lenovo.sam.AppTestCase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkCallViaVolleyTest extends AppTestCase {
    private static final String URL = "https://x/SAMS/webservices/samswebservice.asmx/";
    private final List<Object[]> calls = new ArrayList<>();

    @Test
    public void everyRequestEndsInExactlyOneListenerCall() throws Exception {
        // A good login gives tokenError false, the raw JSON text as the response, and no message.
        Object[] reply = post("EmployeeLogin", "SAMS", 1);
        assertEquals(false, reply[0]);
        assertTrue(((String) reply[1]).contains("\"UserName\":\"Ravi Menon\""));
        assertEquals(null, reply[2]);

        // A wrong connection key gives tokenError true, no response, and the server's message.
        assertArrayEquals(new Object[] {true, null, "Invalid connection key"}, post("EmployeeLogin", "KEY", 2));

        // Binding to port 0 takes a free local port. The handler answers every path with a 500 and
        // a plain-text body.
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        plain.createContext("/", exchange -> {
            byte[] body = "Internal failure".getBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        plain.start();
        System.setProperty("sams.server", "http://127.0.0.1:" + plain.getAddress().getPort());
        try {
            // While sams.server names this server, the 500 reply ends with false, null and null:
            // no token error, no response and no message.
            assertArrayEquals(new Object[] {false, null, null}, post("GetCluster", "SAMS", 3));
        } finally {
            plain.stop(0);
        }

        // After plain has stopped, sams.server still names its port, so the connection fails and
        // the listener gets "NO CONNECTION ERROR".
        assertArrayEquals(new Object[] {false, null, "NO CONNECTION ERROR"}, post("GetCluster", "SAMS", 4));
        // Sleeping and then idling the main looper lets any late extra delivery arrive. Still
        // having four calls shows each request called back once.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, calls.size());
    }

    /** Posts to the method with the app's kind of URL and returns the listener call that the request ended in. */
    private Object[] post(String method, String connectionKey, int callsSoFar) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("connectionKey", connectionKey);
        form.put("EmployeeID", "E1001");
        new NetworkCallViaVolley(app, (tokenError, response, message) ->
                calls.add(new Object[] {tokenError, response, message})).jsonRequest(Request.Method.POST, form, URL + method);
        // Waiting for at least callsSoFar calls and then requiring equality catches a request that
        // calls back twice.
        waitFor(() -> calls.size() >= callsSoFar);
        assertEquals(callsSoFar, calls.size());
        return calls.get(callsSoFar - 1);
    }
}
