/*
 * Robolectric tests that build ApeCategoryHelper against the stub market server and inspect the
 * NativeListDialog it puts up. Each test starts the stub server, makes a fresh activity,
 * constructs a helper and waits until the dialog tagged "dialog" has inflated its view. It then
 * reads the NativeListItem rows from the adapter of nlv_list. The tests cover the link chosen for
 * each platform, which apps are excluded, description trimming, the list shown when no category is
 * given, and what a tapped row opens.
 */
package com.bravimex.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class ApeCategoryHelperTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity so it is up for the data the helper loads.
        MarketServer.start();
        activity = TestSupport.activity();
    }

    private NativeListDialog dialog() {
        // Null until the helper has added its dialog to this activity's fragment manager under the
        // tag "dialog".
        return (NativeListDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * Passing true as the last argument makes the helper show the dialog by itself, so this only
     * polls until the view exists. Because the lookup is by tag, each call needs an activity that
     * has no earlier dialog, which is why linksFollowThePlatform makes a new activity between
     * calls.
     */
    private ListAdapter rows(String category, String platform, String excludeId) throws Exception {
        new ApeCategoryHelper(activity, category, platform, excludeId, true);
        TestSupport.until(() -> dialog() != null && dialog().getView() != null);
        return ((ListView) dialog().getView().findViewById(R.id.nlv_list)).getAdapter();
    }

    /**
     * Collects each row's tag in adapter order; the tag is the link a tap on that row opens.
     */
    private static List<String> tags(ListAdapter rows) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            tags.add(((NativeListItem) rows.getItem(i)).getTag());
        }
        return tags;
    }

    @Test
    public void showsTheCategoryWithGooglePlayLinksAndOpensTheTappedOne() throws Exception {
        ListAdapter rows = rows("Games", "2", "101");
        // 101 is excluded, 103 has no Google Play id
        assertEquals(List.of("market://details?id=com.example.starracer"), tags(rows));
        NativeListItem item = (NativeListItem) rows.getItem(0);
        assertEquals("Star Racer", item.getTitle());
        assertEquals("Download from Google Play", item.getStatus());
        assertEquals("https://market.shop.example/app_icons/star-racer.png", item.getImageURL());

        ListView list = dialog().getView().findViewById(R.id.nlv_list);
        // A tap on position 0 must start an ACTION_VIEW intent whose data is that row's tag.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.starracer", opened.getDataString());
    }

    @Test
    public void linksFollowThePlatform() throws Exception {
        assertEquals(List.of("amzn://apps/android?p=B0EXAMPLE1", "amzn://apps/android?p=B0EXAMPLE3"), tags(rows("Games", "3", null)));
        // A new activity is needed so rows() finds the new helper's dialog and not the one left
        // from the previous call.
        activity = TestSupport.activity();
        assertEquals(List.of("sam://details?id=com.example.blockpuzzle", "sam://details?id=com.example.wordhunt"), tags(rows("Games", "7", null)));
        activity = TestSupport.activity();
        ListAdapter web = rows("Games", "1", null);
        assertEquals(List.of("https://market.shop.example/block-puzzle.html", "https://market.shop.example/star-racer.html", "https://market.shop.example/word-hunt.html"), tags(web));
        // Web rows carry no status line, unlike the "Download from Google Play" status on platform
        // 2.
        assertNull(((NativeListItem) web.getItem(0)).getStatus());
    }

    @Test
    public void descriptionsAreCutToTheirFirstLine() throws Exception {
        ListAdapter rows = rows("Games", "1", null);
        // Rows 0 and 2 are the block puzzle and word hunt apps, in the same order as the tags
        // checked above.
        assertEquals("Slide the blocks into place.", ((NativeListItem) rows.getItem(0)).getDescription());
        assertEquals("Find the hidden words.", ((NativeListItem) rows.getItem(2)).getDescription());
    }

    @Test
    public void withoutACategoryShowsAtMostSixRecentlyUpdatedApps() throws Exception {
        // A null category switches to the recently updated list, which is capped at six rows even
        // though the stub has more apps.
        ListAdapter rows = rows(null, "1", null);
        assertEquals(6, rows.getCount());
        assertEquals("Recently Updated Apps", ((TextView) dialog().getView().findViewById(R.id.nlv_title)).getText().toString());
        assertEquals("Color Farm", ((NativeListItem) rows.getItem(0)).getTitle());
    }

    @Test
    public void showCategoryItemsListWaitsForDataAndShortTagsOpenNothing() throws Exception {
        // With false as the last argument nothing is shown until showCategoryItemsList is called,
        // and a call made before the data has arrived shows nothing. The loop therefore keeps
        // calling it until the dialog appears.
        ApeCategoryHelper helper = new ApeCategoryHelper(activity, "Tools", "1", null, false);
        helper.showCategoryItemsList();
        TestSupport.until(() -> {
            helper.showCategoryItemsList();
            return dialog() != null;
        });
        ArrayList<NativeListItem> shortTag = new ArrayList<>();
        // The tag " abc " is too short to count as a link, so a tap on this row must start no
        // activity.
        shortTag.add(new NativeListItem(0, "x", null, null, null, null, null, " abc "));
        dialog().setList(shortTag);
        ((ListView) dialog().getView().findViewById(R.id.nlv_list)).performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
