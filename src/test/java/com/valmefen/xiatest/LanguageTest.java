/*
 * Checks the language screen: exactly one of four ticks marks the current choice, choosing a
 * language redraws the text on all five screens at once, and the choice is kept when the app
 * starts again.
 */
package com.valmefen.xiatest;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends AppTestBase {

    private View openLanguage() {
        // The path runs from the home screen to the screen opened by guanyu, and from there to the
        // language screen opened by layout_about.
        click(activity.fragment1.getView(), R.id.guanyu);
        click(activity.fragment3.getView(), R.id.layout_about);
        return activity.fragment4.getView();
    }

    private void assertTick(View language, int tick) {
        int[] ticks = {R.id.item1, R.id.item2, R.id.item3, R.id.item4};
        for (int id : ticks) {
            // Every tick other than the chosen one must be GONE, not merely invisible.
            assertEquals(id == tick ? View.VISIBLE : View.GONE, language.findViewById(id).getVisibility());
        }
    }

    @Test
    public void choosingALanguageChangesTheScreensAndSurvivesARestart() {
        start();
        View language = openLanguage();
        assertTick(language, R.id.item1);

        click(language, R.id.yuyan4);
        assertTick(language, R.id.item4);
        assertEquals("English", text(activity.fragment3.getView(), R.id.text));
        assertEquals("Tap a lock to use it, long-press it to rename it", text(activity.fragment1.getView(), R.id.tips));
        assertEquals("Unlock", text(activity.fragment2.getView(), R.id.gongneng_item1));

        click(language, R.id.yuyan3);
        assertTick(language, R.id.item3);
        assertEquals("繁體中文", text(activity.fragment3.getView(), R.id.text));
        assertEquals("開鎖", text(activity.fragment2.getView(), R.id.gongneng_item1));
        assertEquals("門鎖管理", text(activity.fragment5.getView(), R.id.language_text));

        // The second start reads the stored choice, so traditional Chinese text must appear
        // without choosing it again.
        start();
        assertEquals("點擊門鎖進入操作，長按門鎖修改名稱", text(activity.fragment1.getView(), R.id.tips));
        language = openLanguage();
        assertTick(language, R.id.item3);

        click(language, R.id.yuyan2);
        assertEquals("简体中文", text(activity.fragment3.getView(), R.id.text));
        assertTick(language, R.id.item2);

        // yuyan1 is the entry ticked on a fresh start. Under the test's default locale it shows
        // English, and that choice also survives a restart.
        click(language, R.id.yuyan1);
        assertTick(language, R.id.item1);
        assertEquals("English", text(activity.fragment3.getView(), R.id.text));
        start();
        assertEquals("Tap a lock to use it, long-press it to rename it", text(activity.fragment1.getView(), R.id.tips));
    }
}
