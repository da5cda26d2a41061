/*
 * Listeners are kept in arrival order and each is polled off before it is called, so a later
 * notifyListeners call reaches only listeners added since the last drain.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

final class ListenerQueue {
  private final Object lock = new Object();
  private Queue<CompletionListener> listeners;
  private boolean executing;
  public final void addListener(CompletionListener listener) {
    synchronized(lock) {
      if (listeners == null) {
        listeners = new ArrayDeque<>();
      }
      listeners.add(listener);
    }
  }
  public final void notifyListeners(Task task) {
    synchronized(lock) {
      // The executing flag stops a second drain from running concurrently or reentrantly, and the
      // drain already running picks up listeners added in the meantime.
      if (listeners == null || executing) return;
      executing = true;
    }
    while (true) {
      CompletionListener completionListener;
      synchronized(lock) {
        completionListener = listeners.poll();
        if (completionListener == null) {
          executing = false;
          return;
        }
      }
      // The call is made outside the lock, so other threads can add listeners while a callback
      // runs.
      completionListener.onComplete(task);
    }
  }
}
