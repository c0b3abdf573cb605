/*
 * getPath works from a GetPathRequest and returns nothing; getEdges reads a list of Edge, and
 * setEdges and removeEdges take such lists back.
 */
package gallerio;

import gallerio.request.map.GetEdgeRequest;
import gallerio.request.map.GetPathRequest;
import java.util.List;

/**
 * Paths and edges of the map.
 */
public interface MapManager {
	void getPath(GetPathRequest request) throws MapException;
	List<Edge> getEdges(GetEdgeRequest request) throws MapException;
	void setEdges(List<Edge> edges) throws MapException;
	void removeEdges(List<Edge> edges) throws MapException;
}
