/*
 * Calls the sharing RPC methods on the GalleRio service and converts their scalar replies. The
 * nested enum builds each full method name. Each call gets the default params for that name,
 * appends a SharingHelper parameter where the method takes a request, executes, and parses the
 * reply's string form as a number. RpcException in every call, and parse errors in retrieveMine
 * and redeem, surface as SharingException.
 */
package gallerio.service;

import java.util.Vector;

import gallerio.SharingException;
import gallerio.SharingManager;
import gallerio.request.SharingRequest;
import gallerio.service.util.SharingHelper;

public class SharingManagerImpl extends AbstractManager implements
		SharingManager {

	/**
	 * The constructor prefixes each suffix, so Create's method is "m-sharing.create" and Delete's
	 * is "m-sharing.deleteUser".
	 */
	enum SharingMethod {
		Create("create"), Retrieve("retrieve"), Post("postUser"), RetrieveMine(
				"retrieveMine"), Redeem("redeem"), Delete("deleteUser");

		final String method;

		SharingMethod(String method) {
			this.method = "m-sharing." + method;
		}
	}

	public SharingManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * gallerio.SharingManager#create(gallerio.request.SharingRequest)
	 */
	@Override
	public int create(SharingRequest request) throws SharingException {
		Vector<Object> params = null;
		try {
			params = getService().generateDefaultParams(
					SharingMethod.Create.method);
		} catch (RpcException e) {
			throw new SharingException(e);
		}
		// SharingHelper turns the request into one parameter after the defaults.
		params.add(SharingHelper.generateSharingRequestParameters(request));
		Object retVal;
		try {
			retVal = getService().execute(SharingMethod.Create.method, params);
		} catch (RpcException e) {
			throw new SharingException(e);
		}
		// The reply is read through toString, so an Integer 42 or the String "42" both give 42. A
		// non-numeric reply throws a NumberFormatException rather than a SharingException.
		return Integer.valueOf(retVal.toString());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gallerio.SharingManager#retrieveMine()
	 */
	@Override
	public int retrieveMine() throws SharingException {
		// No request argument: only the default params are sent.
		Vector<Object> params = null;
		try {
			params = getService().generateDefaultParams(
					SharingMethod.RetrieveMine.method);
		} catch (RpcException e) {
			throw new SharingException(e);
		}

		Object retVal;
		try {
			retVal = getService().execute(SharingMethod.RetrieveMine.method,
					params);
		} catch (RpcException e) {
			throw new SharingException(e);
		}
		// Any parse failure here, including a null reply, throws a SharingException.
		try {
			return Integer.parseInt(retVal.toString());
		} catch (Exception e) {
			throw new SharingException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gallerio.SharingManager#redeem()
	 */
	@Override
	public double redeem() throws SharingException {
		Vector<Object> params = null;
		try {
			params = getService().generateDefaultParams(
					SharingMethod.Redeem.method);
		} catch (RpcException e) {
			throw new SharingException(e);
		}

		Object retVal;
		try {
			retVal = getService().execute(SharingMethod.Redeem.method, params);
		} catch (RpcException e) {
			throw new SharingException(e);
		}
		// As in retrieveMine, a null or unparsable reply throws a SharingException.
		try {
			// A reply of "3.5" returns 3.5, and an integer reply such as 3 parses to 3.0.
			return Double.parseDouble(retVal.toString());
		} catch (Exception e) {
			throw new SharingException(e);
		}
	}

}
