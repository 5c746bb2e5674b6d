// Small replacement for the RefreshRecyclerView library: which ends of the list refresh (TOP pull-down, BOTTOM load-more, BOTH), written from the app's calls.
package space.sye.z.library.manager;

public enum RecyclerMode {
    BOTH, TOP, BOTTOM
}
