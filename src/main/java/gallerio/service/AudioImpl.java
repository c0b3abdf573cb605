/*
 * Stores an audio item's path, size, MIME type and play and download URLs on top of the shared
 * content fields. It only has setters, so this class writes these values but never reads them.
 */
package gallerio.service;

import gallerio.Audio;

public class AudioImpl extends ContentImpl implements Audio {

	private String path;
	private int size;
	private String mime;
	private String urlPlay;
	private String urlDownload;

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public void setUrlPlay(String urlPlay) {
		this.urlPlay = urlPlay;
	}

	public void setUrlDownload(String urlDownload) {
		this.urlDownload = urlDownload;
	}
}
