/*
 * Runs on the dispatcher's executor and passes the task's result to the dispatcher's listener.
 */
package app.tasks;

final class SuccessRunnable implements Runnable {
  final SuccessListenerDispatcher owner;
  final Task task;
  SuccessRunnable(SuccessListenerDispatcher owner, Task task) {
    this.owner = owner;
    this.task = task;
  }
  @Override
  public final void run() {
    // The listener is called while the dispatcher's lock is held, so the null check and the call
    // see the same listener.
    synchronized(SuccessListenerDispatcher.getLock(owner)) {
      if (SuccessListenerDispatcher.getListener(owner) != null) {
        SuccessListenerDispatcher.getListener(owner).onSuccess(task.getResult());
      }
    }
  }
}
