/*
 * Runs the lock operations end to end against simulated tags. It covers binding a new lock,
 * unlocking and locking with the record list, refusing an already bound lock, and unbinding the
 * selected lock. It also covers a wrong lock, a lock that refuses, a cancelled wait and NFC turned
 * off.
 */
package com.valmefen.xiatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valmefen.xiatest.lock.ShadowNfcA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NfcTest extends AppTestBase {

    private View detail() {
        return activity.fragment2.getView();
    }

    private void openLock(int position) {
        ((RecyclerView) activity.fragment1.getView().findViewById(R.id.rv_v_view)).getChildAt(position).performClick();
        idle();
    }

    @Test
    public void bindsUnlocksAndLocksWithRecordsNewestFirst() {
        nfc(true);
        // A temperature of -3 travels as the signed byte 0xFD and must come back as -3℃.
        ShadowNfcA.lock("04A1B2C3", "0007").temperature = -3;
        start();
        click(activity.fragment1.getView(), R.id.btn1);
        hold("04A1B2C3");
        assertEquals("Lock bound", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.fragment2.isHidden());
        assertEquals("Lock 0007", text(detail(), R.id.uidname));
        assertEquals("-3℃", text(detail(), R.id.wendu));
        assertTrue(prefs().getString("All_suo", "").startsWith("Lock 0007|"));
        // romdata is the whole answer in hex: status 00, temperature FD, mode 02 and the ASCII of
        // 0007.
        assertTrue(prefs().getString("All_suo", "").endsWith("|04A1B2C3|2|00FD0230303037|0007"));

        click(detail(), R.id.card1);
        hold("04A1B2C3");
        assertEquals("Unlocked", ShadowToast.getTextOfLatestToast());
        click(detail(), R.id.card2);
        hold("04A1B2C3");
        assertEquals("Locked", ShadowToast.getTextOfLatestToast());

        click(detail(), R.id.card3);
        // Nothing draws the dialog's list during the test and it has no children until laid out,
        // so it is measured and laid out by hand.
        AlertDialog records = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = records.findViewById(R.id.rv_v_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 400);
        assertEquals(2, list.getChildCount());
        // Records are inserted at the front, so the lock action done last comes first.
        assertEquals("Locked", text(list.getChildAt(0), R.id.textView));
        assertEquals("Unlocked", text(list.getChildAt(1), R.id.textView));
        assertEquals(activity.getResources().getColor(R.color.zhu2), ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.textView)).getCurrentTextColor());

        click(detail(), R.id.back);
        // Binding again with the same tag must be refused and must not add a second entry.
        click(activity.fragment1.getView(), R.id.btn2);
        hold("04A1B2C3");
        assertEquals("This lock is already bound", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Data.listsuo.size());
    }

    @Test
    public void unbindsTheSelectedLock() {
        nfc(true);
        ShadowNfcA.lock("04A1B2C3", "0001");
        prefs().edit().putString("All_suo", TWO_LOCKS).commit();
        start();
        openLock(0);
        click(detail(), R.id.card5);
        hold("04A1B2C3");
        assertEquals("Lock unbound", ShadowToast.getTextOfLatestToast());
        // After unbinding, the app returns to the home screen and the saved list no longer holds
        // the uid.
        assertFalse(activity.fragment1.isHidden());
        assertEquals(1, Data.listsuo.size());
        assertFalse(prefs().getString("All_suo", "").contains("04A1B2C3"));
    }

    @Test
    public void anotherLockARefusingLockAndNfcOff() {
        nfc(true);
        ShadowNfcA.lock("04A1B2C3", "0001").refuses = true;
        ShadowNfcA.lock("04D5E6F7", "0002");
        prefs().edit().putString("All_suo", TWO_LOCKS).commit();
        start();
        openLock(0);

        click(detail(), R.id.card1);
        hold("04D5E6F7");
        // Unlock accepts only the selected lock, so the other bound lock is rejected and the wait
        // stays open.
        assertEquals("Please hold the phone to the right lock", ShadowToast.getTextOfLatestToast());
        assertFalse(Data.isend);
        hold("04A1B2C3");
        assertEquals("Unlock failed", ShadowToast.getTextOfLatestToast());
        // A refused unlock is recorded as 0, and a refused lock as 2.
        assertEquals(0, Data.one_record.get(0).getModen());
        click(detail(), R.id.card2);
        hold("04A1B2C3");
        assertEquals("Lock failed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Data.one_record.get(0).getModen());

        click(detail(), R.id.card1);
        // Leaving the detail screen ends the wait that was just started, so the tag held next
        // gives no toast and adds no record.
        click(detail(), R.id.back);
        ShadowToast.reset();
        hold("04A1B2C3");
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(2, Data.one_record.size());

        // With NFC off, kaishi returns before opening a wait, so Data.isend stays true.
        nfc(false);
        openLock(1);
        click(detail(), R.id.card1);
        assertEquals("Please turn on the phone's NFC", ShadowToast.getTextOfLatestToast());
        assertTrue(Data.isend);
    }
}
