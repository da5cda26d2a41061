package app.tasks;

/** Called when a task has been canceled. */
public interface CanceledListener {
  void onCanceled();
}
