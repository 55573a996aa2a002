/*
 * Checks the home screen against the saved lock list: its rows, labels and empty state, and that a
 * recreated activity still has one set of screens that respond to taps.
 */
package com.valmefen.xiatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void homeListsTheSavedLocks() {
        // Writing All_suo before start mimics locks saved in an earlier session.
        prefs().edit().putString("All_suo", TWO_LOCKS).commit();
        View home = start().fragment1.getView();

        assertEquals(View.GONE, home.findViewById(R.id.R1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.l2).getVisibility());
        RecyclerView list = home.findViewById(R.id.rv_v_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows are laid out in list order, so child 1 is the second saved entry.
        View second = list.getChildAt(1);
        assertEquals("大门", text(second, R.id.mysavename));
        assertEquals(activity.getString(R.string.zhu_bangdingbianhao) + "0002", text(second, R.id.mysavename2));
        assertEquals(activity.getString(R.string.zhu_bangdingtime) + "2026-01-03 11:00:00", text(second, R.id.mysavename3));

        // On recreation MainActivity discards the saved state, so the manager holds five fragments
        // and not ten, and a tap on a row still opens the detail screen for that lock.
        controller.recreate();
        activity = controller.get();
        idle();
        assertEquals(5, activity.getSupportFragmentManager().getFragments().size());
        ((RecyclerView) activity.fragment1.getView().findViewById(R.id.rv_v_view)).getChildAt(1).performClick();
        idle();
        assertEquals("大门", text(activity.fragment2.getView(), R.id.uidname));
    }

    @Test
    public void homeWithNothingSavedShowsTheEmptyState() {
        View home = start().fragment1.getView();

        assertEquals(View.VISIBLE, home.findViewById(R.id.R1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.l2).getVisibility());

        // With an empty list, addsuo keeps the empty state and leaves All_suo unwritten.
        activity.fragment1.addsuo();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.R1).getVisibility());
        assertNull(prefs().getString("All_suo", null));
    }
}
