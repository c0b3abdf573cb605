/*
 * Shows a tour guide's name, phone, email and WeChat id, read from a serialized User in the
 * starting intent. The views are filled once, in onCreate, after the layout is set.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import gallerio.User;

public class TourguideInfoActivity extends Activity {
	static final String PARAM_TOURGUIDE = "param_tourguide";
	User tourguide;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.tourguide_layout);
			
			tourguide = (User)this.getIntent().getSerializableExtra(PARAM_TOURGUIDE);
			
			populateUserinfo();
		}

		private void populateUserinfo()
		{
			// With no guide extra, each view keeps whatever text the layout gives it.
			if (tourguide != null)
			{
				TextView Name = (TextView)findViewById(R.id.etName);
				Name.setText(tourguide.getFullName());
				
				TextView Telephone = (TextView)findViewById(R.id.etTelephone);
				Telephone.setText(tourguide.getPhone());
				
				TextView Email = (TextView)findViewById(R.id.etEmail);
				Email.setText(tourguide.getEmail());

				TextView Wechat = (TextView)findViewById(R.id.etWechat);
				Wechat.setText(tourguide.getWechatId());
			}
		}
}
