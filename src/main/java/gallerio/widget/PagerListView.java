/*
 * A ListView that asks a PagerListViewListener for the next page when it is scrolled to its end,
 * then appends the returned items. onScroll calls startPage, which sets retrieving and sends an
 * "index,size" string to onPage. The owner loads that page and passes it to populatePage, which
 * appends the data, decides whether more pages exist and clears retrieving. Static helpers build
 * and parse the same page strings.
 */
package gallerio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

import gallerio.request.PaginationRequest;

public class PagerListView<T> extends ListView implements AbsListView.OnScrollListener {

	private final String CLASS_NAME = PagerListView.class.getName();
	
	private static final int PAGE_SIZE = 10;
	private static final int PAGE_MAXIMUM = 5;
	
	private int page_index;
	private boolean retrieving = false;
	private PagerListViewListener listener = null;
	/**
	 * Starts false, so scrolling requests nothing until populatePage has received a page of at
	 * least PAGE_SIZE items.
	 */
	private boolean hasMore;
	
    public PagerListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }
 
    public PagerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }
 
    public PagerListView(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
         setOnScrollListener(this);
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		int lastItem = firstVisibleItem + visibleItemCount;
		ListAdapter adapter = getAdapter();
		if (adapter != null) {
			if (totalItemCount == lastItem && !retrieving) {
	        	// Together the two limits stop automatic paging once the adapter holds 50 items.
	        	if (adapter.getCount() < PAGE_MAXIMUM * PAGE_SIZE && hasMore) {
	        		// The next index comes from the item count, e.g. 20 items give "2,10".
	        		startPage(adapter.getCount() / PAGE_SIZE, PAGE_SIZE);
	        	}
	        }
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }
	
	public void populatePage(List<T> data) {
		
		// The adapter must be an ArrayAdapter. Every onPage call must be answered here, because
		// only this method clears retrieving.
		ArrayAdapter adapter = (ArrayAdapter) getAdapter();
		
		// A page shorter than PAGE_SIZE ends paging.
		if (data.size() >= PAGE_SIZE)
			hasMore = true;
		else
			hasMore = false;
		
		if (data.size() > 0) {
			adapter.addAll(data);
			adapter.notifyDataSetChanged();
		}
		
		retrieving = false;
	}
	
	public void setPagerListViewListener(PagerListViewListener l) {
		listener = l;
	}

	/**
	 * Uses the same "index,size" format that getPaginationRequest(String) parses.
	 */
	public static String getPage(int index, int size) {
		return index + "," + size;
	}
	
	public static PaginationRequest getPaginationRequest(int index, int size) {
		return new PaginationRequest(index, size);
	}
	
	/**
	 * " 3,20 " gives 3 and 20, and "5" gives 5 and 10. If the index does not parse, the result is
	 * 0 and 10; if only the size fails, the parsed index is kept with size 10.
	 */
	public static PaginationRequest getPaginationRequest(String page) {
		int index = 0, size = PAGE_SIZE;
		if (page != null) {
			String[] arr = page.trim().split(",");
			if (arr.length > 0) {
				try {
					index = Integer.parseInt(arr[0]);
					if (arr.length > 1) {
						size = Integer.parseInt(arr[1]);
					}
				} catch (Exception e) {}
			}
		}
		return getPaginationRequest(index, size);
	}
	
	public static String getPage() {
		return getPage(0, PAGE_SIZE);
	}
	
	private void startPage(int index, int size) {
		retrieving = true;
		listener.onPage(getPage(index, size));
	}
	
}
