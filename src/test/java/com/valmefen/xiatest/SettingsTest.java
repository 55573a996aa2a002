/*
 * Robolectric tests of the settings page, which is reached through the about page and unlocked by
 * five taps on logotest. One test flips toggles, picks a spinner entry and sets the T2 time, then
 * reopens the page to check that each value was saved and read back, in the views and in the
 * preferences. The other test feeds T2 an empty entry and an oversized one.
 */
package com.valmefen.xiatest;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    /**
     * Each call runs start() again, so a second call shows the settings as reloaded rather than as
     * left on screen.
     */
    private View openSettings() {
        start();
        click(activity.fragment1.getView(), R.id.guanyu);
        click(activity.fragment3.getView(), R.id.layout_about2);
        View settings = activity.fragment5.getView();
        for (int i = 0; i < 5; i++) {
            click(settings, R.id.logotest);
        }
        assertEquals(View.VISIBLE, settings.findViewById(R.id.testmoden).getVisibility());
        return settings;
    }

    private void enterT2(View settings, String ms) {
        click(settings, R.id.yuyan9);
        enterInDialog(ms);
    }

    @Test
    public void settingsAreFlippedSavedAndReadBack() {
        View settings = openSettings();
        click(settings, R.id.yuyan5);
        click(settings, R.id.yuyan8);
        click(settings, R.id.yuyan6);
        assertEquals("Yes", text(settings, R.id.item6));
        // While item6 reads Yes, putongmoden is hidden; a second click shows it again.
        assertEquals(View.GONE, settings.findViewById(R.id.putongmoden).getVisibility());
        click(settings, R.id.yuyan6);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.putongmoden).getVisibility());
        ((Spinner) settings.findViewById(R.id.spinner)).setSelection(2);
        idle();
        enterT2(settings, "2500");
        // An entry of 2500 is shown as 2.5s.
        assertEquals("2.5s", text(settings, R.id.item9));

        settings = openSettings();
        assertEquals("Yes", text(settings, R.id.item5));
        assertEquals("No", text(settings, R.id.item6));
        assertEquals("On", text(settings, R.id.item8));
        assertEquals("2.5s", text(settings, R.id.item9));
        assertEquals(2, ((Spinner) settings.findViewById(R.id.spinner)).getSelectedItemPosition());
        // Spinner position 2 reads back as 3 under putongmoden.
        assertEquals(3, prefs().getInt("putongmoden", 0));
        assertEquals(true, prefs().getBoolean("ischangbi", false));
    }

    @Test
    public void t2TimeIgnoresAnEmptyEntryAndRejectsOneTooLarge() {
        View settings = openSettings();
        enterT2(settings, "");
        // Eleven digits are beyond the int range of 2147483647, so this entry draws the error
        // toast.
        enterT2(settings, "99999999999");
        assertEquals("Please enter a valid number", ShadowToast.getTextOfLatestToast());
        // Neither entry changes the default of 1000 ms, which is shown as 1.0s.
        assertEquals("1.0s", text(settings, R.id.item9));
        assertEquals(1000, Data.setT2time);
    }
}
