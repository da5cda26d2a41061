/*
 * Robolectric tests of the passcode lock shown over ThanksActivity's list. A helper clicks the
 * lock fragment's keypad buttons for digits and delete, idling after each key. The tests read the
 * lock's message and the default shared preferences. One test sets a new code, which must be typed
 * twice to match, then locks and unlocks from the toolbar. The other test checks that a stored
 * code has to be entered before the list is shown.
 */
package app.journal;

import static com.gmail.mrt.another.activity.ThanksActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;
import com.gmail.mrt.another.activity.ThanksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.brivoro.PrefKey;

@RunWith(RobolectricTestRunner.class)
public class PasscodeFragmentTest {
    /**
     * Indexed by digit, so PINS[c - '0'] maps a typed character to its key.
     */
    private static final int[] PINS = {R.id.pin_0, R.id.pin_1, R.id.pin_2, R.id.pin_3, R.id.pin_4,
            R.id.pin_5, R.id.pin_6, R.id.pin_7, R.id.pin_8, R.id.pin_9};

    private static PasscodeFragment lock(ThanksActivity a) {
        // Returns null once the lock fragment has been removed, which is how the tests see that
        // the lock was dismissed.
        return (PasscodeFragment) a.getSupportFragmentManager().findFragmentByTag(PasscodeFragment.class.getName());
    }

    /** Types the keys on the lock's keypad; 'd' is delete. */
    private static void type(ThanksActivity a, String keys) {
        for (char c : keys.toCharArray()) {
            // keys may hold only digits and 'd'; any other character would index outside PINS.
            lock(a).requireView().findViewById(c == 'd' ? R.id.pin_delete : PINS[c - '0']).performClick();
            AppStart.idle();
        }
    }

    private static String title(ThanksActivity a) {
        return ((TextView) lock(a).requireView().findViewById(R.id.lockMessage)).getText().toString();
    }

    private static Toolbar toolbar(ThanksActivity a) {
        // The toolbar and its lock menu items belong to ThanksFragment's view, not to the lock.
        return a.getSupportFragmentManager().findFragmentByTag(ThanksFragment.class.getName()).requireView().findViewById(R.id.toolbar);
    }

    @Test
    public void newCodeTypedTwiceThenLockAndUnlockFromMenu() {
        ThanksActivity thanks = open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(thanks);
        // action_when_unlocked opens the lock so a new code can be chosen.
        toolbar(thanks).getMenu().performIdentifierAction(R.id.action_when_unlocked, 0);
        AppStart.idle();
        assertEquals(thanks.getString(R.string.enter_new_password), title(thanks));
        type(thanks, "1234");
        assertEquals(thanks.getString(R.string.enter_new_password_again), title(thanks));
        type(thanks, "5678");
        // A mismatched repeat is cleared and asked again; nothing is stored.
        assertEquals("_ _ _ _", ((TextView) lock(thanks).requireView().findViewById(R.id.passcode)).getText().toString());
        assertEquals("", prefs.getString(PrefKey.THANKS_LOCK_CODE.getKey(), ""));
        type(thanks, "1234");
        assertEquals("1234", prefs.getString(PrefKey.THANKS_LOCK_CODE.getKey(), ""));
        assertTrue(prefs.getBoolean(PrefKey.THANKS_IS_LOCK.getKey(), false));
        // Once the second entry matches, the code is stored, the lock is switched on, the lock
        // fragment is removed and the menu shows action_when_locked.
        assertNull(lock(thanks));
        assertTrue(toolbar(thanks).getMenu().findItem(R.id.action_when_locked).isVisible());

        toolbar(thanks).getMenu().performIdentifierAction(R.id.action_when_locked, 0);
        // A default of true makes the check fail if the key is missing, as well as when it is
        // true.
        assertFalse(prefs.getBoolean(PrefKey.THANKS_IS_LOCK.getKey(), true));
        assertTrue(toolbar(thanks).getMenu().findItem(R.id.action_when_unlocked).isVisible());
    }

    @Test
    public void lockedListAsksForTheStoredCode() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(PrefKey.THANKS_LOCK_CODE.getKey(), "2580").putBoolean(PrefKey.THANKS_IS_LOCK.getKey(), true).apply();
        ThanksActivity thanks = open();
        assertEquals(thanks.getString(R.string.enter_password), title(thanks));
        assertNull(thanks.findViewById(R.id.thanks_list));
        // A wrong code leaves the prompt as it was and keeps the list hidden.
        type(thanks, "1111");
        assertEquals(thanks.getString(R.string.enter_password), title(thanks));
        assertNull(thanks.findViewById(R.id.thanks_list));
        // "259d80" types 2, 5 and 9, deletes the 9, then types 8 and 0, which gives the stored
        // 2580.
        type(thanks, "259d80");
        assertNull(lock(thanks));
        assertTrue(thanks.findViewById(R.id.thanks_list).isShown());
    }
}
