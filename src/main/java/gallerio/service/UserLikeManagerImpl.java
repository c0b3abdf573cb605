/*
 * Sends lookup, like and unlike requests for a user over the RPC service and turns each map reply
 * into a Like. All three methods take the same steps: build the service's default parameters for
 * the method name, append the uid, execute the call, then convert the reply with LikeHelper. Any
 * RpcException is rewrapped as a LikeException, and a reply that is not a HashMap raises a
 * LikeException without a cause.
 */
package gallerio.service;

import java.util.HashMap;
import java.util.Vector;

import gallerio.Like;
import gallerio.LikeException;
import gallerio.LikeManager;
import gallerio.service.util.LikeHelper;

public class UserLikeManagerImpl extends AbstractManager implements LikeManager {

	public UserLikeManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	@Override
	public Like retrieve(String uid) throws LikeException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(LikeMethod.Retrieve.method);
		} catch (RpcException e) {
			throw new LikeException(e);
		}
		// The uid goes after the default parameters, so it is the last positional argument the
		// server receives.
		params.add(uid);

		Object object;
		try {
			object = getService().execute(LikeMethod.Retrieve.method, params);
		} catch (RpcException e) {
			throw new LikeException(e);
		}

		if (object instanceof HashMap<?, ?>) {
			return LikeHelper.generateLike(object, this.getService().getResponseHelper());
		} else {
			// Reached for a null reply or any reply that is not a map; the exception carries
			// neither a message nor a cause.
			throw new LikeException();
		}
	}

	@Override
	public Like like(String uid) throws LikeException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(LikeMethod.Like.method);
		} catch (RpcException e) {
			throw new LikeException(e);
		}
		params.add(uid);

		Object object;
		try {
			object = getService().execute(LikeMethod.Like.method, params);
		} catch (RpcException e) {
			throw new LikeException(e);
		}

		if (object instanceof HashMap<?, ?>) {
			return LikeHelper.generateLike(object, this.getService().getResponseHelper());
		} else {
			throw new LikeException();
		}
	}

	@Override
	public Like unlike(String uid) throws LikeException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(LikeMethod.Unlike.method);
		} catch (RpcException e) {
			throw new LikeException(e);
		}
		params.add(uid);

		Object object;
		try {
			object = getService().execute(LikeMethod.Unlike.method, params);
		} catch (RpcException e) {
			throw new LikeException(e);
		}

		if (object instanceof HashMap<?, ?>) {
			return LikeHelper.generateLike(object, this.getService().getResponseHelper());
		} else {
			throw new LikeException();
		}
	}

	enum LikeMethod {
		Retrieve("retrieveUser"), Like("likeUser"), Unlike("unlikeUser");
		final String method;

		private LikeMethod(String method) {
			// Each constant's wire name gets the m-like. prefix, so Like sends m-like.likeUser.
			this.method = "m-like." + method;
		}
	}
}
