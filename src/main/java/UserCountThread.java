/*
 * Reports this device to a counting service on a background thread. run builds a device identifier
 * with getImei and puts it in the query string of a fixed HTTP URL. It then calls fetch, which
 * returns the response body as a String. run discards both the result and any exception.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

class UserCountThread extends Thread {

    public UserCountThread(LoginMidlet midlet) {
        this.midlet = midlet;
    }
    private final LoginMidlet midlet; 
   
 
    public void run() {
        String imei = getImei();
        try {
            fetch("http://" + "203.0.113.10" + ":8080/ApplicationUserCount/setUserDetails?uniqueId=" + imei + "&platformId=4&applicationId=13");
        } catch (Exception e) {
        }
    }

    public String getImei() {
        String imei = "";
        try {
            // query vendor-specific system properties for the IMEI
            imei = System.getProperty("com.imei");
            // Each check treats null, an empty string or the literal text null as no value and
            // tries the next property in turn; the first property that yields anything else is
            // kept.
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("phone.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("com.nokia.IMEI");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("com.nokia.mid.imei");
            }

            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("com.sonyericsson.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("IMEI");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("com.motorola.IMEI");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("com.samsung.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("com.siemens.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("imei");
            }
        } catch (Exception e) {
        }

        // Only a null result is replaced by the fallback. If the last property read gave an empty
        // string or the text null, that value is returned as it is. An exception while reading
        // properties keeps whatever was read last.
        if (imei == null) {
            return "111111111111111";
        }

        return imei;
    }

    public String fetch(String url) throws IOException {

        StringBuffer response = new StringBuffer();
        HttpConnection conn = null;
        InputStream is = null;

        long len = 0;
        int ch = 0;
        System.out.println("making http conn =" + conn);
        System.out.println("url is=" + url);
        try {
            conn = (HttpConnection) Connector.open(url);
        } catch (Exception e) {
        }

        // If Connector.open failed above, conn is still null and this call throws
        // NullPointerException. The catch turns that into a null return, as it does for an I/O
        // failure here.
        try {
            is = conn.openInputStream();
        } catch (Exception e) {
            return null;
        }

        try {
            len = conn.getLength();
            int rc = conn.getResponseCode();
            // A non-200 status throws after the stream is already open; the finally block still
            // closes the stream and the connection before the exception reaches the caller.
            if (rc != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP response code: " + rc);
            }
            // Each byte read becomes one char of the response, so a multi-byte character arrives
            // as several chars. With a declared length, at most that many bytes are read;
            // otherwise reading stops at the end of the stream.
            if (len != -1) {
                for (int i = 0; i < len; i++) {
                    if ((ch = is.read()) != -1) {
                        response.append((char) ch);
                    }
                }
            } else {
                while ((ch = is.read()) != -1) {
                    len = is.available();
                    response.append((char) ch);
                }
            }
        } finally {
            is.close();
            conn.close();
        }
        System.out.println("response is=" + response.toString());
        return response.toString();
    }
}
