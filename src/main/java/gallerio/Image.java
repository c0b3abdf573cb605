/*
 * Image content with three string forms of the picture: preview, thumbnail and original.
 */
package gallerio;

public interface Image extends Content {

	String getPreview();

	String getThumbnail();

	String getOriginal();
}
