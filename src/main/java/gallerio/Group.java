/*
 * A serializable group type; it declares no members of its own.
 */
package gallerio;

import java.io.Serializable;

public interface Group extends Serializable {
}
