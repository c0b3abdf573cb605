package gallerio.request.map;

/**
 * Asks for the edges of the map; MapManager.getEdges takes it but reads nothing yet.
 */
public class GetEdgeRequest {
}
