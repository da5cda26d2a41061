/*
 * Robolectric tests of the fortune cookie screen reached from the fox room's toolbar. The reward
 * button stays disabled until a cookie is picked, and pressing it reveals one fortune drawn from
 * the app's string resources. One test checks the reveal and which views are hidden afterwards.
 * The other recreates the activity before picking, to show that a pick still works after a
 * configuration change.
 */
package com.gmail.mrt.another.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.binding.ListLayoutBinding;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FotuneCookieActivityTest {

    @Test
    public void pickedCookieRevealsAFortuneAfterTheRewardedAd() throws Exception {
        CharacterActivity fox = CharacterItemActivityTest.openFoxRoom();
        ((ListLayoutBinding) DataBindingUtil.findBinding(fox.findViewById(R.id.toolbar))).fortuneCookie.performClick();
        FotuneCookieActivity cookies = AppStart.follow(fox, FotuneCookieActivity.class);
        View button = cookies.findViewById(R.id.actionReward);
        View result = cookies.findViewById(R.id.resultWrapper);
        // Before any pick, the button is disabled and the result area is hidden.
        assertFalse(button.isEnabled());
        assertFalse(result.isShown());

        cookies.findViewById(R.id.cookie_3).performClick();
        assertTrue(button.isEnabled());
        button.performClick();
        // Idling runs the queued main-thread work, so the reveal has happened before it is
        // checked.
        AppStart.idle();

        // The pool is the wise_saying array plus the strings fortuneCookie_1 to fortuneCookie_339,
        // looked up by name. getIdentifier returns 0 for a missing name and getString then throws,
        // so all 339 must exist.
        List<String> fortunes = new ArrayList<>(Arrays.asList(cookies.getResources().getStringArray(R.array.wise_saying)));
        for (int n = 1; n <= 339; n++) {
            fortunes.add(cookies.getString(cookies.getResources().getIdentifier("fortuneCookie_" + n, "string", cookies.getPackageName())));
        }
        String fortune = ((TextView) cookies.findViewById(R.id.resultText)).getText().toString();
        // The fortune is passed as the failure message, so a failure shows the text that was
        // drawn.
        assertTrue(fortune, fortunes.contains(fortune));
        assertTrue(result.isShown());
        assertEquals(View.GONE, button.getVisibility());
        // The picked cookie turns INVISIBLE and keeps its space, while the other cookies stay
        // VISIBLE.
        assertEquals(View.INVISIBLE, cookies.findViewById(R.id.cookie_3).getVisibility());
        assertEquals(View.VISIBLE, cookies.findViewById(R.id.cookie_1).getVisibility());
    }

    @Test
    public void aTurnedScreenStillTakesAPick() {
        CharacterActivity fox = CharacterItemActivityTest.openFoxRoom();
        ((ListLayoutBinding) DataBindingUtil.findBinding(fox.findViewById(R.id.toolbar))).fortuneCookie.performClick();
        // The activity is built from the intent the fox room started, then recreate rebuilds it as
        // a rotation would, all before any cookie is picked.
        FotuneCookieActivity cookies = Robolectric.buildActivity(FotuneCookieActivity.class, shadowOf(fox).getNextStartedActivity())
                .setup().recreate().get();
        cookies.findViewById(R.id.cookie_2).performClick();
        View button = cookies.findViewById(R.id.actionReward);
        assertTrue(button.isEnabled());
        button.performClick();
        AppStart.idle();
        assertTrue(cookies.findViewById(R.id.resultWrapper).isShown());
    }
}
