/*
 * Single-method callback receiving an int widget id for a force-delete action.
 */
package adapters;

public interface IndexCallback {
    void onForceDeleteClicked(int widgetId);
}
