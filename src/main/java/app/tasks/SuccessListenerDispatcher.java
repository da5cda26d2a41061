/*
 * It is added as a CompletionListener, ignores tasks that did not succeed, and passes successful
 * ones to a SuccessRunnable on the executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

/** Passes a successful task's result on to its success listener on the given executor. */
final class SuccessListenerDispatcher implements CompletionListener {
  private final Executor executor;
  private final Object lock = new Object();
  private SuccessListener listener;
  public SuccessListenerDispatcher(Executor executor, SuccessListener listener) {
    this.executor = executor;
    this.listener = listener;
  }
  /**
   * These static accessors give SuccessRunnable the listener and the lock, so its check and this
   * one use the same monitor.
   */
  static SuccessListener getListener(SuccessListenerDispatcher owner) {
    return owner.listener;
  }
  static Object getLock(SuccessListenerDispatcher owner) {
    return owner.lock;
  }
  @Override
  public final void onComplete(Task task) {
    if (task.isSuccessful()) {
      synchronized(lock) {
        // A null listener means nothing is scheduled.
        if (listener == null) return;
      }
      executor.execute(new SuccessRunnable(this, task));
    }
  }
}
