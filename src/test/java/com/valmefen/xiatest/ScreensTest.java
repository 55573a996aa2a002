/*
 * Robolectric tests that drive the activity's five fragments by clicks and, after each step, use
 * assertShown to check that only the expected fragment is visible. One test walks from the lock
 * list to a lock's detail page and back, then through the about page and its two subpages. It then
 * checks that the detail page's frame threads use little CPU once the page is left. The other test
 * renames locks from the detail page and by long press in the list, then calls start() again to
 * confirm that the names were kept in the All_suo preference.
 */
package com.valmefen.xiatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Arrays;
import java.util.Map;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    /**
     * Each of the five fragments must be hidden exactly when it is not the given one; a failure
     * message names the offending fragment's class.
     */
    private void assertShown(Fragment shown) {
        Fragment[] all = {activity.fragment1, activity.fragment2, activity.fragment3, activity.fragment4, activity.fragment5};
        for (Fragment f : all) {
            assertEquals(f.getClass().getSimpleName(), f != shown, f.isHidden());
        }
    }

    /**
     * getChildAt counts only the rows attached to the RecyclerView, so position indexes laid-out
     * rows and not adapter items.
     */
    private View listItem(int position) {
        return ((RecyclerView) activity.fragment1.getView().findViewById(R.id.rv_v_view)).getChildAt(position);
    }

    /** CPU time, in ns, that the detail page's frame threads take in half a second. */
    private static long frameThreadsCpu() throws InterruptedException {
        ThreadMXBean bean = ManagementFactory.getThreadMXBean();
        long cpu = 0;
        // A thread is picked by having a stack frame that names Fragment2$TimeThread2. Each match
        // is measured in its own 500 ms window, one after another, and the differences are summed.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(t.getValue()).contains("Fragment2$TimeThread2")) {
                cpu -= bean.getThreadCpuTime(t.getKey().getId());
                Thread.sleep(500);
                cpu += bean.getThreadCpuTime(t.getKey().getId());
            }
        }
        return cpu;
    }

    @Test
    public void movesBetweenTheScreens() throws InterruptedException {
        prefs().edit().putString("All_suo", TWO_LOCKS).commit();
        start();
        View home = activity.fragment1.getView();
        assertShown(activity.fragment1);

        listItem(1).performClick();
        idle();
        assertShown(activity.fragment2);
        assertEquals("大门", text(activity.fragment2.getView(), R.id.uidname));
        click(activity.fragment2.getView(), R.id.back);
        assertShown(activity.fragment1);
        // The limit is 100_000_000 ns, which is 0.1 s of CPU, so threads still drawing frames
        // after the page is left fail here.
        assertTrue(frameThreadsCpu() < 100_000_000L);

        click(home, R.id.guanyu);
        assertShown(activity.fragment3);
        View about = activity.fragment3.getView();
        assertEquals("1.4", text(about, R.id.banbenhao));
        click(about, R.id.layout_about);
        assertShown(activity.fragment4);
        click(activity.fragment4.getView(), R.id.back);
        assertShown(activity.fragment3);
        click(about, R.id.layout_about2);
        assertShown(activity.fragment5);
        click(activity.fragment5.getView(), R.id.back);
        assertShown(activity.fragment3);
        click(about, R.id.back);
        assertShown(activity.fragment1);

        // Five taps on the logo must make the wendu view visible.
        for (int i = 0; i < 5; i++) {
            click(home, R.id.logo);
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.wendu).getVisibility());
    }

    @Test
    public void renamesALockFromTheDetailPageAndFromTheList() {
        prefs().edit().putString("All_suo", TWO_LOCKS).commit();
        start();
        listItem(1).performClick();
        idle();
        click(activity.fragment2.getView(), R.id.card4);
        enterInDialog("后门");
        assertEquals("后门", text(activity.fragment2.getView(), R.id.uidname));
        click(activity.fragment2.getView(), R.id.back);
        assertEquals("后门", text(listItem(1), R.id.mysavename));
        assertEquals("门锁0001", text(listItem(0), R.id.mysavename));
        // The long click must report that it was handled.
        assertTrue(listItem(0).performLongClick());
        idle();
        // A name of spaces only leaves the old name unchanged.
        enterInDialog("   ");
        assertEquals("门锁0001", text(listItem(0), R.id.mysavename));
        listItem(0).performLongClick();
        idle();
        enterInDialog("前门,一楼");
        // The ASCII comma entered comes back as a full-width comma.
        assertEquals("前门，一楼", text(listItem(0), R.id.mysavename));

        // Starting again rebuilds the list from the saved preference, so both new names must
        // survive and the old name must be gone from storage.
        start();
        assertEquals("前门，一楼", text(listItem(0), R.id.mysavename));
        assertEquals("后门", text(listItem(1), R.id.mysavename));
        assertFalse(prefs().getString("All_suo", "").contains("大门"));
    }
}
