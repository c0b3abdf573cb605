/*
 * The serializable result of ConnectionManager.invite; it declares no members of its own.
 */
package gallerio;

import java.io.Serializable;

public interface Invitation extends Serializable {
}
