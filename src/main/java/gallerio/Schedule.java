/*
 * A serializable schedule type; it declares no members of its own.
 */
package gallerio;

import java.io.Serializable;

public interface Schedule extends Serializable {
}
