/*
 * Sends the typed subject and message to the mail app, addressed to the app's email_us_address,
 * and closes once a mail app has taken them.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * "Email us": the user writes a subject and a message, which go to the mail app addressed to us.
 */
public class SendEmailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_email);
	}

	public void onClickSend(View v) {
		String subject = ((EditText) findViewById(R.id.etSubject)).getText().toString().trim();
		String body = ((EditText) findViewById(R.id.etMessage)).getText().toString().trim();
		// Only the message is required; an empty subject is sent as an empty string.
		if (body.isEmpty()) {
			Toast.makeText(this, R.string.email_empty_prompt, Toast.LENGTH_SHORT).show();
			return;
		}
		// ACTION_SENDTO with a mailto URI is handled only by mail apps. With none installed,
		// startActivity throws and the screen stays open with the text kept.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email_us_address)));
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, body);
		try {
			startActivity(i);
			finish();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.email_no_client, Toast.LENGTH_SHORT).show();
		}
	}
}
