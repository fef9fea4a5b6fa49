/*
 * One no-argument callback, onLoadMore, that implementers supply for a caller to invoke.
 */
package a11.myteam.com.myteam11v1.Utilities;

public interface OnLoadMoreListener {
    void onLoadMore();
}
