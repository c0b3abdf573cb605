/*
 * Static helpers that turn a fully qualified class name into a short tag and prefix each message
 * with the method name. enter and exit log at verbose level to trace calls.
 */
package gallerio.app.util;

import java.util.Arrays;

import android.util.Log;

/**
 * The app's log over android.util.Log, tagged with the class's simple name, each line naming the
 * method.
 */
public class Logger {

	private static String tag(String cls) {
		// Keeps the text after the last dot, so "gallerio.app.UserSession" gives "UserSession"; a
		// name with no dot comes back whole, since lastIndexOf returns -1.
		return cls.substring(cls.lastIndexOf('.') + 1);
	}

	public static void d(String cls, String method, String msg) {
		Log.d(tag(cls), method + ": " + msg);
	}

	public static void i(String cls, String method, String msg) {
		Log.i(tag(cls), method + ": " + msg);
	}

	public static void e(String cls, String method, String msg) {
		Log.e(tag(cls), method + ": " + msg);
	}

	public static void e(String cls, String method, String msg, Throwable t) {
		Log.e(tag(cls), method + ": " + msg, t);
	}

	public static void enter(String cls, String method, Object... args) {
		// Arguments are added only when given, so enter(cls, "load", 3) logs "load enter [3]" and
		// enter(cls, "load") logs "load enter".
		Log.v(tag(cls), method + " enter" + (args.length > 0 ? " " + Arrays.toString(args) : ""));
	}

	public static void exit(String cls, String method) {
		Log.v(tag(cls), method + " exit");
	}

	public static void exit(String cls, String method, Object ret) {
		Log.v(tag(cls), method + " exit: " + ret);
	}
}
