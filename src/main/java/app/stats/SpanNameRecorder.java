/*
 * Defines a recorder of span names and a holder of per-span counts. create() returns a default
 * recorder that adds every name it is given to one set, so duplicates collapse and names from all
 * calls accumulate. SpanStats.create copies both count maps and wraps the copies as unmodifiable,
 * so later changes to the caller's maps do not show.
 */
package app.stats;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.opencensus.trace.Status;
import app.util.core.Checks;

public abstract class SpanNameRecorder {

  protected SpanNameRecorder() {}

  /**
   * Records the span names
   *
   * @param spanNames the set of span names to be recorded
   */
  @Deprecated
  public abstract void recordSpanNames(Collection<String> spanNames);

  /** Returns a new default {@code SpanNameRecorder}. */
  static SpanNameRecorder create() {
    return new DefaultSpanNameRecorder();
  }

  private static final class DefaultSpanNameRecorder extends SpanNameRecorder {
    private static final SpanStats EMPTY_COUNTS =
        SpanStats.create(Collections.emptyMap(), Collections.emptyMap());

    private final Set<String> spanNames = new HashSet<>();

    @Override
    public void recordSpanNames(Collection<String> spanNames) {
      // The argument goes through Checks.requireNotNull before the lock is taken.
      Checks.requireNotNull(spanNames, "spanNames");
      // Locks on the set itself, so concurrent calls add their batches one at a time.
      synchronized (this.spanNames) {
        this.spanNames.addAll(spanNames);
      }
    }

  }

  public abstract static class SpanStats {
    SpanStats() {}

    public static SpanStats create(Map<Object, Integer> numbersOfLatencySampledSpans,
                                   Map<Status.CanonicalCode, Integer> numbersOfErrorSampledSpans) {
      return new SpanStatsValue(
              Collections.unmodifiableMap(new HashMap<>(Checks.requireNotNull(numbersOfLatencySampledSpans,"numbersOfLatencySampledSpans"))),
              Collections.unmodifiableMap(new HashMap<>(Checks.requireNotNull(numbersOfErrorSampledSpans,"numbersOfErrorSampledSpans")))
      );
    }
    /**
     * Returns the numbers of latency-sampled spans.
     */
    public abstract Map<Object,Integer> getLatencyCounts();

    /** Returns the numbers of spans with each error code. */
    public abstract Map<Status.CanonicalCode,Integer> getErrorCounts();
  }

}
