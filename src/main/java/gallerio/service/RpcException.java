/*
 * Checked exception raised by the RPC service calls; the managers catch it and wrap it in their
 * own exceptions, such as MapException or SessionException.
 */
package gallerio.service;

public class RpcException extends Exception {

	private static final long serialVersionUID = 1L;

	public RpcException() {
		super();
	}

	public RpcException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public RpcException(String arg0) {
		super(arg0);
	}

	public RpcException(Throwable arg0) {
		super(arg0);
	}

}
