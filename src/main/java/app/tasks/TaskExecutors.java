package app.tasks;

import java.util.concurrent.Executor;

/** The executors that tasks use for their listeners. */
public final class TaskExecutors {
  /** Runs on the main thread, always posted. */
  public static final Executor MAIN_THREAD = new MainThreadExecutor();

  /** Runs inline on the thread that completed the task; forwards a continuation's outcome. */
  static final Executor continuationExecutor = Runnable::run;

  private TaskExecutors() {}
}
