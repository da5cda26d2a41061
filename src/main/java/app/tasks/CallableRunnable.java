/*
 * Runnable that calls a Callable and stores its value, or what it throws, in the given TaskImpl.
 */
package app.tasks;

import java.util.concurrent.Callable;

final class CallableRunnable implements Runnable {
  final TaskImpl task;
  final Callable callable;
  CallableRunnable(TaskImpl task, Callable callable) {
    this.task = task;
    this.callable = callable;
  }
  @Override
  public final void run() {
    try {
      task.setResult(callable.call());
    } catch (Exception exception) {
      task.setException(exception);
    } catch (Throwable throwable) {
      task.setException(new RuntimeException(throwable));
    }
  }
}
