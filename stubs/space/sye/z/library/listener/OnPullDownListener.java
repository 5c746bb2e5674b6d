// Small replacement for the RefreshRecyclerView library: pull-down listener, written from the app's calls.
package space.sye.z.library.listener;

public interface OnPullDownListener {

    void onPullDown();
}
