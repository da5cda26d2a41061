/*
 * It is added as a CompletionListener, filters for failed tasks, and defers the listener call to a
 * FailureRunnable on the executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

/** Passes a failed task on to its failure listener on the given executor. */
final class FailureListenerDispatcher implements CompletionListener {
  private final Executor executor;
  private final Object lock = new Object();
  private FailureListener listener;
  public FailureListenerDispatcher(Executor executor, FailureListener listener) {
    this.executor = executor;
    this.listener = listener;
  }
  static FailureListener getListener(FailureListenerDispatcher owner) {
    return owner.listener;
  }
  static Object getLock(FailureListenerDispatcher owner) {
    return owner.lock;
  }
  @Override
  public final void onComplete(Task task) {
    // Canceled tasks are left out, so only tasks that fail reach the listener.
    if (!task.isSuccessful() && !task.isCanceled()) {
      synchronized(lock) {
        // No runnable is scheduled when the listener is null; the static accessors above give
        // outside code this same listener and lock.
        if (listener == null) return;
      }
      executor.execute(new FailureRunnable(this, task));
    }
  }
}
