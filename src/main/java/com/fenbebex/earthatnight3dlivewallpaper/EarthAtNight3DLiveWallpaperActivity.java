/*
 * Lets the user tune wallpaper settings. Each control writes its value straight into the app's
 * default SharedPreferences through one shared editor, committing after every put. onCreate binds
 * the views, then loadprefs copies stored values into the current_* fields and the widgets, and
 * only then attaches listeners, which change those fields within fixed bounds and store the
 * result. Several CANMODIFY booleans are raised while a setting is being changed and lowered
 * afterwards: on ACTION_UP, 500 ms after a spinner selection, on pause and on destroy. When the
 * activity is destroyed it sends one background HTTP hit to a page counter.
 */
package com.fenbebex.earthatnight3dlivewallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

/**
 * Activity File Earth@Night 3D Live Wallpaper
 * 
 */
public class EarthAtNight3DLiveWallpaperActivity extends Activity implements
		AdWhirlLayout.AdWhirlInterface {
	/** UiComponent Declaration */
	Button earthrotateslow_button;
	TextView earthrotation_tv;
	Button earthrotatefast_button;

	Button satellitezoomin_button;
	TextView satellitezoominout_tv;
	Button satellitezoomout_button;
	Button satellitemoveup_button;
	TextView satellitemoveupdown_tv;
	Button satellitemovedown_button;

	CheckBox satelliterotation_checkbox;
	CheckBox movingstarfield_checkbox;
	CheckBox appollosoyuz_checkbox;

	Spinner lightcolor_spinner;
	Spinner texturequality_spinner;

	Button livewallpapers_button;
	Button morelivewallpapers_button;
	Button gopro_button;

	/** SharedPreferences KeyNames */
	String PREFS_FLOAT_EARTH_ROTATION = "PREFS_FLOAT_EARTH_ROTATION";
	String PREFS_FLOAT_SATELLITE_ZOOMINOUT = "PREFS_FLOAT_SATELLITE_ZOOMINOUT";
	String PREFS_FLOAT_SATELLITE_MOVEUPDOWN = "PREFS_FLOAT_SATELLITE_MOVEUPDOWN";

	String PREFS_BOOLEAN_SATELLITE_ROTATION = "PREFS_BOOLEAN_SATELLITE_ROTATION";
	String PREFS_BOOLEAN_MOVINGSTARFIELD = "PREFS_BOOLEAN_MOVINGSTARFIELD";
	String PREFS_BOOLEAN_APOLLOSOYUZ = "PREFS_BOOLEAN_APOLLOSOYUZ";

	String PREFS_INT_LIGHTCOLOR = "PREFS_INT_LIGHTCOLOR";
	String PREFS_INT_TEXTUREQUALITY = "PREFS_INT_TEXTUREQUALITY";
	String PREFS_BOOLEAN_ACTIVITY_ON = "PREFS_BOOLEAN_ACTIVITY_ON";
	/**
	 * CANMODIFY flags are set true while their setting is being changed and reset to false
	 * afterwards, so the stored value reports whether a change is in progress.
	 */
	String PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT = "PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT";
	String PREFS_BOOLEAN_CANMODIFY_LIGHT_COLOR = "PREFS_BOOLEAN_CANMODIFY_LIGHT_COLOR";
	String PREFS_BOOLEAN_CANMODIFY_TEXTURE_QUALITY = "PREFS_BOOLEAN_CANMODIFY_TEXTURE_QUALITY";

	/** Default values of SharedPreferences */
	float PREFS_DEFAULT_FLOAT_EARTH_ROTATION = 0.4f;
	/**
	 * Fallbacks used by loadprefs when a key has never been stored; each is shown with two
	 * decimals, so 4.4 appears as "4.40".
	 */
	float PREFS_DEFAULT_FLOAT_SATELLITE_ZOOMINOUT = 4.4f;
	float PREFS_DEFAULT_FLOAT_SATELLITE_MOVEUPDOWN = 2.5f;

	/** Current values of SharedPreferences */
	float current_earthrotation = 0.0f;
	/**
	 * Working copies of the stored floats. loadprefs fills them, and each button handler changes
	 * the copy, stores it and displays it, so the copy and the stored value stay equal.
	 */
	float current_satellitezoominout = 0.0f;
	float current_satellitemoveupdown = 0.0f;

	/** SharedPreference Component */
	SharedPreferences prefs;
	/**
	 * One editor is reused for every write, and each put is followed by commit, which writes
	 * synchronously before the handler continues.
	 */
	SharedPreferences.Editor editor;

	/** NumberFormat Declaration */
	static NumberFormat formatter;
	/**
	 * Created during construction of the activity, so delayed runnables such as setFalseRunnable
	 * run on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Inserted into the page-counter URL built by countertask.
	 */
	String apppagetag = "EarthAtNight3DLiveWallpaper";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** DecimalFormat Declaration */
		formatter = new DecimalFormat("##0.00");

		/** SharedPreferences Preferences Declaration */
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Both prefs and editor must exist before loadprefs or any listener runs, since every
		// handler reads or writes through them.
		editor = prefs.edit();

		/** Set ContentView/Layout */
		setContentView(R.layout.main);

		/** AdWhirl config expiry: 5 minutes */
		AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);

		/** AdWhirl Targeting */
		AdWhirlTargeting.setAge(23);
		// Fixed targeting values passed to AdWhirl. The config timeout above is 1000 * 60 * 5 =
		// 300000 ms.
		AdWhirlTargeting.setGender(AdWhirlTargeting.Gender.MALE);
		AdWhirlTargeting
				.setKeywords("google gaming speedometer gps samsung microsoft apple google apps buy sell server hosting jaguar bluetooth google ads firewall investment capital cisco voice mobile tech pc tablet");
		AdWhirlTargeting.setPostalCode("94123");
		AdWhirlTargeting.setTestMode(false);

		/** AdWhirl Layout */
		AdWhirlLayout adWhirlLayout = (AdWhirlLayout) findViewById(R.id.adwhirl_layout);

		/** Resource Declaration */
		earthrotateslow_button = (Button) findViewById(R.id.earthrotateslow_button);
		earthrotation_tv = (TextView) findViewById(R.id.earthrotation_tv);
		earthrotatefast_button = (Button) findViewById(R.id.earthrotatefast_button);

		satellitezoomin_button = (Button) findViewById(R.id.satellitezoomin_button);
		satellitezoominout_tv = (TextView) findViewById(R.id.satellitezoominout_tv);
		satellitezoomout_button = (Button) findViewById(R.id.satellitezoomout_button);
		satellitemoveup_button = (Button) findViewById(R.id.satellitemoveup_button);
		satellitemoveupdown_tv = (TextView) findViewById(R.id.satellitemoveupdown_tv);
		satellitemovedown_button = (Button) findViewById(R.id.satellitemovedown_button);

		satelliterotation_checkbox = (CheckBox) findViewById(R.id.satelliterotation_checkbox);
		movingstarfield_checkbox = (CheckBox) findViewById(R.id.movingstarfield_checkbox);
		appollosoyuz_checkbox = (CheckBox) findViewById(R.id.appollosoyuz_checkbox);

		lightcolor_spinner = (Spinner) findViewById(R.id.lightcolor_spinner);
		ArrayAdapter<CharSequence> lighcolor_adapt = ArrayAdapter
				.createFromResource(this, R.array.lightcolor_type_array,
						android.R.layout.simple_spinner_item);
		lighcolor_adapt
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lightcolor_spinner.setAdapter(lighcolor_adapt);

		texturequality_spinner = (Spinner) findViewById(R.id.texturequality_spinner);
		ArrayAdapter<CharSequence> texturequality_adapt = ArrayAdapter
				.createFromResource(this, R.array.texturequality_type_array,
						android.R.layout.simple_spinner_item);
		texturequality_adapt
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		texturequality_spinner.setAdapter(texturequality_adapt);

		livewallpapers_button = (Button) findViewById(R.id.livewallpapers_button);
		morelivewallpapers_button = (Button) findViewById(R.id.morelivewallpapers_button);
		gopro_button = (Button) findViewById(R.id.gopro_button);

		// Runs after every view is found and before any listener is attached, so the setSelection
		// and setChecked calls inside it restore stored state without going through the write-back
		// handlers above.
		loadprefs();

		/** Spinner OnItemSelectedListener */

		lightcolor_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The flag is raised before the stored index changes and is lowered again
						// by setFalseRunnable 500 ms later.
						editor.putBoolean(PREFS_BOOLEAN_CANMODIFY_LIGHT_COLOR,
								true);
						editor.commit();
						// Only index 0 is ever stored for the light color. Choosing 1 or 2 snaps
						// the spinner back to 0 and offers the upgrade dialog instead, so the
						// stored value stays 0.
						if (position == 0) {
							editor.putInt(PREFS_INT_LIGHTCOLOR, 0);
							editor.commit();
						} else if (position == 1) {
							lightcolor_spinner.setSelection(0);
							launchDialog();
							Log.i("selected1", "===");
						} else if (position == 2) {
							lightcolor_spinner.setSelection(0);
							launchDialog();
						}
						// Posted on every selection, including the one made when the spinner is
						// first laid out, so the CANMODIFY flags do not stay true.
						handler.postDelayed(setFalseRunnable, 500);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						Log.i("on nothing selected", "===");
					}
				});

		texturequality_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						editor.putBoolean(
								PREFS_BOOLEAN_CANMODIFY_TEXTURE_QUALITY, true);
						editor.commit();
						// Same rule as the light color spinner: only index 0 is stored, and index
						// 1 shows the dialog and resets the selection to 0.
						if (position == 0) {
							editor.putInt(PREFS_INT_TEXTUREQUALITY, 0);
							editor.commit();
						} else if (position == 1) {

							launchDialog();
							texturequality_spinner.setSelection(0);
						}
						handler.postDelayed(setFalseRunnable, 500);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		/** Button On Click Listener */
		satelliterotation_checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Perform action on clicks, depending on whether it's now
				// checked
				if (((CheckBox) v).isChecked()) {
					// The new checked state is already applied when onClick runs, so isChecked
					// gives the value the user just chose.
					editor.putBoolean(PREFS_BOOLEAN_SATELLITE_ROTATION, true);
					editor.commit();
				} else {
					editor.putBoolean(PREFS_BOOLEAN_SATELLITE_ROTATION, false);
					editor.commit();
				}
			}
		});

		movingstarfield_checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Perform action on clicks, depending on whether it's now
				// checked
				if (((CheckBox) v).isChecked()) {
					editor.putBoolean(PREFS_BOOLEAN_MOVINGSTARFIELD, true);
					editor.commit();
				} else {
					editor.putBoolean(PREFS_BOOLEAN_MOVINGSTARFIELD, false);
					editor.commit();
				}
			}
		});

		appollosoyuz_checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Perform action on clicks, depending on whether it's now
				// checked
				if (((CheckBox) v).isChecked()) {
					editor.putBoolean(PREFS_BOOLEAN_APOLLOSOYUZ, true);
					editor.commit();
				} else {
					editor.putBoolean(PREFS_BOOLEAN_APOLLOSOYUZ, false);
					editor.commit();
				}
			}
		});

		earthrotateslow_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Lower bound check. Starting from the default 0.4, presses give 0.3 and then 0.2,
				// and further steps are made only while the value is still above 0.1. At the limit
				// a toast shows the current value and nothing is stored.
				if (current_earthrotation > 0.1f) {
					current_earthrotation -= 0.1f;
					editor.putFloat(PREFS_FLOAT_EARTH_ROTATION,
							current_earthrotation);
					editor.commit();
					earthrotation_tv.setText(""
							+ formatter.format(current_earthrotation));

				} else {
					Toast.makeText(
							EarthAtNight3DLiveWallpaperActivity.this,
							"Min :"
									+ formatter.format(current_earthrotation),
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		earthrotatefast_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Upper bound 20.0: increases are made only while the value is below it, so the
				// last step may pass 20.0 by up to 0.1 before the Max toast appears.
				if (current_earthrotation < 20.0f) {
					current_earthrotation += 0.1f;
					editor.putFloat(PREFS_FLOAT_EARTH_ROTATION,
							current_earthrotation);
					editor.commit();
					earthrotation_tv.setText(""
							+ formatter.format(current_earthrotation));
				} else {
					Toast.makeText(
							EarthAtNight3DLiveWallpaperActivity.this,
							"Max:"
									+ formatter.format(current_earthrotation),
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		satellitezoomin_button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				// Zooming is done on ACTION_DOWN instead of in onClick, and the CANMODIFY flag is
				// raised for the whole press and lowered on ACTION_UP.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					editor.putBoolean(
							PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT, true);
					editor.commit();

					// Zoom-in lowers the value while it is above 2.8. From the default 4.4 that
					// takes about sixteen presses before the Min toast appears.
					if (current_satellitezoominout > 2.8f) {
						current_satellitezoominout -= 0.1f;
						editor.putFloat(PREFS_FLOAT_SATELLITE_ZOOMINOUT,
								current_satellitezoominout);
						editor.commit();
						satellitezoominout_tv.setText(""
								+ formatter.format(current_satellitezoominout));
					} else {
						Toast.makeText(EarthAtNight3DLiveWallpaperActivity.this,
								"Min :"
										+ formatter
												.format(current_satellitezoominout),
								Toast.LENGTH_SHORT).show();
					}
					Log.i("szoomin_actionDOWN", "===");
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					editor.putBoolean(
							PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT, false);
					editor.commit();
					Log.i("szoomin_actiondUP", "===");
				}
				// Returning false leaves the event unconsumed, so the button's normal press
				// handling and the empty click listener below still run.
				return false;
			}
		});

		satellitezoomout_button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					editor.putBoolean(
							PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT, true);
					editor.commit();
					// Zoom-out is the mirror case: it raises the value by 0.1 while it is below
					// 10.0.
					if (current_satellitezoominout < 10.0f) {
						current_satellitezoominout += 0.1f;
						editor.putFloat(PREFS_FLOAT_SATELLITE_ZOOMINOUT,
								current_satellitezoominout);
						editor.commit();
						satellitezoominout_tv.setText(""
								+ formatter.format(current_satellitezoominout));
					} else {
						Toast.makeText(EarthAtNight3DLiveWallpaperActivity.this,
								"Max:"
										+ formatter
												.format(current_satellitezoominout),
								Toast.LENGTH_SHORT).show();
					}
					Log.i("szoomout_actionDOWN", "===");
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					editor.putBoolean(
							PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT, false);
					editor.commit();
					Log.i("szoomout_actiondUP", "===");
				}
				return false;
			}
		});
		// The click listeners on both zoom buttons do nothing. Their value changes happen in the
		// touch listeners above.
		satellitezoomin_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

			}
		});

		satellitezoomout_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

			}
		});

		satellitemovedown_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The vertical position is kept roughly within -5.0 to 5.0. From the default 2.5
				// it takes about 25 presses up or 75 presses down to reach a limit.
				if (current_satellitemoveupdown > -5.0f) {
					current_satellitemoveupdown -= 0.1f;
					editor.putFloat(PREFS_FLOAT_SATELLITE_MOVEUPDOWN,
							current_satellitemoveupdown);
					editor.commit();
					satellitemoveupdown_tv.setText(""
							+ formatter.format(current_satellitemoveupdown));
				} else {
					Toast.makeText(
							EarthAtNight3DLiveWallpaperActivity.this,
							"Min :"
									+ formatter
											.format(current_satellitemoveupdown),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		satellitemoveup_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (current_satellitemoveupdown < 5.0f) {
					current_satellitemoveupdown += 0.1f;
					editor.putFloat(PREFS_FLOAT_SATELLITE_MOVEUPDOWN,
							current_satellitemoveupdown);
					editor.commit();
					satellitemoveupdown_tv.setText(""
							+ formatter.format(current_satellitemoveupdown));
				} else {
					Toast.makeText(
							EarthAtNight3DLiveWallpaperActivity.this,
							"Max:"
									+ formatter
											.format(current_satellitemoveupdown),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		livewallpapers_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				// Starts the system live wallpaper chooser by its action string, with request code
				// 0.
				intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				startActivityForResult(intent, 0);
			}
		});

		morelivewallpapers_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent marketIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://market.android.com/details?id=com.example.amulet3dlivewallpaper"));
				// Any exception from startActivity, for example when nothing can handle the view
				// intent, is caught and ignored, so the tap has no visible effect.
				try {
					startActivity(marketIntent);
				} catch (Exception e) {

				}
			}
		});
		gopro_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent marketIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://market.android.com/details?id=com.example.earthatnight3dprolivewallpaper"));
				try {
					startActivity(marketIntent);
				} catch (Exception e) {
				}
			}
		});
	}

	/** Load the values saved in the preferences or default values */
	public void loadprefs() {
		// Each getFloat falls back to its PREFS_DEFAULT value when the key is absent, so the first
		// run starts at 0.4, 4.4 and 2.5.
		current_earthrotation = prefs.getFloat(PREFS_FLOAT_EARTH_ROTATION,
				PREFS_DEFAULT_FLOAT_EARTH_ROTATION);
		current_satellitezoominout = prefs.getFloat(
				PREFS_FLOAT_SATELLITE_ZOOMINOUT,
				PREFS_DEFAULT_FLOAT_SATELLITE_ZOOMINOUT);
		current_satellitemoveupdown = prefs.getFloat(
				PREFS_FLOAT_SATELLITE_MOVEUPDOWN,
				PREFS_DEFAULT_FLOAT_SATELLITE_MOVEUPDOWN);
		earthrotation_tv.setText(formatter.format(current_earthrotation));
		satellitezoominout_tv.setText(formatter
				.format(current_satellitezoominout));
		satellitemoveupdown_tv.setText(formatter
				.format(current_satellitemoveupdown));

		// All three checkboxes default to checked when their key has never been written.
		if (prefs.getBoolean(PREFS_BOOLEAN_SATELLITE_ROTATION, true)) {
			satelliterotation_checkbox.setChecked(true);
		} else {
			satelliterotation_checkbox.setChecked(false);
		}
		if (prefs.getBoolean(PREFS_BOOLEAN_MOVINGSTARFIELD, true)) {
			movingstarfield_checkbox.setChecked(true);
		} else {
			movingstarfield_checkbox.setChecked(false);
		}
		if (prefs.getBoolean(PREFS_BOOLEAN_APOLLOSOYUZ, true)) {
			appollosoyuz_checkbox.setChecked(true);
		} else {
			appollosoyuz_checkbox.setChecked(false);
		}

		// Restores the stored spinner index, which defaults to 0. The spinner listeners only ever
		// store 0.
		lightcolor_spinner.setSelection(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0));
		texturequality_spinner.setSelection(prefs.getInt(
				PREFS_INT_TEXTUREQUALITY, 0));
	}

	/** Alert Dialog For Gopro */
	public void launchDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the back key does not dismiss it. Only the Yes button, which opens
		// the pro listing, or the No button closes it.
		builder.setMessage("Do you want to GO PRO?")
				.setCancelable(false)
				.setPositiveButton("Yes,Bring It On",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								Intent marketIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://market.android.com/details?id=com.example.earthatnight3dprolivewallpaper"));
								try {
									startActivity(marketIntent);
								} catch (Exception e) {
								}
							}
						})
				.setNegativeButton("No,Not Today",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shared by both spinners, so a selection in either one clears both CANMODIFY flags 500 ms
	 * later.
	 */
	private Runnable setFalseRunnable = new Runnable() {
		@Override
		public void run() {
			editor.putBoolean(PREFS_BOOLEAN_CANMODIFY_LIGHT_COLOR, false);
			editor.commit();
			editor
					.putBoolean(PREFS_BOOLEAN_CANMODIFY_TEXTURE_QUALITY, false);
			editor.commit();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lowers the zoom flag in case the activity goes away while a zoom button is still held,
		// then sends the counter hit off the UI thread.
		editor.putBoolean(PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT, false);
		editor.commit();
		new countertask().execute();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// ACTIVITY_ON is true only between onResume and onPause.
		editor.putBoolean(PREFS_BOOLEAN_ACTIVITY_ON, false);
		// The zoom flag is lowered here too, because an ACTION_UP may never arrive once the
		// activity is paused.
		editor.commit();
		editor.putBoolean(PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT, false);
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Raised on every resume; onPause lowers it again.
		editor.putBoolean(PREFS_BOOLEAN_ACTIVITY_ON, true);
		editor.commit();
	}

	/**
	 * Callback required by AdWhirlLayout.AdWhirlInterface; it does nothing here.
	 */
	public void adWhirlGeneric() {

	}

	/** Sends a visit hit to the page counter */
	private class countertask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Seventeen separate draws, each a digit from 0 to 8. They are joined after "0."
				// in the URL, so every request carries a different random fraction such as
				// 0.40718263500172648.
				int r1 = new Random().nextInt(9);
				int r2 = new Random().nextInt(9);
				int r3 = new Random().nextInt(9);
				int r4 = new Random().nextInt(9);
				int r5 = new Random().nextInt(9);
				int r6 = new Random().nextInt(9);
				int r7 = new Random().nextInt(9);
				int r8 = new Random().nextInt(9);
				int r9 = new Random().nextInt(9);
				int r10 = new Random().nextInt(9);
				int r11 = new Random().nextInt(9);
				int r12 = new Random().nextInt(9);
				int r13 = new Random().nextInt(9);
				int r14 = new Random().nextInt(9);
				int r15 = new Random().nextInt(9);
				int r16 = new Random().nextInt(9);
				int r17 = new Random().nextInt(9);
				// Builds a GET request for the page counter with apppagetag in the u parameter.
				// The HTTP work runs in doInBackground, which AsyncTask runs on a worker thread.
				URL myURL = new URL(
						"http://c.statcounter.com/t.php?sc_project=YOUR_PROJECT_ID&resolution=1440&h=900&camefrom=&u=f"
								+ apppagetag + "&t=&java=1&security=YOUR_SECURITY_CODE&sc_random=0."
								+ r1 + r2 + r3 + r4 + r5 + r6 + r7 + r8 + r9
								+ r10 + r11 + r12 + r13 + r14 + r15 + r16 + r17
								+ "&sc_snum=1&invisible=1");

				// The request is sent with browser-style headers. The response stream is opened to
				// complete the exchange but its body is never read.
				HttpURLConnection uc = (HttpURLConnection) myURL
						.openConnection();
				uc.setRequestMethod("GET");
				uc.setRequestProperty("REFERER", "");
				uc
						.setRequestProperty(
								"User-Agent",
								"Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20070730 SUSE/2.0.0.6-25 Firefox/2.0.0.6");
				uc
						.setRequestProperty("Accept",
								"text/xml,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,video/x-mng,image/png,image/jpeg,image/gif;q=0.2;q=0.1");
				uc.setRequestProperty("Accept-Language", "en-us,en;q=0.5");
				uc.setRequestProperty("Connection", "Keep-Alive");
				uc.setRequestProperty("Accept-Encoding", "gzip,deflate");
				uc.setRequestProperty("Cache-Control", "no-cache");
				uc
						.setRequestProperty("Accept-Charset",
								"ISO-8859-1,utf-8;q=0.7,*;q=0.7");
				uc.setDoInput(true);
				uc.setDoOutput(false);
				// disconnect in finally releases the connection even when connect or
				// getInputStream throws.
				try {
					uc.connect();
					uc.getInputStream();
				} finally {
					uc.disconnect();
				}

			} catch (MalformedURLException e) {

			} catch (IOException ex) {
				// A malformed URL is ignored and an I/O failure is printed to stderr. Either way
				// the task finishes normally and returns null.
				System.err.println(ex);
			}
			Log.i("async task execute", "===");

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			Log.i("async task progress", "");
		}

		/**
		 * AsyncTask calls this on the UI thread after doInBackground returns. It only logs.
		 */
		protected void onPostExecute(Void result) {
			Log.i("async task post execute", "");
		}
	}
}
