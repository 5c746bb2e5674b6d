// Small replacement for the RefreshRecyclerView library: load-more listener, written from the app's calls.
package space.sye.z.library.listener;

public interface OnLoadMoreListener {

    void onLoadMore();
}
