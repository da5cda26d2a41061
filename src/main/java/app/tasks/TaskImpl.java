/*
 * Completes once: the first of trySetResult, trySetException or setCancelled to take the lock
 * wins, and later ones return false or, through setResult and setException, throw. Listeners sit
 * in a ListenerQueue and are notified outside the lock, both on completion and when they are added
 * to a task that is already complete.
 */
package app.tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/** The task that CompletionSource hands out and completes. */
final class TaskImpl<TResult> extends Task<TResult> {
  /**
   * Guards the four fields below; complete turns true only once, in the same locked step that sets
   * the outcome.
   */
  private final Object lock = new Object();
  private final ListenerQueue listeners = new ListenerQueue();
  private boolean complete;
  private boolean canceled;
  private TResult result;
  private Exception exception;

  @Override
  public boolean isComplete() {
    synchronized (lock) {
      return complete;
    }
  }

  @Override
  public boolean isSuccessful() {
    synchronized (lock) {
      return complete && !canceled && exception == null;
    }
  }

  @Override
  public boolean isCanceled() {
    synchronized (lock) {
      return canceled;
    }
  }

  @Override
  public TResult getResult() {
    synchronized (lock) {
      if (!complete) throw new IllegalStateException("Task is not yet complete");
      if (canceled) throw new CancellationException("Task is already canceled.");
      if (exception != null) throw new ContinuationException(exception);
      return result;
    }
  }

  @Override
  public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
    synchronized (lock) {
      // Only a stored exception of the asked type is thrown bare. Asking for IOException with an
      // IOException stored rethrows it, while a stored IllegalArgumentException goes on to
      // getResult and comes back wrapped. A canceled task stores no exception, so it reaches the
      // CancellationException.
      if (complete && exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
    }
    return getResult();
  }

  @Override
  public Exception getException() {
    synchronized (lock) {
      return exception;
    }
  }

  @Override
  public Task<TResult> addOnSuccessListener(Executor executor, SuccessListener<? super TResult> listener) {
    return addListener(new SuccessListenerDispatcher(executor, listener));
  }

  @Override
  public Task<TResult> addOnFailureListener(Executor executor, FailureListener listener) {
    return addListener(new FailureListenerDispatcher(executor, listener));
  }

  @Override
  public Task<TResult> addOnCanceledListener(Executor executor, CanceledListener listener) {
    return addListener(task -> {
      // The outcome is checked when the queue calls back, so after success or failure the listener
      // is skipped.
      if (task.isCanceled()) executor.execute(listener::onCanceled);
    });
  }

  @Override
  public Task<TResult> addOnCompleteListener(CompletionListener<TResult> listener) {
    // This kind takes no executor and always posts to the main thread, whatever the outcome.
    return addListener(task -> TaskExecutors.MAIN_THREAD.execute(() -> listener.onComplete(this)));
  }

  @Override
  public <TContinuationResult> Task<TContinuationResult> continueWithTask(
      Executor executor, Continuation<TResult, TContinuationResult> continuation) {
    // Returned at once and still incomplete; the handler queued on this task is what completes it
    // later.
    TaskImpl<TContinuationResult> target = new TaskImpl<>();
    addListener(new ContinuationHandler<TResult, TContinuationResult>(executor, continuation, target));
    return target;
  }

  /** Queues the listener; on a task already complete it is called at once. */
  private Task<TResult> addListener(CompletionListener listener) {
    // Queuing before the check means a completion that lands between the two steps still finds the
    // listener queued.
    listeners.addListener(listener);
    notifyIfComplete();
    return this;
  }

  private void notifyIfComplete() {
    synchronized (lock) {
      // Only the flag is read under the lock; listeners then run without this thread holding it,
      // so they can call back into this task.
      if (!complete) return;
    }
    listeners.notifyListeners(this);
  }

  public void setResult(TResult result) {
    if (!trySetResult(result)) throw new IllegalStateException("Task is already complete");
  }

  public void setException(Exception exception) {
    if (!trySetException(exception)) throw new IllegalStateException("Task is already complete");
  }

  public boolean trySetResult(TResult result) {
    synchronized (lock) {
      if (complete) return false;
      complete = true;
      this.result = result;
    }
    listeners.notifyListeners(this);
    return true;
  }

  public boolean trySetException(Exception exception) {
    synchronized (lock) {
      if (complete) return false;
      complete = true;
      this.exception = exception;
    }
    listeners.notifyListeners(this);
    return true;
  }

  public boolean setCancelled() {
    synchronized (lock) {
      if (complete) return false;
      complete = true;
      canceled = true;
    }
    listeners.notifyListeners(this);
    return true;
  }
}
