package app.tasks;

/**
 * Handles tasks' completion events.
 *
 * @param <TResult> The type of the task's result.
 */
public interface CompletionListener<TResult> {
  /**
   * Called with the completed task, whatever its outcome.
   */
  void onComplete(Task<TResult> task);
}
