/*
 * Adds three image address strings to the shared content fields: thumbnail, preview and original.
 * Each has a getter and setter that store and return the value as given.
 */
package gallerio.service;

import gallerio.Image;

public class ImageImpl extends ContentImpl implements Image {

	private String thumbnail;
	private String preview;
	private String original;

	@Override
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	@Override
	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	@Override
	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}
}
