/*
 * Sends the map path request to the GalleRio RPC service and turns any RpcException into a
 * MapException. getPath first asks the service for the default parameter vector of the path
 * method. It then appends the start and end points and executes the call on the same service under
 * the same method name.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import gallerio.Edge;
import gallerio.MapException;
import gallerio.MapManager;
import gallerio.request.map.GetEdgeRequest;
import gallerio.request.map.GetPathRequest;

public class MapManagerImpl extends AbstractManager implements MapManager{

	/**
	 * The same name is passed to generateDefaultParams and to execute, so both steps address one
	 * remote method.
	 */
	private static final String MethodMapGetPath = "m-map.getPath";
	
	public MapManagerImpl(GalleRioRpcService service) {
		super(service);
	}
	
	@Override
	public void getPath(GetPathRequest request) throws MapException {
		Vector params = null;
		try{
			params = getService().generateDefaultParams(MethodMapGetPath);
		}catch(RpcException re){
			throw new MapException(re);
		}
		
		// Each point goes out as a two-element list, latitude first and then longitude, for
		// example [45.4, 9.2].
		ArrayList startPoint = new ArrayList<Double>(2);
		startPoint.add(request.getStart().getLatitude());
		startPoint.add(request.getStart().getLongitude());
		// Start is appended before end and after the default params, so the positional order is
		// defaults, start, end.
		params.add(startPoint);
		
		ArrayList endPoint = new ArrayList<Double>(2);
		endPoint.add(request.getEnd().getLatitude());
		endPoint.add(request.getEnd().getLongitude());
		params.add(endPoint);
		try {
			getService().execute(MethodMapGetPath, params);
		} catch (RpcException e) {
			throw new MapException(e);
		}
	}

	@Override
	public List<Edge> getEdges(GetEdgeRequest request) throws MapException {
		return null;
	}

	@Override
	public void setEdges(List<Edge> edges) throws MapException {
	}

	@Override
	public void removeEdges(List<Edge> edges) throws MapException {
	}

}
