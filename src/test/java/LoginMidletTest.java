/*
 * Runs the whole MIDlet in MicroEmulator's Headless runner inside this JVM, with
 * stubs/StandInServer.java started as a child process and set as the HTTP proxy, so picture loads
 * and the install report reach that local server. The app starts once for the class, and every
 * test shares the same midlet, so the screen and loader state left by one test carries into the
 * next. Tests send commands through the emulator's display access as a key press would, then poll
 * with await because screens and picture loads change on other threads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the app in MicroEmulator (Headless) in this JVM, with the stand-in server behind the proxy. */
public class LoginMidletTest {

    /**
     * Given to the app as a vendor IMEI property and expected back in the server's log line.
     */
    static final String DEVICE_ID = "358240051111110";
    static Process stub;
    /**
     * Receives every server output line after the first; a separate thread drains them so the
     * child process never stalls on a full pipe.
     */
    static final LinkedBlockingQueue<String> stubOutput = new LinkedBlockingQueue<>();
    static LoginMidlet midlet;
    static Displayable shownAtStart;
    /**
     * Filled from whichever thread fails, while a test reads it, hence a list that is safe to add
     * to concurrently.
     */
    static final java.util.List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startApp() throws Exception {
        // Argument 0 makes the server pick a free port; the java launcher runs the source file
        // directly, and stderr is merged so errors land in stubOutput too.
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/StandInServer.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
        String first = out.readLine();
        new Thread(() -> out.lines().forEach(stubOutput::add)).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The first line ends with the port after its last space, so "listening on port 54321"
        // gives 54321.
        System.setProperty("http.proxyPort", first.substring(first.lastIndexOf(' ') + 1));
        System.setProperty("java.awt.headless", "true");
        // a vendor key after the first four, so the report needs getImei's later lookups
        System.setProperty("com.samsung.imei", DEVICE_ID);
        // Installed before the app starts so exceptions on emulator and loader threads are
        // recorded; aTipWithoutPictureOrTextStillOpens expects none.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        Headless.main(new String[] {"--appclassloader", "system", "LoginMidlet"});
        midlet = (LoginMidlet) MIDletBridge.getCurrentMIDlet();
        // startApp sets the list as the first screen, so a non-null current screen means the app
        // is up.
        await(() -> current() != null);
        shownAtStart = current();
    }

    @AfterClass
    public static void stop() {
        System.clearProperty("com.samsung.imei");
        stub.destroy();
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to ten seconds for the condition; the display changes screens on its own thread. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make ten seconds; a timeout returns silently, so each caller asserts
        // afterwards.
        for (int wait = 0; !condition.getAsBoolean() && wait < 200; wait++) {
            Thread.sleep(50);
        }
    }

    /** Chooses the list's entry i as the phone does, then waits for its screen and picture. */
    static void choose(int i) throws InterruptedException {
        // Selection comes first because commandAction reads getSelectedIndex to choose the tip.
        midlet.list.setSelectedIndex(i, true);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess()
                .commandAction(List.SELECT_COMMAND, midlet.list);
        await(() -> !midlet.loading && current() == midlet.tip);
        assertTrue("load ended", !midlet.loading);
        assertSame(midlet.tip, current());
    }

    @Test
    public void opensOnTheListOfTheFeedsHeadings() {
        List list = (List) shownAtStart;
        ArrayList<String> headings = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            headings.add(list.getString(i));
        }
        assertEquals(Arrays.asList("Drink enough water", "Sleep at regular hours",
                "Eat a colourful plate", "Breakfast counts", "Walk after meals"), headings);
    }

    @Test
    public void aChosenTipShowsItsPictureFromTheImageStore() throws Exception {
        // Entry 2 of the feed is the plate tip; dimensions are compared because the loaded image
        // and the file on disk are different image types.
        choose(2);
        assertEquals("Eat a colourful plate", midlet.tip.getTitle());
        BufferedImage file = ImageIO.read(new File("stubs/imagestorage/plate.png"));
        assertEquals(file.getWidth(), midlet.loader.imageItem.getImage().getWidth());
        assertEquals(file.getHeight(), midlet.loader.imageItem.getImage().getHeight());
        // Slot 2, as commandAction appends the date, then the details, then the image item.
        assertSame(midlet.loader.imageItem, midlet.tip.get(2));
    }

    @Test
    public void aTipWithoutPictureOrTextStillOpens() throws Exception {
        choose(0);
        // Entry 0 leaves a picture on the shared item first, so a null image for entry 3 shows
        // that old picture was cleared.
        choose(3);
        assertEquals("Breakfast counts", midlet.tip.getTitle());
        assertNull(midlet.loader.imageItem.getImage());
        choose(0);
        assertEquals("[]", uncaught.toString());
    }

    @Test
    public void aLoadWhoseConnectionCannotOpenStillEnds() throws Exception {
        // Sets the flag as commandAction would; the unknown scheme makes opening the connection
        // fail.
        midlet.loading = true;
        midlet.loader.load("nosuch://images.example/water.png");
        await(() -> !midlet.loading);
        assertTrue("load ended", !midlet.loading);
    }

    @Test
    public void backReturnsToTheList() throws Exception {
        choose(0);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(midlet.back, midlet.tip);
        await(() -> current() == midlet.list);
        assertSame(midlet.list, current());
    }

    @Test
    public void reportsTheInstallWithTheDevicesId() throws Exception {
        // The server prints one line per report; count=1 because its set of ids starts empty in
        // each new server process.
        assertEquals("user count: uniqueId=" + DEVICE_ID + " platformId=4 applicationId=13 count=1",
                stubOutput.poll(20, TimeUnit.SECONDS));
    }
}
