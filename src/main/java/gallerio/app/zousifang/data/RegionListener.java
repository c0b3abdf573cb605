/*
 * Callback that userSettings.setRegions calls with each new region list.
 */
package gallerio.app.zousifang.data;

import java.util.List;

import gallerio.Region;

public interface RegionListener {
	
	public void setRegionList(List<Region> regionlist);
}
