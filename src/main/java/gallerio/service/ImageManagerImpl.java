/*
 * Turns a CreateImageRequest into the XML-RPC map of a new image. Texts and location are copied as
 * they are. The timestamp is narrowed to an int, and the file is converted by RequestHelper. A
 * file that cannot be read becomes an ImageException.
 */
package gallerio.service;

import java.io.IOException;
import java.util.HashMap;

import gallerio.ImageException;
import gallerio.request.image.CreateImageRequest;
import gallerio.service.util.LocationHelper;
import gallerio.service.util.RequestHelper;

/**
 * Parameters of a new image, as check-ins send them.
 */
public class ImageManagerImpl {

	/**
	 * Only present values become keys. The file goes as a file point (content, or a URL for
	 * "http..." paths); created goes as int seconds. A file that cannot be read fails the image.
	 */
	static HashMap generateCreateImageRequestParameter(CreateImageRequest request) throws ImageException {
		// A raw map, because its values mix Strings, an Integer and nested maps.
		HashMap map = new HashMap();
		if (request.getTitle() != null) {
			map.put("title", request.getTitle());
		}
		if (request.getDescription() != null) {
			map.put("description", request.getDescription());
		}
		HashMap location = LocationHelper.generateLocationParameters(request);
		if (!location.isEmpty()) {
			map.put("location", location);
		}
		if (request.getCreated() != null) {
			// Sent as an int, because the service runs with extensions off and cannot send a Long.
			map.put("created", request.getCreated().intValue());
		}
		if (request.getFile() != null) {
			try {
				// An IOException here stops the whole map, so no image parameters are built
				// without their file.
				map.put("file", RequestHelper.generateFilePoint(request.getFile()));
			} catch (IOException e) {
				throw new ImageException(e);
			}
		}
		return map;
	}
}
