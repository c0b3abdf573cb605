/*
 * An Intent subclass that builds an explicit intent and sets its action in one constructor call.
 */
package gallerio.app.intent;

import android.content.Context;
import android.content.Intent;

/**
 * An explicit intent for a component with its action set.
 */
public class UserIntent extends Intent {
	public UserIntent(Context context, Class<?> cls, String action) {
		super(context, cls);
		setAction(action);
	}
}
