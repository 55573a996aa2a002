/*
 * Gives the Robolectric tests a shared harness. It resets the static Data state before each test,
 * starts MainActivity through its lifecycle, simulates NFC turned on or off and a tag held to the
 * phone, and drives views and dialogs. After each step it runs the main looper, so fragment
 * transactions, dialogs and toasts have taken effect before the assertions. Every activity a test
 * started is torn down afterwards.
 */
package com.valmefen.xiatest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import com.valmefen.xiatest.lock.ShadowNfcA;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as the launcher does and ends every activity a test started. */
public abstract class AppTestBase {
    /**
     * Two entries in the saved format, six |-separated fields each, joined by one comma with no
     * trailing comma, with bianhao 0001 and 0002.
     */
    static final String TWO_LOCKS = "门锁0001|2026-01-02 10:00:00|04A1B2C3|2|00|0001,"
            + "大门|2026-01-03 11:00:00|04D5E6F7|2|00|0002";

    /**
     * start may run several times in one test to simulate a restart, so every controller is kept
     * for teardown.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void clearData() {
        // Data's fields are static and outlive a test, so the record list and the wait gate are
        // reset here. Data.isend set to true means no wait is open.
        Data.one_record.clear();
        Data.isend = true;
        ShadowNfcA.reset();
    }

    @After
    public void endActivities() {
        for (ActivityController<MainActivity> c : started) {
            c.pause().stop().destroy();
        }
        idle();
    }

    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    MainActivity start() {
        // setup drives create, start and resume, so onResume has already enabled foreground
        // dispatch when NFC is present.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        activity = controller.get();
        idle();
        return activity;
    }

    /** Gives the phone NFC, turned on or off. */
    static void nfc(boolean on) {
        // Declaring the NFC feature makes NfcAdapter.getDefaultAdapter return an adapter, and the
        // shadow then sets whether that adapter is enabled.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(on);
    }

    /** Holds the tag with this uid to the phone. */
    void hold(String uid) {
        // newIntent delivers the tag intent to onNewIntent of the current activity.
        controller.newIntent(ShadowNfcA.held(uid));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(View fragmentRoot, int id) {
        fragmentRoot.findViewById(id).performClick();
        idle();
    }

    /** Types into the entry of the dialog shown last and presses its OK button. */
    static void enterInDialog(String entry) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(entry);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Searches depth-first and returns the first EditText found, or null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
