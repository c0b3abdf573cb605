/*
 * Shows the name and email of the User passed under "user" in two text views.
 */
package gallerio.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import gallerio.User;
import gallerio.app.common.R;

/**
 * The profile of the user passed under "user": name and email.
 */
public class ProfileActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);

		// Without the extra, both views keep whatever the layout gives them.
		User user = (User) getIntent().getSerializableExtra("user");
		if (user != null) {
			((TextView) findViewById(R.id.tvName)).setText(user.getName());
			((TextView) findViewById(R.id.tvEmail)).setText(user.getEmail());
		}
	}
}
