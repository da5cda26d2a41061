package app.tasks;

/**
 * Turns the result of a completed task into the task that completes the continuation.
 *
 * @param <TResult> The type of the completed task's result.
 * @param <TContinuationResult> The type of the result the continuation completes with.
 */
public interface Continuation<TResult, TContinuationResult> {
  Task<TContinuationResult> apply(TResult result) throws Exception;
}
