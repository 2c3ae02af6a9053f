/*
 * Drives the example end to end in one test. It checks the local address, starts the two servers
 * and builds the activity. Then, for every navbar row, it taps the row, waits, prints new log
 * lines and saves a PNG of the screen; if a fragment tagged "dialog" appeared, it also prints the
 * dialog's title and rows and closes it. Each tap is followed by settle so the row's background
 * work has finished before its output is read, and logsShown is a cursor shared across taps so
 * each log line is printed once. At the end it prints what the stats server received and what the
 * share printed.
 */
package com.bravimex.apps.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.apps.library.LANPortScanner;
import com.bravimex.apps.library.NativeListItem;
import com.bravimex.apps.library.NavbarItem;
import com.bravimex.apps.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubs.LauncherShare;
import stubs.MarketServer;

/**
 * The example's host, run by the README's start command: it starts the stand-ins, launches
 * ExampleActivity under Robolectric, taps each row as a user would, and prints what happens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHost {
    /**
     * The output directory comes from the example.out system property; new File throws
     * NullPointerException when the property is unset.
     */
    private final File out = new File(System.getProperty("example.out"));
    /**
     * Index of the next log entry not yet printed; it carries over from one tap to the next.
     */
    private int logsShown;

    @Test
    public void run() throws Exception {
        // AALSharedResHelper scans the /24 of this address: only ever this JVM's own namespace.
        assertEquals("198.51.100.1", LANPortScanner.getLocalIpAddress());
        // Both servers start before the activity is built, because onCreate already starts the
        // banner and the share search.
        MarketServer.start();
        LauncherShare.start();
        out.mkdirs();

        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        settle();
        // Prints the last URL loaded when the banner's first child is a WebView, and otherwise the
        // view itself, which is null if nothing was added.
        View shown = activity.banner.getChildAt(0);
        System.out.println("Banner: " + (shown instanceof WebView ? "native banner " + shadowOf((WebView) shown).getLastLoadedUrl() : shown));
        save(activity, null, "00-start");

        ListView actions = activity.actions;
        // Loops to the adapter's count, so a row added to the activity is tapped too.
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            String label = ((NavbarItem) actions.getAdapter().getItem(i)).getText();
            System.out.println("\n== Tap: " + label);
            // The child at index i matches position i only because the list has not been scrolled.
            actions.performItemClick(actions.getChildAt(i), i, i);
            settle();
            printLogs();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
            // Name example: row 0 "About" gives "01-about", and row 2 "Log stat" gives
            // "03-log-stat".
            save(activity, dialog, String.format("%02d-%s", i + 1, label.toLowerCase().replace(' ', '-')));
            if (dialog != null) {
                printDialog(dialog);
                // Closed with its own dismiss button, so the next tap starts with no dialog; the
                // settle and printLogs that follow show anything that closing logged.
                dialog.getView().findViewById(R.id.nlv_dismiss_button).performClick();
                settle();
                printLogs();
            }
        }
        System.out.println("\nStats server received: logstat " + MarketServer.posted("logstat.php") + ", logsale " + MarketServer.posted("logsale.php"));
        System.out.println("Launcher share printed: " + LauncherShare.printed().trim());
        System.out.println("Screens saved in " + out);
    }

    /** Runs the main looper while the work a tap started finishes on other threads. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of draining the main looper with 50 ms sleeps, about 1.5 s per call, so
        // results posted from other threads get run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ExampleActivity.TAG);
        // Prints only entries past the cursor and moves the cursor on, so earlier lines are not
        // repeated.
        for (; logsShown < logs.size(); logsShown++) {
            System.out.println("Log: " + logs.get(logsShown).msg);
        }
    }

    private static void printDialog(DialogFragment dialog) {
        System.out.println("Dialog: " + ((TextView) dialog.getView().findViewById(R.id.nlv_title)).getText());
        ListView rows = dialog.getView().findViewById(R.id.nlv_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            System.out.println("  row: " + ((NativeListItem) rows.getAdapter().getItem(i)).getTitle());
        }
    }

    /** Saves the activity's screen, with the dialog's window drawn over it. */
    private void save(ExampleActivity activity, DialogFragment dialog, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws when the width or height is 0, so this relies on setup() having laid
        // out the decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.getDialog() != null) {
            View window = dialog.getDialog().getWindow().getDecorView();
            // Black at alpha 128 of 255 dims the screen. The translate centres the dialog: a
            // 320x470 screen with a 280x200 window gives an offset of (20, 135).
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
