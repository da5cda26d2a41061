package app.tasks;

/**
 * Creates a task and completes it from the outside.
 */
public class CompletionSource<TResult> {

  /**
   * One task per source. getTask always returns this same instance, which only the set methods
   * complete.
   */
  private final TaskImpl<TResult> task = new TaskImpl<>();

  /** Gets the Task associated with this CompletionSource. */
  public Task<TResult> getTask() {
    return task;
  }

  /**
   * Makes the Task unsuccessful, associating with the task the given exception.
   */
  public void setException(Exception exception) {
    task.setException(exception);
  }

  /**
   * Makes the Task successful with the given result.
   */
  public void setResult(TResult result) {
    task.setResult(result);
  }

  /** Tries to make the Task unsuccessful with the given exception. */
  public boolean trySetException(Exception exception) {
    return task.trySetException(exception);
  }

  /** Tries to make the Task successful with the given result. */
  public boolean trySetResult(TResult result) {
    return task.trySetResult(result);
  }
}
