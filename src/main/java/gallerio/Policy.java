/*
 * A serializable policy type; it declares no members of its own.
 */
package gallerio;

import java.io.Serializable;

public interface Policy extends Serializable {
}
