/*
 * Robolectric test of Task, CompletionSource and TaskExecutors. A result or exception set on a
 * source reaches its listeners and continuations only when the main looper is idled. A second
 * result is refused. A failure gives the continued task that same exception, and getResult
 * rethrows it when given a matching type.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * Listeners append to this list, so its order is the order in which they ran.
     */
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void successFailureAndContinuationReachTheirListenersOnTheMainThread() throws Exception {
        CompletionSource<Integer> source = new CompletionSource<>();
        Task<Integer> task = source.getTask();
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, seen::add);
        // The continuation returns a task that is already complete, so the continued task takes
        // its string as its result.
        Task<String> continued = task.continueWithTask(TaskExecutors.MAIN_THREAD, result -> {
            CompletionSource<String> next = new CompletionSource<>();
            next.setResult("n=" + result);
            return next.getTask();
        });
        continued.addOnSuccessListener(TaskExecutors.MAIN_THREAD, seen::add);

        source.setResult(7);
        // trySetResult returns false once a result is set, and the first value, 7, is kept.
        assertFalse(source.trySetResult(8));
        assertTrue(seen.isEmpty()); // listeners are posted, never run inline
        shadowOf(Looper.getMainLooper()).idle();
        // The source's own listener runs before the continued task's listener, giving 7 and then
        // "n=7".
        assertEquals(List.of(7, "n=7"), seen);
        assertEquals("n=7", continued.getResult());

        CompletionSource<Integer> failing = new CompletionSource<>();
        IOException error = new IOException("offline");
        failing.getTask().addOnFailureListener(TaskExecutors.MAIN_THREAD, seen::add);
        // The continued task ends with the source's exception, not with anything the continuation
        // returns.
        Task<String> skipped = failing.getTask().continueWithTask(TaskExecutors.MAIN_THREAD, result -> null);
        failing.setException(error);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2, because 7 and "n=7" already fill the first two places.
        assertSame(error, seen.get(2));
        assertSame(error, skipped.getException()); // the continuation's task fails with the same exception
        try {
            // Given IOException.class, getResult rethrows the stored failure as that type. The
            // catch records it, so seen.get(3) fails if nothing was thrown.
            failing.getTask().getResult(IOException.class);
        } catch (IOException thrown) {
            seen.add(thrown);
        }
        assertSame(error, seen.get(3));
    }
}
