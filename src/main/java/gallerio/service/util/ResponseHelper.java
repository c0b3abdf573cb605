package gallerio.service.util;

/**
 * Reads the keys and named values of a decoded response object.
 */
public interface ResponseHelper {
	public Object[] getKeys(Object object);
	public Object getValue(Object object, String keyName);
}
