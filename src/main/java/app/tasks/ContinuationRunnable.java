/*
 * Runs on the handler's executor, applies the continuation to the finished task's result, and maps
 * each outcome onto the handler's target task.
 */
package app.tasks;

import java.util.concurrent.CancellationException;

final class ContinuationRunnable implements Runnable {
  final ContinuationHandler owner;
  final Task task;
  ContinuationRunnable(ContinuationHandler owner, Task task) {
    this.owner = owner;
    this.task = task;
  }
  @Override
  public final void run() {
    Task continuationTask;
    try {
      // Anything thrown by task.getResult() or by apply lands in the catch blocks below and ends
      // the target task early.
      continuationTask = ContinuationHandler.getContinuation(owner).apply(task.getResult());
    } catch (ContinuationException continuationException) {
      // If the ContinuationException wraps an Exception, that cause is reported; any other cause,
      // or none, reports the wrapper itself.
      if (continuationException.getCause() instanceof Exception) {
        owner.onFailure((Exception)continuationException.getCause());
      } else {
        owner.onFailure(continuationException);
      }
      return;
    }catch (CancellationException cancellationException) {
      owner.onCanceled();
      return;
    }catch (Exception exception) {
      owner.onFailure(exception);
      return;
    }
    if (continuationTask == null) {
      owner.onFailure(new NullPointerException("Continuation returned null"));
      return;
    }
    // Forward the outcome of the continuation's task to the target task
    continuationTask.addOnSuccessListener(TaskExecutors.continuationExecutor, owner);
    continuationTask.addOnFailureListener(TaskExecutors.continuationExecutor, owner);
    continuationTask.addOnCanceledListener(TaskExecutors.continuationExecutor, owner);
  }
}
