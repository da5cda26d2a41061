package app.click;

import android.view.View;

/**
 * Click listener of a binding: every click is handed to the binding's Listener together with the
 * source id the listener was created with, so one onClick can serve many views.
 */
public final class ClickHandler implements View.OnClickListener {

    final Listener listener;
    final int sourceId;

    public ClickHandler(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    /**
     * Implemented by the binding; sourceId tells which view was clicked.
     */
    public interface Listener {
        void onClick(int sourceId, View view);
    }
}
