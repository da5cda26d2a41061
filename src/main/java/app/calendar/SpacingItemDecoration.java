package app.calendar;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the same spacing on every side of each item of a RecyclerView.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

  /** The measurement of the margins in pixels. */
  private int spacing;

  /** @param spacing int */
  public SpacingItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Every side gets the spacing, so adjacent items end up 2 × spacing apart.
    outRect.left = spacing;
    outRect.right = spacing;
    outRect.bottom = spacing;
    outRect.top = spacing;
  }
}
