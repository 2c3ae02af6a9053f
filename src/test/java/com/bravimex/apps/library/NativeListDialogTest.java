/*
 * Robolectric tests for NativeListDialog shown through an AppCompatActivity's fragment manager
 * under the tag "list". Each test sets two rows, optionally registers a listener that records its
 * callbacks in chosen, shows the dialog and idles the main looper so the view exists. The tests
 * cover the title and button text, what a tap or the dismiss button hands the listener and whether
 * the dialog closes, the theme and accent colours, and replacing the rows after showing.
 */
package com.bravimex.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeListDialogTest {
    private final AppCompatActivity activity = TestSupport.activity();
    /**
     * Records every item the dialog reports, including null from the dismiss button.
     */
    private final List<NativeListItem> chosen = new ArrayList<>();

    private static ArrayList<NativeListItem> items(String... titles) {
        ArrayList<NativeListItem> items = new ArrayList<>();
        for (String title : titles) {
            items.add(new NativeListItem(0, title, null, null, null, null, null, title.toLowerCase()));
        }
        return items;
    }

    private NativeListDialog show(boolean dark, String accent, boolean withListener) {
        NativeListDialog dialog = NativeListDialog.newInstance("Pick one", "Close", dark, accent, false);
        dialog.setList(items("First", "Second"));
        if (withListener) {
            dialog.setOnDialogOptionSelectedListener(chosen::add);
        }
        dialog.show(activity.getSupportFragmentManager(), "list");
        // Idling commits the show transaction, so getView() is non-null when the dialog is
        // returned.
        TestSupport.idle();
        return dialog;
    }

    private static ListView list(NativeListDialog dialog) {
        return dialog.getView().findViewById(R.id.nlv_list);
    }

    private static int background(NativeListDialog dialog) {
        return ((ColorDrawable) dialog.getView().findViewById(R.id.nlv_background_holder).getBackground()).getColor();
    }

    private static Button dismiss(NativeListDialog dialog) {
        return dialog.getView().findViewById(R.id.nlv_dismiss_button);
    }

    @Test
    public void showsTheListAndHandsTheTappedItemToTheListener() {
        NativeListDialog dialog = show(true, "#FF5722", true);
        assertEquals("Pick one", ((TextView) dialog.getView().findViewById(R.id.nlv_title)).getText().toString());
        assertEquals("Close", dismiss(dialog).getText().toString());
        assertEquals(2, list(dialog).getAdapter().getCount());
        TextView secondTitle = list(dialog).getAdapter().getView(1, null, list(dialog)).findViewById(R.id.nl_tv_title);
        assertEquals("Second", secondTitle.getText().toString());

        // Tapping position 1 passes the row tagged "second" to the listener and removes the dialog
        // from the fragment manager.
        list(dialog).performItemClick(null, 1, 1);
        TestSupport.idle();
        assertEquals("second", chosen.get(0).getTag());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("list"));
    }

    @Test
    public void aTapWithoutAListenerKeepsTheDialogOpen() {
        NativeListDialog dialog = show(false, null, false);
        // With no listener registered, a tap does nothing and the same dialog stays under the tag.
        list(dialog).performItemClick(null, 0, 0);
        TestSupport.idle();
        assertSame(dialog, activity.getSupportFragmentManager().findFragmentByTag("list"));
    }

    @Test
    public void dismissHandsNullAndCloses() {
        NativeListDialog dialog = show(false, null, true);
        // The dismiss button reports null to the listener and then closes the dialog.
        dismiss(dialog).performClick();
        TestSupport.idle();
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("list"));
    }

    @Test
    public void themeAndAccentColourTheDialog() {
        // The accent "teal" is not a "#RRGGBB" value and is ignored, so the dismiss text keeps the
        // theme's default blue: #29B6F6 on dark and #039BE5 on light. The dark theme also gives a
        // #222222 background and a white title.
        NativeListDialog dark = show(true, "teal", false);
        assertEquals(Color.parseColor("#222222"), background(dark));
        assertEquals(Color.parseColor("#29B6F6"), dismiss(dark).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) dark.getView().findViewById(R.id.nlv_title)).getCurrentTextColor());
        // The dialog is closed before the next show, so that show's lookups under the "list" tag
        // cannot hit the old one.
        dark.dismiss();

        NativeListDialog light = show(false, null, false);
        assertEquals(Color.WHITE, background(light));
        assertEquals(Color.parseColor("#039BE5"), dismiss(light).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) light.getView().findViewById(R.id.nlv_title)).getCurrentTextColor());
        light.dismiss();

        // A valid "#FF5722" accent colours the dismiss text.
        assertEquals(Color.parseColor("#FF5722"), dismiss(show(false, "#FF5722", false)).getCurrentTextColor());
    }

    @Test
    public void aListSetAfterShowingReplacesTheRows() {
        NativeListDialog dialog = show(false, null, true);
        // setList on a visible dialog replaces the adapter's rows at once, with no idle needed.
        dialog.setList(items("Only"));
        assertEquals(1, list(dialog).getAdapter().getCount());
        assertEquals("Only", ((NativeListItem) list(dialog).getAdapter().getItem(0)).getTitle());
    }
}
