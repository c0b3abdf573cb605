/*
 * A serializable rating summary, returned by post and both retrieveSummary forms; it declares no
 * members.
 */
package gallerio;

import java.io.Serializable;

public interface RatingSummary extends Serializable {
}
