/*
 * Shows the about dialog on a fresh activity and checks its title, the rows it lists for the full
 * and lite variants, and that tapping a row hands that item to the listener and closes the dialog.
 * show() drains the main looper after showAboutMenu because the dialog fragment can be found by
 * its tag only after the queued work has run.
 */
package com.bravimex.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutHelperTest {
    private final List<NativeListItem> chosen = new ArrayList<>();

    /**
     * Only isLite and baseType vary; the app name, version, text and colour are the same for every
     * call.
     */
    private NativeListDialog show(boolean isLite, String baseType) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AboutHelper.showAboutMenu(activity, "Demo", "1.2", "A demo app", chosen::add, false, "#FF5722", null, isLite, baseType);
        shadowOf(Looper.getMainLooper()).idle();
        return (NativeListDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static List<String> tags(NativeListDialog dialog) {
        ListView list = dialog.getView().findViewById(R.id.nlv_list);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            tags.add(((NativeListItem) list.getAdapter().getItem(i)).getTag());
        }
        return tags;
    }

    @Test
    public void showsAboutRowsAndHandsTheTappedRowToTheListener() {
        NativeListDialog dialog = show(false, "1");
        assertEquals("About Demo", ((TextView) dialog.getView().findViewById(R.id.nlv_title)).getText().toString());
        assertEquals(List.of("about", "developer", "support", "youtube", "apetwit", "devtwit", "contact", "donate"), tags(dialog));

        ListView list = dialog.getView().findViewById(R.id.nlv_list);
        // performItemClick needs a row view, so getView builds the one for position 3, which is
        // "youtube" in the full list.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("youtube", chosen.get(0).getTag());
        // A null fragment manager shows the dialog was removed after the tap.
        assertNull(dialog.getFragmentManager());
    }

    @Test
    public void liteDropsSupportAndTwitterAndBaseTypeTwoDropsDonation() {
        // Compared with the full list, lite drops support, apetwit and devtwit, and base type "2"
        // drops donate.
        assertEquals(List.of("about", "developer", "youtube", "contact"), tags(show(true, "2")));
    }
}
