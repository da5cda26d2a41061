package app.tasks;

final class FailureRunnable implements Runnable {
  final FailureListenerDispatcher owner;
  final Task task;
  FailureRunnable(FailureListenerDispatcher owner, Task task) {
    this.owner = owner;
    this.task = task;
  }
  @Override
  public final void run() {
    // As in SuccessRunnable, the listener is read and called under the owner's lock.
    synchronized(FailureListenerDispatcher.getLock(owner)) {
      if (FailureListenerDispatcher.getListener(owner) != null) {
        FailureListenerDispatcher.getListener(owner).onFailure(task.getException());
      }
    }
  }
}
