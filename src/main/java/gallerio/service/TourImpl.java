/*
 * Adds a list of tour sources to the shared content fields. The list is stored as the object
 * passed in.
 */
package gallerio.service;

import java.util.List;

import gallerio.Tour;
import gallerio.TourSource;

public class TourImpl extends ContentImpl implements Tour {

	private List<TourSource> sources;

	public void setSources(List<TourSource> sources) {
		this.sources = sources;
	}
}
