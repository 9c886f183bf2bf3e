/*
 * Shows the start layout and wires three of its views to start the Speed screen, start the Setting
 * screen, or show the rating dialog. Each click only starts the next screen, and the start screen
 * stays open underneath it.
 */
package usa.mobile.carspeedometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kobakei.ratethisapp.RateThisApp;

/**
 * Start screen. Opens the speed screen, the settings screen or the rating dialog.
 */
public class First extends Activity {

	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		// The layout must be set before the findViewById calls below, or they return null and
		// setting the listeners throws.
		setContentView(R.layout.first);

		findViewById(R.id.c).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(First.this, Speed.class));
			}
		});

		findViewById(R.id.f).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(First.this, Setting.class));
			}
		});

		findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the dialog on every press, without any launch-count or install-day
				// condition.
				RateThisApp.showRateDialog(First.this);
			}
		});
	}

}
