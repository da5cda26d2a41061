/*
 * Asks for the next page of a linear RecyclerView once scrolling comes within three items of the
 * end. A pending load ends only when the item count grows past the count seen before it.
 * Subclasses supply onLoadMore, which receives page numbers starting at 2.
 */
package app.journal;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;
    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        visibleItemCount = view.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example: 20 items, 5 visible and first visible 12 give 15 <= 15, so page 2 is requested
        // and loading blocks repeats until the count rises.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + 3)) {
            onLoadMore(++currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);
}
