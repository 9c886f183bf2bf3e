/*
 * Shows the current GPS speed in km/h as a large digital readout and keeps the screen on while it
 * is visible. onCreate reads the options that Setting stores in "data" once, acquires the wake
 * lock and registers the inner listener for GPS fixes. With the limit on, the listener colours the
 * readout red and can vibrate at or above the limit. onPause and onStop drop the updates and the
 * lock, and onResume takes both again. Turning GPS off raises a dialog that can open the system
 * location settings.
 */
package usa.mobile.carspeedometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

public class Speed extends Activity {
	

	SharedPreferences sharedpreferences;
	

	/**
	 * Filled once in onCreate from the stored strings, so options saved later take effect only
	 * when this activity is created again.
	 */
	Boolean  a_vib,a_limit;
	Boolean  a_ref = false;
	/**
	 * Read only when a_limit is true.
	 */
	int limitspeed ;
	AlertDialog  alert;
	TextView digital;
	TextView kmtxt;
	int currentspeed = 0;
	/**
	 * Obtained only when vibration is enabled; its one use is guarded by a_vib.
	 */
	Vibrator v;
	String Text;

	LocationManager mlocManager;
	LocationListener mlocListener;

	PowerManager powerm;
	PowerManager.WakeLock powermw;

	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		setContentView(R.layout.sp);
		sharedpreferences = getSharedPreferences("data", MODE_PRIVATE);

		powerm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the display on at full brightness while the readout is
		// shown.
		powermw = powerm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "tag");
		powermw.acquire();

		mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mlocListener = new MyLocationListener();
		// Asks for a GPS fix about every 1000 ms with no minimum distance, so the speed still
		// updates when barely moving.
		mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,
				0, mlocListener);

		Typeface myTypeface = Typeface.createFromAsset(this.getAssets(),
				"digit.TTF");
		digital = (TextView) findViewById(R.id.ss);
		kmtxt = (TextView) findViewById(R.id.sd);

		digital.setTypeface(myTypeface);
		// Shown until the first fix that carries a speed arrives.
		Text = "  0  ";
		digital.setText(Text);                       
                                    
		if (sharedpreferences.getString("limit", "No").equals("Yes")) {
			limitspeed = sharedpreferences.getInt("sp", 0);
			a_limit = true;
			
		}
		else
			a_limit = false;
		
		if (sharedpreferences.getString("ref", "No").equals("Yes")) {
			a_ref = true;
			// A scale of -1 mirrors both views horizontally.
			digital.setScaleX(-1);
			kmtxt.setScaleX(-1);
		}
		else 
			a_ref = false;
		
		if (sharedpreferences.getString("vib", "No").equals("Yes")) {
			v = (Vibrator) getApplicationContext().getSystemService(
					Context.VIBRATOR_SERVICE);
			a_vib = true;
		}
		else
			a_vib = false;

	}


	
	
	public class MyLocationListener implements LocationListener {
		public void onLocationChanged(Location loc) {
			// Fixes without a speed are ignored, so the last shown value stays on screen.
			if (loc.hasSpeed()) {
				// Metres per second converted to km/h, then truncated: 13.9 m/s gives 50 km/h.
				currentspeed = (int) (loc.getSpeed() * 3600 / 1000);
				Text = String.valueOf(currentspeed);
				if (a_limit) {
					// At or above the limit counts as over: with a limit of 50, exactly 50 km/h
					// already turns red.
					if (currentspeed >= limitspeed) {
						digital.setTextColor(Color.parseColor("#FF0000"));
						digital.setShadowLayer(20, 0, 0, Color.parseColor("#FF0000"));
						// Vibrates 900 ms on each over-limit fix, so with fixes about one second
						// apart it buzzes almost continuously.
						if (a_vib) {v.vibrate(900);}
					} else {
						// Below the limit the cyan style is set again, which undoes the red left
						// by an earlier fix.
						digital.setTextColor(Color.parseColor("#05f0ff"));
						digital.setShadowLayer(20, 0, 0, Color.parseColor("#6ee7f9"));
						
					}
				}
				digital.setText(Text);
			} 			

		}

		public void onProviderDisabled(String provider) {
 
			AlertDialog.Builder builder = new AlertDialog.Builder(Speed.this);
			alert = builder.create();
			
			alert.setTitle("GPS Error");
			// Touching outside the dialog does not dismiss it, so one of the two buttons is
			// expected.
			alert.setCanceledOnTouchOutside(false);
			alert.setMessage("GPS is needed for this app , do you want to active it ?");
			
			

			alert.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// Opens the location settings and finishes this activity.
					gogps();
				}
			});

			alert.setButton2("close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Leaves this screen as the back key would.
					onBackPressed();

				}
			});

			alert.show();

		}

		public void onProviderEnabled(String provider) {

			Toast.makeText(getApplicationContext(), "Gps Enabled",
					Toast.LENGTH_SHORT).show();
			
			

		}

		/* This is called when the GPS status alters */
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// isHeld guards the release, since onPause and onStop can both run and the lock may
		// already be free.
		if (powermw.isHeld()) {
			powermw.release();
		}
		mlocManager.removeUpdates(mlocListener);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mlocManager.removeUpdates(mlocListener);
		if (powermw.isHeld()) {
			powermw.release();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
			
			// Registers again the listener removed in onPause, with the same 1000 ms and 0 m
			// settings as onCreate.
			mlocManager.requestLocationUpdates(
		LocationManager.GPS_PROVIDER, 1000, 0, mlocListener);
		powermw.acquire();
		

	}

	

	public void gogps() {
		
		Intent i = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(i);
		// This activity is not resumed on return from the settings screen, so the speed screen
		// must be opened again.
		finish();
		
	}

}
