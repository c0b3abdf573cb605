/*
 * Callback that receives the "index,size" string when the list needs another page.
 */
package gallerio.widget;

public interface PagerListViewListener {

	public void onPage(String page);
	
}
