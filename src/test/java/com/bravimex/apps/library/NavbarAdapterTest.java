/*
 * Robolectric tests for NavbarAdapter. Each test inflates one NavbarItem row under a chosen
 * combination of the TV, forced dark and forced light flags. The tests check the text, the
 * divider, where the icon comes from, how the icon is tinted, and when the text turns white.
 */
package com.bravimex.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavbarAdapterTest {
    private final android.app.Activity activity = TestSupport.activity();

    /**
     * Arguments after the item are isTv, forceDark and forceLight, in the adapter's constructor
     * order.
     */
    private View row(NavbarItem item, boolean isTv, boolean forceDark, boolean forceLight) {
        return new NavbarAdapter(activity, new ArrayList<>(List.of(item)), isTv, forceDark, forceLight).getView(0, null, null);
    }

    private static ImageView icon(View row) {
        return row.findViewById(R.id.navbar_icon);
    }

    /** The icon's tint and alpha, as "#rrggbb/alpha", or "none". */
    private static String tint(View row) {
        PorterDuffColorFilter filter = (PorterDuffColorFilter) icon(row).getColorFilter();
        // Alpha is masked out of the filter colour because the adapter applies it separately as
        // the image alpha.
        return filter == null ? "none" : String.format("#%06x/%d", filter.getColor() & 0xffffff, icon(row).getImageAlpha());
    }

    private static int textColor(View row) {
        return ((TextView) row.findViewById(R.id.navbar_item_text)).getCurrentTextColor();
    }

    @Test
    public void drawsTheRowWithItsTextIconAndDivider() {
        // A resource icon gets the item's colour at full alpha, and the divider shows only when
        // the item's last argument is true.
        View row = row(new NavbarItem("Apps", null, R.drawable.ind_money, "#ff0000", false), false, false, false);
        assertEquals("Apps", ((TextView) row.findViewById(R.id.navbar_item_text)).getText().toString());
        assertEquals(R.drawable.ind_money, shadowOf(icon(row).getDrawable()).getCreatedFromResId());
        assertEquals("#ff0000/255", tint(row));
        assertEquals(View.GONE, row.findViewById(R.id.navbar_divider).getVisibility());
        assertEquals(View.VISIBLE, row(new NavbarItem("", null, 0, null, true), false, false, false).findViewById(R.id.navbar_divider).getVisibility());
    }

    @Test
    public void iconsFromUrlsAndAssetsGoThroughTheImageLoaderUntinted() {
        View web = row(new NavbarItem("Web", "https://market.shop.example/app_icons/star-racer.png", 0, "#ff0000", false), false, false, false);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(icon(web)).startsWith("https://market.shop.example/app_icons/star-racer.png"));
        assertEquals("none", tint(web));
        View asset = row(new NavbarItem("Asset", "icons/home.png", 0, null, false), false, false, false);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(icon(asset)).startsWith("assets://html5/app/icons/home.png"));
    }

    @Test
    public void tintRules() {
        int icon = R.drawable.ind_mail;
        // The colour value "keep" leaves the icon with no tint at all.
        assertEquals("none", tint(row(new NavbarItem("x", null, icon, "keep", false), true, false, false)));
        // white is refused except on TV
        assertEquals("#000000/138", tint(row(new NavbarItem("x", null, icon, "#ffffff", false), false, false, false)));
        assertEquals("#ffffff/255", tint(row(new NavbarItem("x", null, icon, "#ffffff", false), true, false, false)));
        // only "#rrggbb"
        assertEquals("#000000/138", tint(row(new NavbarItem("x", null, icon, "#fff", false), false, false, false)));
        // With no usable colour, the default is white at alpha 182 on TV or when forced light, and
        // black at 138 otherwise. Forced dark overrides TV, and forced light overrides forced
        // dark.
        assertEquals("#ffffff/182", tint(row(new NavbarItem("x", null, icon, null, false), true, false, false)));
        assertEquals("#000000/138", tint(row(new NavbarItem("x", null, icon, null, false), true, true, false)));
        assertEquals("#ffffff/182", tint(row(new NavbarItem("x", null, icon, null, false), false, false, true)));
        assertEquals("#ffffff/182", tint(row(new NavbarItem("x", null, icon, null, false), false, true, true)));
    }

    @Test
    public void textIsWhiteOnTvAndWithForcedLightOnly() {
        NavbarItem item = new NavbarItem("x", null, R.drawable.ind_mail, null, false);
        // Only TV without forced dark, or forced light, turns the text white; TV with forced dark
        // keeps the plain colour.
        int plain = textColor(row(item, false, false, false));
        assertTrue(plain != Color.WHITE);
        assertEquals(Color.WHITE, textColor(row(item, true, false, false)));
        assertEquals(plain, textColor(row(item, true, true, false)));
        assertEquals(Color.WHITE, textColor(row(item, false, false, true)));
    }
}
