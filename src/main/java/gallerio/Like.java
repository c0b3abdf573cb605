/*
 * The count of likes on one object, returned by every LikeManager call and by Trip.getLike.
 */
package gallerio;

import java.io.Serializable;

public interface Like extends Serializable {

	int getTotal();
}
