package app.tasks;

import java.util.concurrent.Executor;

/**
 * The result of an asynchronous operation, completed once: with a result, an exception, or as
 * canceled.
 *
 * @param <TResult> The type of the task's result.
 */
public abstract class Task<TResult> {

  /** Whether the task has completed, whatever its outcome. */
  public abstract boolean isComplete();

  /** Whether the task completed with a result. */
  public abstract boolean isSuccessful();

  /** Whether the task was canceled. */
  public abstract boolean isCanceled();

  /**
   * Gets the result. A failed task throws its exception wrapped in a ContinuationException, a
   * canceled one a CancellationException.
   */
  public abstract TResult getResult();

  /** Gets the result, throwing the task's exception itself when it is of the given type. */
  public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

  /** Gets the exception of a failed task, or null. */
  public abstract Exception getException();

  /** Calls the listener on the executor once the task has succeeded. */
  public abstract Task<TResult> addOnSuccessListener(Executor executor, SuccessListener<? super TResult> listener);

  /** Calls the listener on the executor once the task has failed. */
  public abstract Task<TResult> addOnFailureListener(Executor executor, FailureListener listener);

  /** Calls the listener on the executor once the task has been canceled. */
  public abstract Task<TResult> addOnCanceledListener(Executor executor, CanceledListener listener);

  /** Calls the listener on the main thread once the task has completed, whatever its outcome. */
  public abstract Task<TResult> addOnCompleteListener(CompletionListener<TResult> listener);

  /**
   * Applies the continuation to this task's result on the executor. The returned task completes
   * with the outcome of the continuation's task, or fails or is canceled with this one.
   */
  public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(
      Executor executor, Continuation<TResult, TContinuationResult> continuation);
}
