/*
 * Exercises the shared-resource helper against the LauncherShare server. Setup waits until the
 * helper has found exactly one share with at least one scanner. The tests then check the share's
 * reported name and printer, scans that return the stub image as base64, two scans in flight at
 * once, null for an empty or failed reply and for an unknown scanner, and that raw printing
 * reaches only the named host. Asynchronous results are awaited by polling, with
 * TestSupport.until, the lists that the callbacks fill.
 */
package com.bravimex.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import stubs.LauncherShare;
import stubs.StubFiles;

@RunWith(RobolectricTestRunner.class)
public class AALSharedResHelperTest {
    private AALSharedResHelper helper;

    @Before
    public void findShares() throws Exception {
        // The scan probes the whole /24 of this address: only ever this JVM's own namespace.
        assertEquals("198.51.100.1", LANPortScanner.getLocalIpAddress());
        LauncherShare.start();
        helper = new AALSharedResHelper();
        // Waits for both conditions, so the tests can call get(0) on the shares and on the
        // scanners without racing the search.
        TestSupport.until(() -> helper.getFoundShares().size() == 1 && helper.getFoundShares().get(0).getScanners().size() > 0);
    }

    @Test
    public void findsTheShareWithItsCapabilitiesAndScansThroughIt() throws Exception {
        AALSharedResHelper.LauncherSharedResource share = helper.getFoundShares().get(0);
        // The host address carries the scheme and port 2734, the same form printRaw takes.
        assertEquals("http://198.51.100.1:2734", share.getHostAddress());
        assertEquals("Office Launcher", share.getHostName());
        assertTrue(share.getHasRawPrinter());
        assertEquals("Front Desk Printer", share.getRawPrinterName());
        // the scanner with neither feeder nor flatbed is left out
        assertEquals(1, share.getScanners().size());
        assertEquals("scan-1", share.getScanners().get(0).getScannerId());

        List<String> scans = new ArrayList<>();
        helper.scanDocument(share.getScanners().get(0), "feeder", scans::add);
        TestSupport.until(() -> !scans.isEmpty());
        // The scan result must equal the stub image file's bytes encoded to base64.
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(StubFiles.data("scan.png").toPath())), scans.get(0));
    }

    @Test
    public void twoScansInFlightEachAnswerTheirOwnListener() throws Exception {
        AALSharedResHelper.LauncherSharedResourceScanner scanner = helper.getFoundShares().get(0).getScanners().get(0);
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // Two scans are started back to back with different sources; each listener must be called
        // exactly once, and both get the same image.
        helper.scanDocument(scanner, "feeder", first::add);
        helper.scanDocument(scanner, "flatbed", second::add);
        TestSupport.until(() -> first.size() == 1 && second.size() == 1);
        assertNotNull(first.get(0));
        assertEquals(first.get(0), second.get(0));
    }

    @Test
    public void anEmptyOrFailedScanReplyGivesNull() throws Exception {
        AALSharedResHelper.LauncherSharedResource share = helper.getFoundShares().get(0);
        HttpServer empty = HttpServer.create(new InetSocketAddress(0), 0);
        empty.createContext("/", exchange -> {
            // Length -1 sends no body, so the scan reply is empty.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // Pointing the share at the empty server makes its scanner's next request go there, which
        // shows the scanner takes its address from the share.
        share.setHostAddress("http://198.51.100.1:" + empty.getAddress().getPort());
        List<String> scans = new ArrayList<>();
        helper.scanDocument(share.getScanners().get(0), null, scans::add);
        TestSupport.until(() -> scans.size() == 1);

        // nothing answers on that port any more
        empty.stop(0);
        helper.scanDocument(share.getScanners().get(0), null, scans::add);
        TestSupport.until(() -> scans.size() == 2);
        // Arrays.asList is used because List.of rejects null elements.
        assertEquals(Arrays.asList(null, null), scans);
    }

    @Test
    public void printRawPostsToTheShareItNames() throws Exception {
        String line = "receipt " + System.nanoTime();
        // No share is at this host; the test checks only that this text never reaches the real
        // share.
        helper.printRaw("http://198.51.100.9:2734", "elsewhere " + line);
        helper.printRaw("http://198.51.100.1:2734", line);
        TestSupport.until(() -> LauncherShare.printed().contains(line));
        assertTrue(!LauncherShare.printed().contains("elsewhere " + line));
    }

    @Test
    public void anUnknownScannerGivesNullAtOnce() {
        List<String> scans = new ArrayList<>();
        helper.scanDocument(null, null, scans::add);
        helper.scanDocument(helper.new LauncherSharedResourceScanner(), null, scans::add);
        // Both answers are checked straight away, without until, so an unknown or null scanner
        // must call the listener before scanDocument returns.
        assertEquals(2, scans.size());
        assertNull(scans.get(0));
        assertNull(scans.get(1));
    }
}
