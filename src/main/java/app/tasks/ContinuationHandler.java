/*
 * It works in two phases: onComplete hands the finished source task to the executor as a
 * ContinuationRunnable, and that runnable then registers this same object on the task the
 * continuation returns, so that onSuccess, onFailure and onCanceled copy that task's outcome into
 * target.
 */
package app.tasks;

import java.util.concurrent.Executor;

/** Runs a continuation on a completed task and completes the target task with its outcome. */
final class ContinuationHandler<TResult, TContinuationResult> implements SuccessListener<TContinuationResult>, FailureListener, CanceledListener, CompletionListener {
  private final Executor executor;
  private final Continuation continuation;
  private final TaskImpl target;
  public ContinuationHandler(Executor executor, Continuation continuation, TaskImpl target) {
    this.executor = executor;
    this.continuation = continuation;
    this.target = target;
  }
  /**
   * Static accessor that lets ContinuationRunnable reach the private continuation.
   */
  static Continuation getContinuation(ContinuationHandler owner) {
    return owner.continuation;
  }
  @Override
  public final void onSuccess(TContinuationResult result) {
    target.setResult(result);
  }
  @Override
  public final void onCanceled() {
    target.setCancelled();
  }
  @Override
  public final void onComplete(Task task) {
    // The continuation runs on the caller-supplied executor, not inline on the thread that
    // completed the source task.
    executor.execute(new ContinuationRunnable(this, task));
  }
  @Override
  public final void onFailure(Exception exception) {
    target.setException(exception);
  }
}
