/*
 * Edits the speedometer's options, stored in the private preferences file "data": the speed-limit
 * alert with its value and vibration, and the ref option. onCreate sets the toggles and the speed
 * field from the stored values. The toggle listeners keep s_sla, s_vib and s_ref in step with each
 * button's text. save checks the speed, writes all four keys and leaves the screen. A rating
 * prompt is scheduled four seconds after creation and cancelled when the screen is destroyed.
 */
package usa.mobile.carspeedometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.kobakei.ratethisapp.RateThisApp;

public class Setting extends Activity{
	
	/**
	 * Opened on the same "data" file that Speed reads, so the keys and "Yes"/"No" values written
	 * here must match its checks.
	 */
	SharedPreferences sharedpreferences;
	EditText sp;
	ToggleButton sla,vib,ref;
	TextView t1,t2,t3,t4;
	/**
	 * Each holds the text last taken from its toggle, "No" by default; save writes them unchanged,
	 * and the readers test only for "Yes".
	 */
	String s_sla,s_vib,s_ref;
	String s_speed = "";
	/**
	 * Set only by getspeed, and it keeps its last parsed value between saves.
	 */
	int limitspeed = 0;
	LinearLayout l1,l2;
	Handler handler;	

	@Override
    protected void onStart() {
        super.onStart();
        // onStart always runs after onCreate, so the config set by init below is in place first.
        RateThisApp.onStart(this);
    }

	@Override
	protected void onCreate(Bundle arg) {
		
		super.onCreate(arg);
		setContentView(R.layout.setting);
		
		
		RateThisApp.init(new RateThisApp.Config(0, 0));
		
		
		sharedpreferences = getSharedPreferences("data", MODE_PRIVATE);	
		
		t1 = (TextView)findViewById(R.id.limittxt);
		t2 = (TextView)findViewById(R.id.vibtxt);
		t3 = (TextView)findViewById(R.id.reftxt);
		t4 = (TextView)findViewById(R.id.slatxt);
		
		sla = (ToggleButton)findViewById(R.id.sla_tb);
		vib = (ToggleButton)findViewById(R.id.vib_tb);		
		ref = (ToggleButton)findViewById(R.id.ref_tb);
		              
		sp =  (EditText)findViewById(R.id.speed);
		l2 = (LinearLayout)findViewById(R.id.l2);
		l1 = (LinearLayout)findViewById(R.id.l1);
		
		Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "digit.TTF");
		t1.setTypeface(myTypeface);
		t2.setTypeface(myTypeface);
		t3.setTypeface(myTypeface);
		t4.setTypeface(myTypeface);
		
		// These defaults cover missing keys and must be set before the listeners or save read
		// them.
		s_sla = "No";
		s_ref = "No";
		s_vib = "No";
		
		// Vibration is restored only inside this branch, so with the limit off the vib toggle
		// shows unchecked and s_vib stays "No", even if "vib" was stored as "Yes".
		if (sharedpreferences.getString("limit", "No").equals("Yes")) {
			sla.setChecked(true);
			s_sla = "Yes";
			l2.setVisibility(View.VISIBLE);
			l1.setVisibility(View.VISIBLE);
			
			// A missing "sp" key shows as 0.
			sp.setText(String.valueOf(sharedpreferences.getInt("sp", 0)));
			
			if (sharedpreferences.getString("vib", "No").equals("Yes")) {
				vib.setChecked(true);
				s_vib = "Yes";			
			}
			
		}
		
		if (sharedpreferences.getString("ref", "No").equals("Yes")) {
			ref.setChecked(true);
			s_ref = "Yes";			
		}
		
		sla.setOnClickListener(new View.OnClickListener() {
 	  		@Override
 			public void onClick(View v) {
 	  			// The toggle's current text is stored, not its checked state, so the limit counts
 	  			// as on only when that text equals exactly "Yes".
 	  			s_sla = sla.getText().toString();	           	
 	  			if (s_sla.equals("Yes")) {
 	  				
 	            	 
 	  				l2.setVisibility(View.VISIBLE);
 	  				l1.setVisibility(View.VISIBLE);
	  	  			}
 	  			else{
 	  				
 	  				
 	  				// INVISIBLE keeps the rows' space in the layout, so the screen doesn't shift
 	  				// when the limit is toggled.
 	  				l1.setVisibility(View.INVISIBLE);
 	            	 l2.setVisibility(View.INVISIBLE);
 	            	 
 	  				 	
	  	  		 		
 	  			}			
 			}
 	 });
		
		ref.setOnClickListener(new View.OnClickListener() {
 	  		@Override
 			public void onClick(View v) {
 	  			s_ref = ref.getText().toString();	           	
 	  			
 	  					
 			}
 	 });
		
		vib.setOnClickListener(new View.OnClickListener() {
 	  		@Override
 			public void onClick(View v) {
 	  			s_vib = vib.getText().toString();	           	
 	  			
 	  					
 			}
 	 });

		
		handler = new Handler();
		Runnable r = new Runnable() {
		    public void run() {
		    	RateThisApp.showRateDialog(Setting.this);
        	
		    }
		};
		// Runs on the main thread 4000 ms after onCreate.
		handler.postDelayed(r, 4000);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closed screen can no longer show the rating dialog.
		handler.removeCallbacksAndMessages(null);
	}

public void save(View v) {
	
		// With the limit on, nothing is written unless the field parses; an empty field or
		// "99999999999" shows the alert and keeps the screen open.
		if (s_sla.equals("Yes")) {
			if (getspeed()) 
			{
				
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("limit", s_sla);	
				editor.putString("vib", s_vib);	
				editor.putString("ref", s_ref);	
				editor.putInt("sp", limitspeed);	
				// commit writes synchronously, so the values are stored before the screen closes.
				editor.commit();
				Toast.makeText(getApplicationContext(), "settings saved", Toast.LENGTH_LONG).show();					
				// Leaves the screen; the return keeps the second write below from also running.
				onBackPressed();
				return;
			}
			else{
				showalert();
				return;
			}
			
		}
		
		// Limit off. limitspeed changes only in getspeed(), which runs only with the limit on, so
		// here "sp" is written as 0 unless an earlier save on this screen set it.
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("limit", s_sla);	
		editor.putString("vib", s_vib);	
		editor.putString("ref", s_ref);	
		editor.putInt("sp", limitspeed);	
		editor.commit();
		Toast.makeText(getApplicationContext(), "settings saved", Toast.LENGTH_LONG).show();				
		onBackPressed();
		
		
	
}

/**
 * An empty field, or a number too long for an int, is rejected.
 */
public Boolean getspeed() {
	
	Boolean result = true;
	// The text isn't trimmed, so " 50" fails Integer.parseInt and is rejected like an empty field.
	s_speed = sp.getText().toString();
	if(s_speed.equals("")) {							
		result = false;	
	}
	else{
		try {
			// On failure limitspeed keeps its previous value, but the false result stops save from
			// writing anything.
			limitspeed = Integer.parseInt(s_speed);		
		} catch (NumberFormatException e) {
			result = false;
		}
	}
	return result;
}

public void showalert() {
	
	new AlertDialog.Builder(this)
	.setTitle("speed value error")							
	.setMessage("please set a valid value for speed limit")										
	.setPositiveButton("Close", new 							
	DialogInterface.OnClickListener() {										
		public void onClick(DialogInterface dialog, int id) 
			 {	
			
			 // Only closes the dialog, so the user stays on the screen to correct the value.
			 dialog.cancel();										
			}
		 }).show();      			    
	}

}
