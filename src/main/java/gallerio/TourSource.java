package gallerio;

import java.io.Serializable;

/**
 * Marks what a tour can be made of.
 */
public interface TourSource extends Serializable {
}
