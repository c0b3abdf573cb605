/*
 * Adapts the shared sign-up screen for this app by giving it the launcher icon. Once sign-up
 * completes, it opens PromotionActivity carrying the session's user under "user".
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import gallerio.app.UserSession;

public class SignUpActivity extends gallerio.app.view.SignUpActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.drawable.ic_launcher);
	}

	@Override
	protected void onSignedup(Context context) {
		Intent i = new Intent(context, PromotionActivity.class);
		i.putExtra("user", UserSession.getInstance().getSession().getUser());
		startActivity(i);
	}
}
