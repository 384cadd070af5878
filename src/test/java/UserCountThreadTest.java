/*
 * Calls getImei and fetch directly on a UserCountThread built without a MIDlet. KEYS are the
 * system properties getImei looks up, in its order of lookup, and the After method clears them so
 * each test starts with none set.
 */
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class UserCountThreadTest {

    static final String[] KEYS = {"com.imei", "phone.imei", "com.nokia.IMEI", "com.nokia.mid.imei",
        "com.sonyericsson.imei", "IMEI", "com.motorola.IMEI", "com.samsung.imei", "com.siemens.imei",
        "imei"};

    final UserCountThread thread = new UserCountThread(null);

    @After
    public void clearKeys() {
        for (String key : KEYS) {
            System.clearProperty(key);
        }
    }

    @Test
    public void getImeiTriesEachVendorKeyInTurn() {
        // With no key set, getImei falls back to this fixed fifteen-digit value.
        assertEquals("111111111111111", thread.getImei());
        System.setProperty("imei", "last");
        assertEquals("last", thread.getImei());
        System.setProperty("IMEI", "earlier");
        assertEquals("earlier", thread.getImei());
        // Both keys come before IMEI, yet the text "null" and the empty value are passed over, so
        // "earlier" still wins.
        System.setProperty("com.nokia.mid.imei", "null");
        System.setProperty("com.sonyericsson.imei", "");
        assertEquals("earlier", thread.getImei());
    }

    @Test(expected = IOException.class)
    public void fetchThrowsForAStatusOtherThan200() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Status 204 with length -1 sends no body; fetch must throw since only 200 counts as
            // success.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            thread.fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        } finally {
            server.stop(0);
        }
    }
}
