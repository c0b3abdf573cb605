/*
 * An attraction is content that can also make up a tour, with images and a rating.
 */
package gallerio;

import java.util.List;

public interface Attraction extends Content, TourSource {

	Image getDefaultImage();

	List<Image> getImages();

	Rating getRating();
}
