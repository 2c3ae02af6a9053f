/*
 * Robolectric tests for NativeListAdapter. Each test wraps one NativeListItem in a fresh adapter
 * and inflates its row with no recycled view. The tests check the row's icon source (drawable,
 * data URL, web URL or resource id), text visibility and colours for the light and dark themes,
 * the progress bar, opacity, and overflow sub-rows.
 */
package com.bravimex.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeListAdapterTest {
    // a 2x2 PNG whose "+" arrived as a space through form encoding
    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR42mP4z8DwH4QZYAwAR8oH Rq28akAAAAASUVORK5CYII=";
    // a 3x3 GIF
    private static final String GIF = "data:image/gif;base64,R0lGODlhAwADAPAAADNmzDNmzCwAAAAAAwADAEAIBwABCBw4MCAAOw==";
    /**
     * Web icons are not downloaded in these tests; the tests only check that the URL was handed to
     * the image loader.
     */
    private static final String URL = "https://market.shop.example/app_icons/star-racer.png";

    private final android.app.Activity activity = TestSupport.activity();

    /**
     * dark picks the dark theme colours that fill in wherever the item gives no usable colour.
     */
    private View row(NativeListItem item, boolean dark) {
        return new NativeListAdapter(activity, new ArrayList<>(List.of(item)), dark).getView(0, null, null);
    }

    /**
     * The icon is resource id 0, which counts as no icon, so the icon view ends up GONE.
     */
    private static NativeListItem item(String title, String titleColor, String description, String status, String statusColor) {
        return new NativeListItem(0, title, titleColor, description, status, statusColor, null, "tag");
    }

    private static ImageView icon(View row) {
        return row.findViewById(R.id.nl_iv_icon);
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void theIconComesFromTheDrawableThenADataPngThenAUrlThenAResource() {
        Drawable drawable = new ColorDrawable(Color.RED);
        assertSame(drawable, icon(row(new NativeListItem(drawable, "t", null, null, null, null, null, null), false)).getDrawable());

        ImageView png = icon(row(new NativeListItem(PNG, "t", null, null, null, null, null, null), false));
        // A width of 2 shows the data URL was decoded straight into a bitmap despite the space
        // inside its base64.
        assertEquals(2, ((BitmapDrawable) png.getDrawable()).getBitmap().getWidth());

        ImageView url = icon(row(new NativeListItem(URL, "t", null, null, null, null, null, null), false));
        assertEquals(View.VISIBLE, url.getVisibility());
        // Web URLs go to Universal Image Loader, which loads them later. startsWith is used
        // because the loader's key for a view adds a size suffix to the URI.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(url).startsWith(URL));

        ImageView resource = icon(row(new NativeListItem(R.drawable.youtube, "t", null, null, null, null, null, null), false));
        // A resource icon is identified through the shadow's record of the resource id it was
        // created from.
        assertEquals(R.drawable.youtube, shadowOf(resource.getDrawable()).getCreatedFromResId());

        assertEquals(View.GONE, icon(row(item("t", null, null, null, null), false)).getVisibility());
    }

    @Test
    public void aNonPngDataUrlAndThreeDigitColoursRender() {
        // Three-digit colours are expanded, so "#f00", "#0f0" and "#00f" give pure red, green and
        // blue. The data URL decoder is not limited to PNG, as the 3-pixel GIF shows, and overflow
        // icons accept data URLs too.
        NativeListItem item = new NativeListItem(GIF, "Title", "#f00", null, "Status", "#0f0", null, null);
        item.addOverflowItem(new NativeListItemOverflow("Size", "3 MB", "#00f", GIF));
        View row = row(item, false);
        assertEquals(3, ((BitmapDrawable) icon(row).getDrawable()).getBitmap().getWidth());
        assertEquals(Color.RED, text(row, R.id.nl_tv_title).getCurrentTextColor());
        assertEquals(Color.GREEN, text(row, R.id.nl_tv_status).getCurrentTextColor());
        View overflow = ((LinearLayout) row.findViewById(R.id.nl_ll_overflow)).getChildAt(0);
        assertEquals(Color.BLUE, text(overflow, R.id.nlo_pre_heading).getCurrentTextColor());
        assertEquals(3, ((BitmapDrawable) ((ImageView) overflow.findViewById(R.id.nlo_icon)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void emptyTextsAreHiddenAndTheRestColouredByItemOrTheme() {
        // Empty or null title, description and status each hide their TextView.
        View empty = row(item("", null, null, "", null), false);
        assertEquals(View.GONE, text(empty, R.id.nl_tv_title).getVisibility());
        assertEquals(View.GONE, text(empty, R.id.nl_tv_description).getVisibility());
        assertEquals(View.GONE, text(empty, R.id.nl_tv_status).getVisibility());

        View coloured = row(item("Title", "#FF0000", "Words", "Status", "#00FF00"), false);
        assertEquals(Color.RED, text(coloured, R.id.nl_tv_title).getCurrentTextColor());
        // Items have no description colour, so the description always takes the theme colour:
        // black on light, white on dark.
        assertEquals(Color.BLACK, text(coloured, R.id.nl_tv_description).getCurrentTextColor());
        assertEquals(Color.GREEN, text(coloured, R.id.nl_tv_status).getCurrentTextColor());
        assertEquals("Status", text(coloured, R.id.nl_tv_status).getText().toString());

        // Named colours such as "red" are not applied, so the status falls back to white on the
        // dark theme while the title stays visible.
        View dark = row(item("Title", "red", "Words", "Status", "green"), true);
        assertEquals(Color.WHITE, text(dark, R.id.nl_tv_description).getCurrentTextColor());
        assertEquals(Color.WHITE, text(dark, R.id.nl_tv_status).getCurrentTextColor());
        assertEquals(View.VISIBLE, text(dark, R.id.nl_tv_title).getVisibility());
    }

    @Test
    public void theProgressBarShowsOnlyAboveZeroAndOpacityApplies() {
        NativeListItem item = item("t", null, null, null, null);
        // A progress of 0 hides the bar. Setting it to 40 shows the bar at 40, and an opacity of
        // 0.5 becomes the row's alpha.
        assertEquals(View.GONE, row(item, false).findViewById(R.id.nl_progress_bar).getVisibility());
        item.setProgressPercent(40);
        item.setOpacity(0.5f);
        View row = row(item, false);
        ProgressBar bar = row.findViewById(R.id.nl_progress_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        assertEquals(0.5f, row.getAlpha(), 0f);
    }

    @Test
    public void overflowItemsAddSubRowsInOrder() {
        NativeListItem item = item("t", null, null, null, null);
        // Overflow entries become sub-rows in the order they were added. A given colour tints the
        // post-heading, while a null colour leaves the pre-heading white on the dark theme. Icon 0
        // hides the icon, and a resource id or URL is loaded like the main icon.
        item.addOverflowItem(new NativeListItemOverflow("Version", "1.2", "#00FF00", URL));
        item.addOverflowItem(new NativeListItemOverflow("Size", "3 MB", null, 0));
        item.addOverflowItem(new NativeListItemOverflow("Mail", "", null, R.drawable.ind_mail));
        LinearLayout overflow = row(item, true).findViewById(R.id.nl_ll_overflow);
        assertEquals(3, overflow.getChildCount());

        View first = overflow.getChildAt(0);
        assertEquals("Version", text(first, R.id.nlo_pre_heading).getText().toString());
        assertEquals(Color.GREEN, text(first, R.id.nlo_post_heading).getCurrentTextColor());
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) first.findViewById(R.id.nlo_icon)).startsWith(URL));

        View second = overflow.getChildAt(1);
        assertEquals("3 MB", text(second, R.id.nlo_post_heading).getText().toString());
        assertEquals(Color.WHITE, text(second, R.id.nlo_pre_heading).getCurrentTextColor());
        assertEquals(View.GONE, second.findViewById(R.id.nlo_icon).getVisibility());

        ImageView third = overflow.getChildAt(2).findViewById(R.id.nlo_icon);
        assertEquals(R.drawable.ind_mail, shadowOf(third.getDrawable()).getCreatedFromResId());
    }
}
