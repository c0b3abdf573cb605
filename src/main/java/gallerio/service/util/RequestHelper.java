/*
 * Builds request parameter maps for a file reference and for a list of schedules. A path without
 * an "http" prefix is read from disk and sent as Base64 text under "file", with the bare file name
 * under "filepath". Any other path is sent unchanged under "filepath" with "source" set to
 * "internet".
 */
package gallerio.service.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.request.ScheduleRequest;

import org.apache.ws.commons.util.Base64;

public class RequestHelper {
	private static final String FILE = "file";
	private static final String FILEPATH = "filepath";
	private static final String SOURCE = "source";
	private static final String SOURCE_INTERNET = "internet";
	
	public static Map generateFilePoint(String filePath) throws IOException
	{
		Map fp;
		
		if (!filePath.toLowerCase().startsWith("http")) {
			File file = new File(filePath);
			int size = (int) file.length();
			if (size > Integer.MAX_VALUE) {
				System.out.println("File is to larger");
			}
			byte[] bytes = new byte[size];
			DataInputStream dis = new DataInputStream(new FileInputStream(file));
			int read = 0;
			int numRead = 0;
			try {
				// A single read may return fewer bytes than asked for, so the loop adds up the
				// counts until the buffer is full or read returns -1 at end of stream.
				while (read < bytes.length
						&& (numRead = dis.read(bytes, read, bytes.length - read)) >= 0) {
					read = read + numRead;
				}
			} finally {
				// The finally block closes the stream even when a read throws.
				dis.close();
			}
			System.out.println("File size: " + read);
			if (read < bytes.length) {
				System.out.println("Could not completely read: "
						+ file.getName());
			}
			String encData;
			String os = System.getProperty("os.name");
			System.out.println("os: " + os);
			// The encoder depends on the os.name property: Windows and Mac use the ws-commons
			// Base64, and every other system uses android.util.Base64 with DEFAULT flags.
			if (os.startsWith("Windows")) {
				encData = Base64.encode(bytes);
			} else if (os.startsWith("Mac")) {
				encData = org.apache.ws.commons.util.Base64.encode(bytes);
			} else {
				encData = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
			}
			fp = new HashMap();
			fp.put(FILE, encData);
			fp.put(FILEPATH, file.getName());
		}
		else
		{
			fp = new HashMap();
			
			fp.put(SOURCE, SOURCE_INTERNET);
			fp.put(FILEPATH, filePath);
		}

		
		return fp;
	}
	
	/**
	 * Each request becomes a map holding only its non-null "from" and "to", as strings. A request
	 * with neither is dropped, and null is returned instead of an empty list.
	 */
	public static List generateSchedulesRequest(List<ScheduleRequest> request)
	{
		ArrayList schedules = new ArrayList(request.size());
		for (ScheduleRequest req : request)
		{
			Map sch = new HashMap();
			if (req.getFrom() != null)
			{
				sch.put("from", req.getFrom().toString());
			}
			
			if (req.getTo() != null)
			{
				sch.put("to", req.getTo().toString());
			}
			
			if (!sch.isEmpty())
			{
				schedules.add(sch);
			}
		}
		
		if (schedules.isEmpty())
		{
			schedules=null;
		}
		
		return schedules;
	}
	
}
