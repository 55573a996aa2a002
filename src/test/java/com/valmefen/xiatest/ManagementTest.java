/*
 * Checks the management screen's commands against simulated locks: one lock that answers with
 * success, one that refuses, and an unknown tag. It also checks that a new bianhao is written to a
 * lock and kept after a restart.
 */
package com.valmefen.xiatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmefen.xiatest.lock.ShadowNfcA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManagementTest extends AppTestBase {

    private View openSettings() {
        nfc(true);
        ShadowNfcA.lock("04A1B2C3", "0001");
        // The second lock refuses, so its answer reports failure.
        ShadowNfcA.lock("04D5E6F7", "0002").refuses = true;
        prefs().edit().putString("All_suo", TWO_LOCKS).commit();
        start();
        click(activity.fragment1.getView(), R.id.guanyu);
        click(activity.fragment3.getView(), R.id.layout_about2);
        return activity.fragment5.getView();
    }

    @Test
    public void managementCommandsReportTheLocksAnswer() {
        View settings = openSettings();
        click(settings, R.id.yuyan1);
        hold("04A1B2C3");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        click(settings, R.id.yuyan2);
        hold("04D5E6F7");
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());

        click(settings, R.id.yuyan3);
        // 04000000 is not in the saved list, so management commands reject it and the wait stays
        // open.
        hold("04000000");
        assertEquals("Please hold the phone to the right lock", ShadowToast.getTextOfLatestToast());
        assertFalse(Data.isend);
    }

    @Test
    public void changesTheNumberOfTheLockHeld() {
        View settings = openSettings();
        click(settings, R.id.yuyan4);
        // An empty entry starts no wait, so Data.isend stays true from clearData.
        enterInDialog("");
        assertTrue(Data.isend);

        click(settings, R.id.yuyan4);
        enterInDialog("0042");
        hold("04A1B2C3");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // The simulated lock now holds the new bianhao.
        assertEquals("0042", ShadowNfcA.lock("04A1B2C3", "").number);

        // The restart reloads All_suo, so the new bianhao must have been saved with the list.
        start();
        View first = ((RecyclerView) activity.fragment1.getView().findViewById(R.id.rv_v_view)).getChildAt(0);
        assertEquals("Number: 0042", text(first, R.id.mysavename2));
    }
}
