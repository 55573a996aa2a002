/*
 * Runs MainActivity inside Robolectric and replays a comma-separated list of steps from the steps
 * system property, one at a time. Each step taps a view, a list item or a dialog's OK button, or
 * delivers a lock to the activity as a new intent. After every step it drains the main looper and
 * prints the step with any toast it raised. At the end it writes a PNG of the screen and prints
 * the visible texts of the screen and of any dialog still showing.
 */
package com.valmefen.xiatest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valmefen.xiatest.lock.ShadowNfcA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The start example: Robolectric plays the phone (the host), with NFC on, and launches MainActivity
 * as the launcher does. -Dsteps="a,b,..." then acts as a person would: a view id (btn1, card1, back,
 * guanyu, ...) taps the view of that id on the screen, item:N taps the N-th lock of the list,
 * type:TEXT types into the dialog's entry (rename, new number) and presses OK, and
 * lock:UID:NUMBER holds that lock (the stand-in in stubs/) to the phone. At the end it saves a
 * picture of the screen to target/start.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The NFC feature and adapter are switched on before setup(), so the activity already
        // finds an enabled adapter while it is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        String steps = System.getProperty("steps", "");
        // An empty property gives no steps, because "".split(",") would yield one empty step that
        // matches no view.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            // "btn1" gives one part, "item:3" gives two, "lock:UID:NUMBER" gives three.
            String[] part = step.trim().split(":");
            if (part[0].equals("lock")) {
                ShadowNfcA.lock(part[1], part[2]);
                // The intent returned for that UID reaches the running activity through
                // onNewIntent, as a scanned tag would.
                controller.newIntent(ShadowNfcA.held(part[1]));
            } else if (part[0].equals("type")) {
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                ((EditText) shown(dialog.getWindow().getDecorView(), R.id.mysavename, R.id.textView_bianhao)).setText(part[1]);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (part[0].equals("item")) {
                RecyclerView list = shown(activity.getWindow().getDecorView(), R.id.rv_v_view);
                // getChildAt counts only the item views currently laid out, from 0, so N is a
                // position on screen, not in the adapter.
                list.getChildAt(Integer.parseInt(part[1])).performClick();
            } else {
                // An unknown name yields 0, and no view matches it, so shown returns null and the
                // click throws.
                int id = activity.getResources().getIdentifier(part[0], "id", activity.getPackageName());
                shown(activity.getWindow().getDecorView(), id).performClick();
            }
            // Running the queued main-looper work first lets dialogs, toasts and screen changes
            // from the click settle before they are reported.
            idle();
            System.out.println("> " + step + (ShadowToast.getLatestToast() == null ? "" : "   toast: " + ShadowToast.getTextOfLatestToast()));
            // Clearing here makes each printed line report only the toast raised by its own step.
            ShadowToast.reset();
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- the screen shows ----");
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be null or already dismissed, and only one still showing is
        // printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("---- over it, a dialog shows ----");
            printTexts(dialog.getWindow().getDecorView());
        }
        // Runs the activity through the rest of its lifecycle so its teardown code also runs.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Runs every task now due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(View view, int... ids) {
        for (int id : ids) {
            if (view.getId() == id && view.isShown()) {
                return (T) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), ids);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // A hidden view cuts off its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Buttons and entries are TextViews too, so their labels and contents print in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
