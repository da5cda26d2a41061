/*
 * Unit tests of SpanNameRecorder.SpanStats and of the recorder that StatsHolder hands out. The
 * stats must keep their own read-only copies of the count maps. Null arguments must throw
 * NullPointerException whose message is the parameter name. Each StatsHolder.create gives a
 * different recorder.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.opencensus.trace.Status;
import org.junit.Test;

public class SpanNameRecorderTest {

    @Test
    public void statsKeepACopyOfTheCountsAndAreReadOnly() {
        Map<Status.CanonicalCode, Integer> errors = new HashMap<>();
        errors.put(Status.CanonicalCode.NOT_FOUND, 2);
        SpanNameRecorder.SpanStats stats = SpanNameRecorder.SpanStats.create(Collections.singletonMap("10ms", 3), errors);
        // Changing the caller's map after create must not reach the stats, which the assert on
        // error counts below checks.
        errors.put(Status.CanonicalCode.INTERNAL, 1);

        assertEquals(Collections.singletonMap("10ms", 3), stats.getLatencyCounts());
        assertEquals(Collections.singletonMap(Status.CanonicalCode.NOT_FOUND, 2), stats.getErrorCounts());
        // clear must throw; reaching the AssertionError means the returned map accepted the
        // change.
        try {
            stats.getErrorCounts().clear();
            throw new AssertionError("counts are writable");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void nullsAreRejectedByName() {
        try {
            SpanNameRecorder.SpanStats.create(null, Collections.emptyMap());
            throw new AssertionError("null accepted");
        } catch (NullPointerException e) {
            assertEquals("numbersOfLatencySampledSpans", e.getMessage());
        }
        try {
            StatsHolder.create().getRecorder().recordSpanNames(null);
            throw new AssertionError("null accepted");
        } catch (NullPointerException e) {
            assertEquals("spanNames", e.getMessage());
        }
        // Two holders from separate create calls must not share one recorder.
        assertNotSame(StatsHolder.create().getRecorder(), StatsHolder.create().getRecorder());
    }
}
