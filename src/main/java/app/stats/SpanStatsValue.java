/*
 * Value object for span statistics: the latency counts and the error counts per canonical status
 * code are stored as given, with no copy, and each getter returns its map unchanged.
 */
package app.stats;

import java.util.Map;

import io.opencensus.trace.Status;

/** The SpanStats that SpanStats.create returns: holds the two maps it is given. */
final class SpanStatsValue extends SpanNameRecorder.SpanStats {
  private final Map<Object, Integer> latencyCounts;
  private final Map<Status.CanonicalCode, Integer> errorCounts;

  SpanStatsValue(Map<Object, Integer> latencyCounts, Map<Status.CanonicalCode, Integer> errorCounts) {
    this.latencyCounts = latencyCounts;
    this.errorCounts = errorCounts;
  }

  @Override
  public Map<Object, Integer> getLatencyCounts() {
    return latencyCounts;
  }

  @Override
  public Map<Status.CanonicalCode, Integer> getErrorCounts() {
    return errorCounts;
  }
}
