/*
 * Robolectric tests for ApeMarketStatLogger, checking the form bodies it posts to the stub
 * server's logsale.php and logstat.php. Posting is asynchronous, so each test polls the stub's
 * record of posts before it asserts. It checks that the install flag i=1 goes only on the first
 * post from a logger, and how getQuery encodes pairs.
 */
package com.bravimex.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class ApeMarketStatLoggerTest {
    /**
     * A per-instance app id lets posted() keep only this test's forms out of the stub's log of
     * posted forms, which other tests also write to.
     */
    private final String id = "app" + System.nanoTime();

    @Before
    public void startServer() throws Exception {
        MarketServer.start();
    }

    private List<String> posted(String script) throws Exception {
        List<String> mine = new ArrayList<>();
        for (String form : MarketServer.posted(script)) {
            // The app id is the first field of every form, so a prefix match on "a=<id>&" is
            // enough.
            if (form.startsWith("a=" + id + "&")) {
                mine.add(form);
            }
        }
        return mine;
    }

    private void awaitPosts(String script, int count) throws Exception {
        // Waits until at least count forms for this id have reached the script.
        TestSupport.until(() -> posted(script).size() >= count);
    }

    @Test
    public void postsStatsAndSalesWithTheInstallFlagOnlyUntilTheFirstOfThem() throws Exception {
        ApeMarketStatLogger logger = new ApeMarketStatLogger(RuntimeEnvironment.getApplication(), id, "2");
        // The sale goes first, so the stat that follows carries i=0: whichever post comes first
        // uses up the install flag.
        logger.logSale("0.99");
        awaitPosts("logsale.php", 1);
        logger.logStat("1.0");
        awaitPosts("logstat.php", 1);
        assertEquals(List.of("a=" + id + "&p=2&pr=0.99"), posted("logsale.php"));
        assertEquals(List.of("a=" + id + "&p=2&i=0&v=1.0"), posted("logstat.php"));
    }

    @Test
    public void theFirstStatIsAnInstall() throws Exception {
        ApeMarketStatLogger logger = new ApeMarketStatLogger(RuntimeEnvironment.getApplication(), id, "3");
        logger.logStat("1.0");
        awaitPosts("logstat.php", 1);
        logger.logStat("1.0");
        awaitPosts("logstat.php", 2);
        assertEquals(List.of("a=" + id + "&p=3&i=1&v=1.0", "a=" + id + "&p=3&i=0&v=1.0"), posted("logstat.php"));
    }

    @Test
    public void getQueryEncodesBothSidesAndFailsOnANullValue() throws Exception {
        // An empty list gives "". Keys and values are both form-encoded as UTF-8, so the space
        // becomes "+", "&" becomes "%26", "=" becomes "%3D" and "é" becomes "%C3%A9". A null value
        // throws NullPointerException.
        assertEquals("", ApeMarketStatLogger.getQuery(new ArrayList<Pair>()));
        assertEquals("cat=a+b&k%26=%3D%C3%A9", ApeMarketStatLogger.getQuery(List.of(new Pair("cat", "a b"), new Pair("k&", "=é"))));
        assertThrows(NullPointerException.class, () -> ApeMarketStatLogger.getQuery(List.of(new Pair("v", null))));
    }
}
