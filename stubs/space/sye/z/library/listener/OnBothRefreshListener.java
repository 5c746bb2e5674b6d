// Small replacement for the RefreshRecyclerView library: listener for pull-down and load-more, written from the app's calls.
package space.sye.z.library.listener;

public interface OnBothRefreshListener {

    void onPullDown();

    void onLoadMore();
}
