/*
 * Shows a single large bold period in gray; select() turns it white and unselect() turns it back
 * to gray.
 */
package gallerio.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

public class DotTextView extends TextView {
	public DotTextView(Context context) {
		super(context);
		this.setText(".");
		setTextSize(45);
		setTypeface(null, Typeface.BOLD);
		setTextColor(Color.GRAY);
	}
	
	public void select() {
		setTextColor(Color.WHITE);
	}
	
	public void unselect() {
		setTextColor(Color.GRAY);
	}
}
