/*
 * Executor that posts each runnable to a handler on the main looper, so the work runs on the main
 * thread.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.handlers.MainLooperHandler;

final class MainThreadExecutor implements Executor {
  private final Handler mainHandler = new MainLooperHandler(Looper.getMainLooper());

  public MainThreadExecutor() {}

  @Override
  public final void execute(Runnable runnable) {
    // post always queues the runnable, even when the caller is already on the main thread.
    mainHandler.post(runnable);
  }
}
