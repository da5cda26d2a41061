package app.stats;

public abstract class StatsHolder {

  /** Returns a new holder with its own {@code SpanNameRecorder}. */
  public static StatsHolder create() {
    return new CachedStatsHolder(SpanNameRecorder.create());
  }

  /** Returns the {@code SpanNameRecorder}. */
  public abstract SpanNameRecorder getRecorder();

  private static final class CachedStatsHolder extends StatsHolder {
    private final SpanNameRecorder recorder;

    @Override
    public SpanNameRecorder getRecorder() {
      return recorder;
    }

    private CachedStatsHolder(SpanNameRecorder recorder) {
      this.recorder = recorder;
    }
  }
}
