/*
 * Steps through the login manual pages held in a ViewFlipper. The Next and Previous buttons move
 * forward and back one page per tap.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

public class UMLoginActivity extends Activity {

	ViewFlipper flipper;
	Button nextButton, previousButton;
	ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermanual_login);

		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#e91e63")));

		// These lookups depend on setContentView having run, since findViewById only searches the
		// current content layout.
		flipper = (ViewFlipper) findViewById(R.id.vf_login);
		nextButton = (Button) findViewById(R.id.Next);
		previousButton = (Button) findViewById(R.id.Previous);

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flipper.showNext();
			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showPrevious on the first page wraps to the last page rather than stopping.
				flipper.showPrevious();
			}
		});
	}
}
