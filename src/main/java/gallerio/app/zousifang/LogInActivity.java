/*
 * This app's log-in screen: the shared one, shown with the app's launcher icon and opening this
 * package's sign-up screen.
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LogInActivity extends gallerio.app.view.LogInActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class's two-argument onCreate shows this app's launcher icon.
		onCreate(savedInstanceState, R.drawable.ic_launcher);
	}

	/**
	 * SignUpActivity here resolves to the one in this package, not the one the base class opens.
	 */
	@Override
	protected void onRegister(Context context) {
		startActivity(new Intent(context, SignUpActivity.class));
	}
}
