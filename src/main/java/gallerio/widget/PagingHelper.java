package gallerio.widget;

import android.widget.AbsListView;

/**
 * Tracks the next page index and whether another page should be requested.
 */
public class PagingHelper {

	private final int pageSize;
	private int pageIndex;
	private boolean loading;
	private boolean more;
	
	public PagingHelper(int pageSize) {
		this.pageSize = pageSize;
		reset();
	}
	
	public void reset() {
		this.pageIndex = 0;
		this.more = true;
		this.loading = false;
	}
	
	/**
	 * Get the page parameter for REST consumption
	 */
	public String getPageParam() {
		StringBuilder sb = new StringBuilder();
		sb.append(pageIndex).append(",").append(pageSize);
		return sb.toString();
	}
	
	public void onPageStartLoading() {
		this.loading = true;
	}
	
	/**
	 * With pageSize 10, loading 10 moves to the next index and keeps more true. Loading 4 advances
	 * the index but ends paging. Loading 0 ends paging without advancing.
	 */
	public void onPageLoaded(int numLoaded) {
		if (numLoaded != pageSize)
			this.more = false;
		if (numLoaded > 0)
			this.pageIndex++;
		this.loading = false;
	}
	
	public boolean hasMore() {
		return more;
	}
	
	public boolean isLoading() {
		return loading;
	} 
	
	/**
	 * True when no page is loading, more pages exist and the last item of
	 * the list is fully scrolled into view.
	 */
	public boolean canLoad(AbsListView lv, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// getChildAt counts from the first visible row, so visibleItemCount - 1 is the last
		// visible child.
		return 
				!loading && more && 
				((firstVisibleItem + visibleItemCount == totalItemCount)
                && (lv.getChildAt(visibleItemCount - 1) != null)
                && (lv.getChildAt(visibleItemCount - 1).getBottom() <= lv.getHeight()));
	}
}
