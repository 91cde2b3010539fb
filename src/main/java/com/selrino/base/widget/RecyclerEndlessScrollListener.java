package com.selrino.base.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A RecyclerView scroll listener that adds the ability to load items as the user scrolls down the list.
 *
 * @see RecyclerView.OnScrollListener
 */
public abstract class RecyclerEndlessScrollListener extends RecyclerView.OnScrollListener {

    public final RecyclerView.LayoutManager layoutManager;

    /**
     * The minimum amount of items to have below your current scroll position before loading more.
     */
    private int visibleThreshold = 3;

    /**
     * The current offset index of data you have loaded
     */
    private int currentPage = 1;
    /**
     * The total number of items in the dataset after the last load
     */
    private int previousTotalItemCount = 0;
    /**
     * True if we are still waiting for the last set of data to load.
     */
    private boolean loading = true;
    /**
     * Sets the starting page index
     */
    private int startingPageIndex = 1;

    @SuppressWarnings("unused")
    public RecyclerEndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @SuppressWarnings("unused")
    public RecyclerEndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The threshold counts items, so it is scaled by the number of columns: 3 rows in a 4-span
        // grid is 12 items.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    @SuppressWarnings("unused")
    public RecyclerEndlessScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    /**
     * Returns the largest position across all spans, or 0 for an empty array.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so grids also take this branch.
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If the item count shrank, the list was invalidated; go back to the initial state.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                // Loading starts true and is set again when the list empties, so onLoadMore fires
                // only after the item count first grows past previousTotalItemCount.
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore();
            // Loading stays true until the item count grows, so a load that adds no items prevents
            // any further onLoadMore calls.
            loading = true;
        }
    }

    // Reset the current page and the known item count
    public void reset() {
        // Loading is set so onLoadMore waits until the item count grows again.
        this.currentPage = 1;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    public abstract void onLoadMore();
}
