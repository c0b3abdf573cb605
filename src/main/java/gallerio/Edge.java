/*
 * Map edges pass between callers and MapManager as lists in getEdges, setEdges and removeEdges.
 */
package gallerio;

import java.io.Serializable;

public interface Edge extends Serializable {
}
