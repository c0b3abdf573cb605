/*
 * Adds a default image and a destination id string to the shared content fields. Only the
 * destination id can be read back here.
 */
package gallerio.service;

import gallerio.Image;
import gallerio.Region;

public class RegionImpl extends ContentImpl implements Region {

	private Image defaultImage;
	private String tripadvisorDid;

	public void setDefaultImage(Image defaultImage) {
		this.defaultImage = defaultImage;
	}

	@Override
	public String getTripadvisorDid() {
		return tripadvisorDid;
	}

	public void setTripadvisorDid(String tripadvisorDid) {
		this.tripadvisorDid = tripadvisorDid;
	}
}
