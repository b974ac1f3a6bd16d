/*
 * Measures heart rate from camera preview frames taken with the torch on. Each NV21 frame is
 * converted to BGR with OpenCV and passed by native address to native methods that return a
 * detection result and a rate. The mUpdate Runnable runs on the main thread every 100 ms. It shows
 * the rate, a waveform bitmap, a blinking heart and an optional beep, moves the progress bar
 * through a worker thread, and pauses or restarts a 25 s timed measurement as detection is lost or
 * regained. Two buttons share one click counter whose parity decides start or stop, and each calls
 * flash() together with detect(). Results are saved to SQLite with a waveform screenshot or sent
 * through a share chooser, using profile strings that data() loads in onActivityCreated.
 */
package com.dratato;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ccapp.myheartrate.pro.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class HeartRateMonitor extends Fragment implements SurfaceHolder.Callback,
        Runnable, Animation.AnimationListener {

    /**
     * Log tag, used only by the debug message in onPause.
     */
    private static String tag = "FHR";
    private static PowerManager.WakeLock wakeLock = null;
    private static long peak = 0;
    private boolean enableButton = false;
    private boolean autoclick = false;

    private TextView countdown = null;
    /**
     * Click counter shared by both measure buttons, mUpdate and the countdown's onFinish. After an
     * increment, odd means a measurement is starting and even means it is stopping. onFinish
     * decrements it so the next click is odd again: 0, then a click makes 1 (start), then finish
     * makes 0.
     */
    private int manualclick = 0;
    private int indexClicked = 0;
    boolean loaded = false;
    /**
     * While true, mUpdate may pause a running timed measurement. The restarted countdown's first
     * tick sets it again.
     */
    private boolean start_counter = false;
    
	private SoundPool soundPool;
	private int mStreamId;
    private boolean optionRecord = true;
    /**
     * True while the running measurement was started with the timed button. mUpdate and onResume
     * use it to decide whether a countdown must be cancelled or restarted.
     */
    private boolean timecounter_on = false;
    private DBHelper dbhelper = null;
    private Button btnSave;
    private Button btnShare;
    /**
     * Mirrors the torch state that flash() sets, so onResume can light the torch again on a
     * reopened camera.
     */
    private boolean isFlash = false;
    /**
     * Toggled together with mThreadRun by detect(). releaseAll() leaves it alone, so after a pause
     * onResume can tell that a measurement was running.
     */
    private boolean detectOn = false;
    View.OnClickListener checkBoxListener;
    
    private Button flashButton;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera mCamera;
    private byte[] mFrame;
    private Handler mHandler;
    /**
     * Gates frame processing in the preview callback and the drawing branches of mUpdate.
     * releaseAll() clears it whenever the camera is released.
     */
    private boolean mThreadRun;
    CountDownTimer timer;
    private Thread progressThread;
    /**
     * Preview size requested from the camera. The preview callback sizes its NV21 Mat from these
     * fields, so they must match the size the camera actually delivers.
     */
    private int width = 320;
    private int height = 240;
	private TextView heartRateD;
	/**
	 * Latest rate from getHeartRate. Read by mUpdate, the buttons, saving and sharing. While it is
	 * 0 the beep interval is left unchanged, which avoids a divide by zero.
	 */
	private int hr;
	/**
	 * Rate frozen by mUpdate when detection is lost. It is shown instead of new values until
	 * detection returns.
	 */
	private int temp_hr = 0;
	private ImageButton heartRateButton;
	private ImageButton heartRateButton2;
	private ImageView heartImage;
	
	
	/**
	 * Progress bar position as a percent of 250 bpm, stepped by one unit at a time in the worker
	 * thread. oldprogressStatus keeps the previous step so the label can slide from it.
	 */
	private int progressStatus = 0;
	private int oldprogressStatus = 0;
    private TextView rateLabel;
    private ImageView maxLine;
    private ProgressBar progressBar;
    private Handler handler = new Handler();
    private boolean ageFromDBstart;
	private TextView maxRateLabel;
	private TextView maxLabel;
	private View rootView;
	private TextView reminder;
	/**
	 * Milliseconds between heart blinks, set to 60000/hr. It starts at 0, so the first drawn tick
	 * blinks at once.
	 */
	private int peakInterval = 0;
	private long lastPeak = 0;
	private Bitmap img;
	int k = 0;
	private Bitmap imgPPG;
	private ImageView imgPPGView;
	private long amp;
	private Animation animBlink;
	
	private double[] waveForm;
	
	/**
	 * Profile strings filled by data(). ageFromDB is either "--" for no age or text
	 * Integer.parseInt accepts, because every percentage below parses it whenever it is not "--".
	 */
	String ageFromDB;
	String genderFromDB;
	String weightFromDB;
	String heightFromDB;
	String modeFromDB;
	String soundFromDB;
	private int beep;
	String achievedthr;
	
	/**
	 * Beep volume for both channels, set in onCreateView to the system stream volume divided by
	 * 500; a stream volume of 10 gives 0.02.
	 */
	private float volume = 0;
	// frame count
	int countFrame;
	// time stamp
	private double timestamp;
	// --------for computing frame rate-------
	double frameRate;
	/**
	 * -1 until the first preview frame stores its own timestamp here; later frames measure
	 * frameRate from that point.
	 */
	double startFrameTime;
	// ---------------------------------------
	
	private int red_object;
	/**
	 * True while detection is good or no pause is in force. mUpdate sets it false when it shows
	 * the reminder; that freezes the displayed rate and stops waveform drawing until detection
	 * returns.
	 */
	private boolean errordetection = true;
	
	/**
	 * Lets the reminder fade in only once per loss of detection. It is set true again when
	 * detection comes back.
	 */
	private boolean first_time = true;
	private String filePath;
	
	private TextView hiddenShareMessage;
	private long startTime;
	/**
	 * Set true in onCreateView and false by either measure button. While it is true, mUpdate stops
	 * any running measurement.
	 */
	private boolean changepage = true;
	/**
	 * True after mUpdate cancelled a timed countdown because detection was lost. The next good
	 * detection clears it and starts a fresh 25 s countdown.
	 */
	private boolean timer_on = false;
	/**
	 * detectioncounter holds the latest result of the native detection call, and 0 is treated as
	 * detected. wrongcounter adds up those results across ticks until it passes 4.
	 */
	private int wrongcounter, correctcounter,detectioncounter;
	private Camera.PreviewCallback previewCallback;
	int frameSZ;

	
	/**
	 * Inflates the layout and opens the camera before the surface exists; surfaceCreated and
	 * onResume reuse that camera while it is not null. It wires the surface, the measure, save and
	 * share buttons and the preview callback. It then records startTime, which frame timestamps
	 * are measured from, and posts the first run of mUpdate.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.heartrateview,container, false);
		animBlink = AnimationUtils.loadAnimation(container.getContext(), R.anim.blink);
		animBlink.setAnimationListener(this);
		heartImage = (ImageView) rootView.findViewById(R.id.heart_image);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		maxLine = (ImageView) rootView.findViewById(R.id.maxline);
		rateLabel = (TextView) rootView.findViewById(R.id.textView4);
		maxRateLabel = (TextView) rootView.findViewById(R.id.textView2);
		maxLabel = (TextView) rootView.findViewById(R.id.textView5);
		reminder = (TextView) rootView.findViewById(R.id.reminder);
		hiddenShareMessage = (TextView) rootView.findViewById(R.id.hiddenShareMessage);
		
		ageFromDBstart = true;
		changepage = true;
		wrongcounter=0;
		correctcounter=0;
		rateLabel.setText( "  0%\n  0bpm");
		maxLabel.setVisibility(View.VISIBLE);
		maxRateLabel.setVisibility(View.GONE);
		reminder.setVisibility(View.GONE);
		maxLine.setVisibility(View.GONE);
		surfaceView = (SurfaceView) rootView.findViewById(R.id.preview);
		img = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		
		//----------------------bitmap ------------------------
		imgPPGView = (ImageView)rootView.findViewById(R.id.ppgwaveform);
		// 300x100 to match the size passed to getWaveForm in mUpdate, so matToBitmap can copy the
		// waveform Mat into this bitmap.
		imgPPG = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		countdown = (TextView)rootView.findViewById(R.id.countdown_textview);
		
		//----------------------------------------------------
		mCamera = Camera.open();
		// Rotates only the on-screen preview for portrait; the frame bytes given to the preview
		// callback keep the camera's own orientation.
		mCamera.setDisplayOrientation(90);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    mThreadRun = false;
		AdView adView = (AdView) rootView.findViewById(R.id.adView);
    	AdRequest adRequest = new AdRequest.Builder().build();
    	adView.loadAd(adRequest);
    	heartRateButton2 = (ImageButton) rootView.findViewById(R.id.button_heart2);
    	heartRateButton = (ImageButton) rootView.findViewById(R.id.button_heart);
    	btnShare = (Button)rootView.findViewById(R.id.button_share);
    	btnSave = (Button)rootView.findViewById(R.id.button_save);
    	
    	reminder.setText(getResources().getString(R.string.remind) + " ");
    	// Untimed start/stop button; it clears every timed-mode flag so mUpdate treats this
    	// measurement as untimed.
    	heartRateButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
                
    			changepage = false;
				manualclick++;
				timecounter_on = false;
				start_counter = false;
				timer_on = false;
				errordetection = true;
				
				// Odd count: this click starts a measurement, so the result widgets are hidden and
				// the button shows its active image.
				if(manualclick%2 == 1)
				{
					btnShare.setVisibility(View.INVISIBLE);
					btnSave.setVisibility(View.GONE);
					countdown.setVisibility(View.INVISIBLE);
					heartRateButton.setBackgroundResource(R.drawable.on2);
				}
				else
				{
					btnShare.setVisibility(View.INVISIBLE);
					btnSave.setVisibility(View.VISIBLE);
					// A timed measurement ended with this button stops its countdown too.
					if (timer != null)
						timer.cancel();
					
					heartRateButton.setBackgroundResource(R.drawable.on1);
					// Stopping with a known age builds the summary against 220 minus age. For hr
					// 150 and age 30: 150/190*100 = 78.9, rounded to 79. achievedthr is first
					// "(79%)" and is then replaced by "79%" below.
					if(ageFromDB.matches("--")){
						achievedthr = "--";
					}else{
						achievedthr =  "(" + Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%)";
						String temp = Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";
						countdown.setTextSize(15);
						countdown.setTextColor(Color.BLUE);
	    				countdown.setText(hr + getResources().getString(R.string.result_text1) +" " + temp + getResources().getString(R.string.result_text2) 
	    						+ (220 - Integer.parseInt(ageFromDB)) +getResources().getString(R.string.result_text3));
	    				reminder.setVisibility(View.GONE);
	    				if(ageFromDB.matches("--")){
	    					achievedthr = "--";
	    				}else{
	    					achievedthr = Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";
	    				}
	    				countdown.setVisibility(View.VISIBLE);
	    				reminder.setVisibility(View.GONE);
	    				// Resetting the bar position makes the worker thread climb from 0 back up
	    				// to the current rate.
	    				progressStatus = 0;
					}
				}
				// flash() and detect() both toggle, so a start click turns the torch and
				// processing on and a stop click turns both off. They stay in step only while
				// every caller toggles both together.
				flash();
				detect();
        	}
        });
    	// Timed start/stop button. A start click runs a 25 s countdown whose end acts like a stop
    	// click.
    	heartRateButton2.setOnClickListener(new View.OnClickListener() {
    		
    		public void onClick(View v) {
    			manualclick++;
    			changepage = false;
    			timecounter_on = true;
    			start_counter = true;
    			timer_on = false;
    			errordetection = true;
    			
    			if(manualclick%2 == 1)
    			{
    				btnShare.setVisibility(View.GONE);
    				btnSave.setVisibility(View.GONE);
    				countdown.setVisibility(View.VISIBLE);
    				reminder.setVisibility(View.GONE);
    				heartRateButton2.setBackgroundResource(R.drawable.on2);
    				// timed measurement of 25 seconds
    	    		timer = new CountDownTimer(25000, 1000) {
    	            	public void onFinish() {
    	            		btnShare.setVisibility(View.INVISIBLE);
    	            		btnSave.setVisibility(View.VISIBLE);
    	            		if(ageFromDB.matches("--")){
    	    					achievedthr = "--";
    	    				}else{
    	    					achievedthr =  Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";	
    	    				}
    	            		// Undoes the increment of the starting click so the counter is even
    	            		// again, as after a manual stop.
    	            		manualclick--;
        		    		if(ageFromDB.matches("--")){
        		    			achievedthr = "--";
    	    				countdown.setVisibility(View.INVISIBLE);
    	    				}else{
    	    					if(ageFromDB.matches("--")){
    		    					achievedthr = "--";
    		    				}else{
    		    					achievedthr =  Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";	
    		    					
    		    				}
    	    				// Here the saved text keeps the parentheses, for example "(79%)" for
    	    				// hr 150 and age 30.
    	    				achievedthr =  "(" + Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%)";
    	    				String temp = Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";
    	    				progressStatus = 0;
    	    				countdown.setText(hr + getResources().getString(R.string.result_text1) +" " + temp + getResources().getString(R.string.result_text2) 
    	    						+ (220 -  Integer.parseInt(ageFromDB)) +getResources().getString(R.string.result_text3));
    	    				reminder.setVisibility(View.GONE);
        		    	
    	            		}
    	            		// Turns the torch and processing off, as a stop click would.
    	            		flash();
    	    				detect();
    	    				autoclick = false;
    	    				heartRateButton2.setBackgroundResource(R.drawable.on1);
    	    				}
    	            	// Shows whole seconds left; 24000 ms remaining shows 24.
    	            	public void onTick(long millisUntilFinished) {
    	            		countdown.setTextSize(16);
    	            		countdown.setTextColor(Color.BLUE);
    	            		countdown.setText(getResources().getString(R.string.Time)+" " + millisUntilFinished / 1000 +" " + getResources().getString(R.string.secs));
    	            	  }
    	    		}.start();
    			}
    			else
    			{
    				btnShare.setVisibility(View.INVISIBLE);
    				btnSave.setVisibility(View.VISIBLE);
    				// Even count: the user stopped a timed measurement early.
    				if(ageFromDB.matches("--")){
    					achievedthr = "--";
    					countdown.setVisibility(View.INVISIBLE);
    				}else{
    					countdown.setVisibility(View.VISIBLE);
    					reminder.setVisibility(View.GONE);
    					achievedthr =  "(" + Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%)";
    					String temp = Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";
    					countdown.setText(hr + getResources().getString(R.string.result_text1) +" " + temp + getResources().getString(R.string.result_text2) 
    	    						+ (220 - Integer.parseInt(ageFromDB)) +getResources().getString(R.string.result_text3));
    					progressStatus = 0;
    				}
    				heartRateButton2.setBackgroundResource(R.drawable.on1);

    				// The countdown started by the odd click is stopped when the user ends the
    				// measurement early; a measurement started with the other button has none.
    				if (timer != null)
    					timer.cancel();
    				if(ageFromDB.matches("--")){
    					achievedthr = "--";
    				}else{
    					achievedthr = "(" + Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%)";
    					
    				}
    			}
    			flash();
				detect();
        	}
        });
    	
		// Handles each preview frame: it timestamps the frame, updates the frame rate and, while
		// processing is on, hands a BGR copy to the native methods.
		previewCallback = new Camera.PreviewCallback() {
			public void onPreviewFrame(byte[] data, Camera camera) {
				// "data" is the YUV420sp (NV21) preview frame
				mFrame = data;
				frameSZ = mFrame.length;
				// Milliseconds since startTime from onCreateView.
				long tempTime = new Date().getTime();	
				 timestamp = tempTime - startTime;
				 countFrame++;
				 // Frame rate example: the first frame makes countFrame 1 and sets the start. If
				 // countFrame is 61 two seconds later, the rate is 61/2.0 = 30.5. The 1e-13 keeps
				 // the divisor above zero when two timestamps are equal.
				 if (startFrameTime == -1) {
					 startFrameTime = timestamp;
				 }else {
					frameRate = countFrame / ((timestamp-startFrameTime) / 1000.0+1e-13); 
				 }
				 // While processing is off, native reset() runs on every frame so the next
				 // measurement starts from fresh native state.
				 if(mThreadRun){
					 Mat mRgba = new Mat();
					
					 // NV21 holds a full-size Y plane followed by interleaved chroma at half
					 // height. For 320x240 that is 360 rows of 320 bytes, 115200 in all, copied
					 // into this single-channel Mat.
					 Mat inputFrame = new Mat(height + height/2, width, CvType.CV_8UC1);
					 inputFrame.put(0, 0, mFrame);
					 
					 Imgproc.cvtColor(inputFrame, mRgba, Imgproc.COLOR_YUV420sp2BGR);
					 // Detection and rate use the same BGR Mat. Both Mats are released each frame
					 // because they hold native memory.
					 detectioncounter = detection(mRgba.getNativeObjAddr());
						hr = getHeartRate(mRgba.getNativeObjAddr(),timestamp);
						inputFrame.release();
						mRgba.release();
				}else{
					reset();
				 }
			}
		};
		// Saves the current rate with its percentage text, then offers sharing and confirms with a
		// dialog.
		btnSave.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    				btnSave.setVisibility(View.GONE);
        			if(ageFromDB.matches("--")){
    					achievedthr = "--";
    				}else{
    					achievedthr = "(" + Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%)";
    				}
        			// record() saves a waveform screenshot and inserts the row; the share button
        			// appears only after that.
        			record(hr, achievedthr);
        			btnShare.setVisibility(View.VISIBLE);
    		    	//Message to user that you have saved data
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        		builder.setTitle(getResources().getString(R.string.saved));
	        		builder.setMessage(getResources().getString(R.string.saved_text));

	        		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
	        			public void onClick(DialogInterface dialog, int which) {
	        				
	        			}
	        		});
	        		
	        		builder.show();
						          
    		}
    		
    	});
    	
    	// Builds a chooser whose base is an email intent and adds labeled intents for other
    	// text/plain send targets. The image target gets a composed screenshot.
    	btnShare.setOnClickListener(new View.OnClickListener() {
	     	public void onClick(View v) {
	     		btnShare.setVisibility(View.GONE);
				// The file name includes milliseconds, so saves made within the same second get
				// different files.
				SimpleDateFormat dateFormathhmmSS = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SS");
				String timefilePath = dateFormathhmmSS.format(new Date());
				SimpleDateFormat dateFormat_date_s = new SimpleDateFormat("yyyy-MM-dd");
				String date_s = dateFormat_date_s.format(new java.util.Date());
				SimpleDateFormat dateFormat_time_s = new SimpleDateFormat("hh:mm aa", java.util.Locale.ENGLISH);
				String time_s = dateFormat_time_s.format(new java.util.Date());
				// This screenshot is saved under timefilePath. The image branch below saves to the
				// same name and overwrites it.
				Bitmap b = takeScreenshot();
				saveBitmap(b,timefilePath);
	    		// share through e-mail, sms, twitter and facebook
				final Intent emailIntent = new Intent();
				emailIntent.setAction(Intent.ACTION_SEND);
				if(ageFromDB.matches("--")){
					achievedthr = "--";
				}else{
					achievedthr =  Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";
				}
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.result_email_subject) + date_s + " " + time_s);
				emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.result_share_text1) + date_s  + " "+time_s + getResources().getString(R.string.result_share_text2) + hr + 
						getResources().getString(R.string.result_share_text3) + achievedthr + getResources().getString(R.string.result_share_text4));
				emailIntent.setType("message/rfc822");
				final PackageManager pm = getActivity().getPackageManager();
				final Intent emailII = new Intent(android.content.Intent.ACTION_SEND); 
				emailII.setType("text/plain");
				Intent openInChooser = Intent.createChooser(emailIntent, "Share Chooser");
				   
				// Candidates are all activities that accept a text/plain ACTION_SEND.
				List<ResolveInfo> resInfo = pm.queryIntentActivities(emailII, 0);
				List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
				for (int i = 0; i < resInfo.size(); i++) {
				    // Repackage the matching apps as LabeledIntents
				    ResolveInfo ri = resInfo.get(i);
				    String packageName = ri.activityInfo.packageName;
				    // An email match narrows the chooser's base intent to that package. A later
				    // email match replaces an earlier one, and email apps are not added to
				    // intentList.
				    if(packageName.contains("android.email") || packageName.contains("android.gm")) {
				        emailIntent.setPackage(packageName);
				        
				    }else if(packageName.contains("mms")) {
			        	Intent intent = new Intent();
			        	intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
			        	intent.setAction(Intent.ACTION_SEND);
			        	intent.setType("text/plain");
			            intent.setType("text/plain");
			            if(ageFromDB.matches("--")){
							achievedthr = "--";
						}else{
							achievedthr =  Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";
							
						}
			            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.result_share_text1) + date_s + " " + time_s + getResources().getString(R.string.result_share_text2) + hr + 
			    				getResources().getString(R.string.result_share_text3) + achievedthr + getResources().getString(R.string.result_share_text4));
			            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
				    }else if(packageName.contains("twitter")) {
			        	Intent intent = new Intent();
			        	intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
			        	intent.setAction(Intent.ACTION_SEND);
			        	intent.setType("text/plain");
			            intent.setType("text/plain");
			            if(ageFromDB.matches("--")){
							achievedthr = "--";
						}else{
							achievedthr =  Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";
							
						}
			        	intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.result_email_subject) + date_s+ " "+time_s);
			            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.result_share_text1) + date_s + " " + time_s + getResources().getString(R.string.result_share_text2) + hr + 
			    				getResources().getString(R.string.result_share_text3) + achievedthr + getResources().getString(R.string.result_share_text4));
			            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
				    }else if(packageName.contains("facebook.orca")) {
			        	Intent intent = new Intent();
			        	intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
			        	intent.setAction(Intent.ACTION_SEND);
			        	intent.setType("text/plain");
			            intent.setType("text/plain");
			            if(ageFromDB.matches("--")){
							achievedthr = "--";
						}else{
							achievedthr =  Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";
							
						}
			        	intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.result_email_subject) + date_s+ " "+time_s);
			            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.result_share_text1) + date_s + " " + time_s + getResources().getString(R.string.result_share_text2) + hr + 
			    				getResources().getString(R.string.result_share_text3) + achievedthr + getResources().getString(R.string.result_share_text4));
			            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
				    }else if(packageName.contains("facebook.katan")) {
				    	Intent intent = new Intent();
			        	intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
			        	intent.setAction(Intent.ACTION_SEND);
			        	intent.setType("image/jpeg");
			        	if(ageFromDB.matches("--")){
							achievedthr = "--";
						}else{
							achievedthr =  Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";
							
						}
			        	String date_s_fb = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
						String time_s_fb = new SimpleDateFormat("hh:mm aa", java.util.Locale.ENGLISH).format(new java.util.Date());
						hiddenShareMessage.setText(getResources().getString(R.string.result_share_text1) + date_s_fb + " " + time_s_fb + getResources().getString(R.string.result_share_text2) + hr + 
			    				getResources().getString(R.string.result_share_text3) + achievedthr + getResources().getString(R.string.result_share_text4));
						// share an image of the waveform with the result text below it
						Bitmap b2 = takeScreenshotForShareFB();
			        	Bitmap b4 = takeScreenshotForShareFB1();
			            Bitmap b3 = combineImages (b2, b4);
			        	saveBitmap (b3,timefilePath);
			        	// Hidden again right after capture, so the text only appears in the saved
			        	// image.
			        	hiddenShareMessage.setVisibility(View.GONE);
			            Uri uri = Uri.parse("file://"+filePath);
			            intent.putExtra(Intent.EXTRA_STREAM, uri);
			            if(ageFromDB.matches("--")){
							achievedthr = "--";
						}else{
							achievedthr =  Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";
							
						}
			            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon)); 	
		        	}
				   
				}
				// The labeled intents join the base intent's matches in the chooser.
				LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
				openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
				 startActivity(openInChooser);
			}
    	});
		
		// Allocated with 120 slots.
		waveForm = new double[120];
		startTime = (new Date()).getTime();
		heartRateD = (TextView) rootView.findViewById(R.id.H_dis);
		// mHandler runs mUpdate on the main thread; mUpdate reposts itself from then on.
		mHandler = new Handler();
		mHandler.post(mUpdate);
		startFrameTime = -1;
		
		AudioManager audioManager =
		        (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
				float actualVolume = audioManager
				        .getStreamVolume(AudioManager.STREAM_SYSTEM);
				 volume = actualVolume / 500;
		return rootView;
	}
	
	/**
	 * Releases the camera under the fragment's lock, the same lock surfaceDestroyed uses, and
	 * drops the update Runnable.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		synchronized (this) {
			releaseAll();
			if (mUpdate != null) {
				mUpdate = null;
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView posts the update loop again for the next view.
		mHandler.removeCallbacks(mUpdate);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	   
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Releasing on pause lets other apps open the camera; onResume or surfaceCreated reopens
		// it. The countdown stops with it, as its end toggles the torch; onResume starts it again.
		if (timer != null)
			timer.cancel();
		releaseAll();
		Log.d(tag, "onPause");
	}
	/**
	 * Runs only when processing is off, as it is after onPause's releaseAll(). It reopens the
	 * camera if needed and restarts a 320x240 preview with the frame callback.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//start preview code 
		if (!mThreadRun) {
			if (mCamera == null) {
				mCamera = Camera.open();
			}
			
				Camera.Parameters params = mCamera.getParameters();
				params.setPreviewSize(width, height);
				mCamera.setParameters(params);
				
				try {
					mCamera.setPreviewDisplay(surfaceHolder);
				} catch (IOException e) {
					e.printStackTrace();
				}
				mCamera.setPreviewCallback(previewCallback);
				mCamera.setDisplayOrientation(90);
				mCamera.startPreview();
			// detectOn survives releaseAll(), so a measurement running before the pause resumes
			// here. The reopened camera starts with the torch off, so it is lit again when isFlash
			// is set. start() on the existing countdown runs it again from 25 s.
			if (detectOn) {
				mThreadRun = true;
				if (timecounter_on && !timer_on)
					timer.start();
				if (isFlash) {
					Camera.Parameters parameters = mCamera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					
					mCamera.setParameters(parameters);
				}
			}
		}
		
	}
	/**
	 * Removes the frame callback before stopping and releasing, so no frame arrives for a released
	 * camera. detectOn and isFlash are kept so onResume can restore them.
	 */
	private void releaseAll() {	
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		mThreadRun = false;
	}
	/**
	 * Toggles the torch against isFlash and applies it at once. Needs an open camera, since
	 * mCamera is dereferenced without a check.
	 */
	public void flash() {
		Camera.Parameters parameters = mCamera.getParameters();
	
		if (isFlash) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			isFlash = false;
		} else {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			isFlash = true;
		}
		mCamera.setParameters(parameters);
	}
	
	/**
	 * Toggles processing on or off. Turning it off also stops the heart blink; the preview
	 * callback then resets native state on each frame.
	 */
	public void detect() {

		if (mThreadRun) {
			detectOn = false;
			mThreadRun = false;
			heartImage.clearAnimation();
		} else {
			mThreadRun = true;
			detectOn = true;
			}
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		

	}
	/**
	 * Reopens the camera if it was released, sets the 320x240 preview on this surface and installs
	 * the frame callback. An error from setPreviewDisplay is logged and skips startPreview.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera == null) {
			mCamera = Camera.open();
		}
		if (mCamera != null) {
			Camera.Parameters params = mCamera.getParameters();
			params.setPreviewSize(width, height);
			mCamera.setParameters(params);
			
			try {
				mCamera.setPreviewDisplay(surfaceHolder);
				mCamera.startPreview();
			} catch (IOException e) {
				Log.e("Opencv", "mCamera.setPreviewDisplay fails: " + e);
			}
			mCamera.setPreviewCallback(previewCallback);
		}
		
	}
	
	/**
	 * Returns the smallest-area supported preview size that fits within width by height, or null
	 * if none fits. Every fitting size after the first is also written to this.width and
	 * this.height, so those fields end at the last such size seen, not the one returned.
	 */
	private Camera.Size getSmallestPreviewSize(int width, int height, Camera.Parameters parameters) {
		Camera.Size result = null;

		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if (size.width <= width && size.height <= height) {
				if (result == null) {
					result = size;
				} else {
					int resultArea = result.width * result.height;
					int newArea = size.width * size.height;

					this.width = size.width;
					this.height = size.height;
					
					if (newArea < resultArea) 
						result = size;
				}
			}
		}
		return result;
	}
	
	/**
	 * Releases the camera under the same lock as onDestroy when the preview surface goes away.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (this) {
			releaseAll();
		}
	}
	
	/**
	 * Implemented in native code; frame Mats are passed as native object addresses.
	 */
	public native int fingerdetection ();	
	public native void reset ();
	public native int getHeartRate (long matAddrRgba, double time);
	public native int detection(long matAddrRgba);
	public native int getWaveForm (long matAddrRgba, int displayWidth, int displayHeight);
	
	public void run() {
		
	}
	
	/**
	 * Display loop posted every 100 ms on the main thread. It stops a measurement while changepage
	 * is set, updates the rate and the max-rate marker, and tracks detection to show the reminder
	 * or pause and restart the countdown. It draws the waveform with blink and beep, then starts a
	 * progress worker if none is running.
	 */
	private Runnable mUpdate = new Runnable() {
		public void run() {
			// leaving the page while measuring stops the measurement
			if(changepage && mThreadRun ){
				// Acts like a stop click: the counter moves to even, and the torch and processing
				// are toggled off.
				start_counter = false;
				wrongcounter=0;
				manualclick++;
			flash();
			detect();
			errordetection = true;
			
			if (timecounter_on){
				countdown.setVisibility(View.GONE);
				timer.cancel();
			}
				timecounter_on = false;
				progressBar.setProgress(0);
				hr = 0;
				mThreadRun = false;
				
			}
			
			// While paused after a detection loss, the frozen rate is shown instead of new values.
			if(mThreadRun && !errordetection){
				hr = temp_hr;
			}
			heartRateD.setText(hr+"");
			// getResources needs the fragment to be attached, so the labels are only updated then.
			if(isAdded()){
				if(ageFromDB.matches("--")){
					maxRateLabel.setText( "250bpm" +"\n"+ getResources().getString(R.string.max));
					maxRateLabel.setVisibility(View.VISIBLE);
					
					maxLabel.setVisibility(View.GONE);
				}else if(ageFromDBstart){
					
					// Runs once, when 220 minus age lies between 30 and 250, that is for ages from
					// -29 to 189. For age 30 the label shifts left by 40+30+108 = 178 px and the
					// line by 218 px, and the label reads 190bpm.
					if((220-(Integer.parseInt(ageFromDB)))>30 && (220-(Integer.parseInt(ageFromDB))) <250 && ageFromDBstart == true){
						// move the max line and its label to the maximum heart rate for the age
						Animation am =
				                new TranslateAnimation(0, (int) -(40 + (30 + Integer.parseInt(ageFromDB) * 3.6)), 0, 0);
			
				        am.setDuration(0);
				        am.setFillAfter(true);
				        Animation am2 =
				                new TranslateAnimation(0, (int) -(80+ (30 + Integer.parseInt(ageFromDB) * 3.6)), 0, 0);
				        am2.setDuration(0);
				        am2.setFillAfter(true);
				        
				        maxRateLabel.setAnimation(am);
						maxLine.setAnimation(am2);
				        ageFromDBstart =false;
						maxRateLabel.setText(220-Integer.parseInt(ageFromDB)+"bpm" +"\n"+getResources().getString(R.string.max));
						
						maxRateLabel.setVisibility(View.VISIBLE);
						maxLine.setVisibility(View.VISIBLE);
								
					maxLabel.setVisibility(View.GONE);
					}
					
				}
			}
			
			
			// Detection is tracked while processing runs, and also before any pause has been
			// triggered.
			if(mThreadRun ||  errordetection){ 
				// A result of 0 counts as detected: the miss count and reminder are cleared, and
				// the first-time fade is re-armed.
				if(detectioncounter == 0){
					reminder.setVisibility(View.GONE);
					wrongcounter=0;
					errordetection = true;
					first_time = true;
					// finger detected again after an interrupted timed measurement: restart the countdown
					if(timer_on){
						timer_on = false;
						reset();
					countdown.setVisibility(View.VISIBLE);
					timer = new CountDownTimer(25000, 1000) {
		               public void onFinish() {
		            	   btnShare.setVisibility(View.INVISIBLE);
		            	   btnSave.setVisibility(View.VISIBLE);
		            	   if(ageFromDB.matches("--")){
	   							achievedthr = "--";
	   						}else{
	       						achievedthr =  Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";	
	       					}
							
		            	   manualclick--;
	    		    		if(ageFromDB.matches("--")){
	    		    			achievedthr = "--";
	    		    			countdown.setVisibility(View.INVISIBLE);
							}else{
								if(ageFromDB.matches("--")){
				   					achievedthr = "--";
				   				}else{
				       				achievedthr =  Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";	
				       				
				       			}
	    	       				achievedthr =  "(" + Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%)";
	    	       				String temp = Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%";
	    	       				progressStatus = 0;
	    	       				countdown.setText(hr + getResources().getString(R.string.result_text1) +" " + temp + getResources().getString(R.string.result_text2) 
	    	       				+ (220 -  Integer.parseInt(ageFromDB)) +getResources().getString(R.string.result_text3));
	    	       				reminder.setVisibility(View.GONE);
							}
	    		    				flash();
	    		    				detect();
	    		    				autoclick = false;
	    		    				heartRateButton2.setBackgroundResource(R.drawable.on1);
		               }
	              public void onTick(long millisUntilFinished) {
	        	   		countdown.setTextSize(16);
	        	   		countdown.setText(getResources().getString(R.string.Time)+" " + millisUntilFinished / 1000 + " "  + getResources().getString(R.string.secs));
	        	   		// Every tick of a 25 s countdown is below 27000 ms, so the first tick
	        	   		// re-arms the pause check.
	        	   		if(millisUntilFinished < 27000)
	        	   			start_counter = true;
	              }
		           }.start();
					}
				}
				// Misses add up across ticks. If detection returns 1 each tick, the fifth tick
				// brings the sum to 5 and triggers the reminder, about half a second at 100 ms per
				// tick.
				wrongcounter = detectioncounter + wrongcounter;
				// finger not detected for too long: pause and remind the user
				if(wrongcounter >4 && mThreadRun){
					// A timed measurement pauses only while start_counter is set. The countdown is
					// cancelled, and the next detection starts a new 25 s countdown.
					if (timecounter_on ){
		    			
		    			if( start_counter){
		    				first_time = false;
		    				wrongcounter = 0;
		    				timer.cancel();
	    					timer_on = true;
	    					countdown.setVisibility(View.GONE);
	    					reminder.setVisibility(View.VISIBLE);
	    					start_counter = false;
	    					errordetection = false;
	    					}
	    				
	    			}else{
	    				reminder.setVisibility(View.VISIBLE);
	    				reminder.setText(getResources().getString(R.string.remind) + " ");
	    				if(first_time){
	    				Animation fadeIn = new AlphaAnimation(0, 1);
	    		         fadeIn.setInterpolator(new DecelerateInterpolator()); 
	    		        fadeIn.setDuration(1000);
	    		        reminder.setAnimation(fadeIn);
	    		        first_time = false;
	    				}
	    				errordetection = false;
	    			}
					}
				
			}
				

			// Normal drawing: the native waveform is copied into the 300x100 bitmap, and the heart
			// blinks once per beat interval. For hr 75 the interval is 60000/75 = 800 ms.
			if(mThreadRun && errordetection){
				Mat wave = new Mat();
				amp = 	getWaveForm (wave.getNativeObjAddr(), 300, 100);
				Date d2 = new Date();
				long time = d2.getTime();
				if(time - lastPeak > peakInterval){
					heartImage.startAnimation(animBlink);
					if(soundFromDB.matches("true")){ // if sound is enable, play sound
					  playSound(beep);
					}
					if(hr != 0)
						peakInterval = 60000/hr;
					lastPeak = time;
				}
				Utils.matToBitmap(wave, imgPPG);
				wave.release();
				imgPPGView.setImageBitmap(imgPPG);
			}
			else if(errordetection){
				imgPPGView.setImageBitmap(imgPPG);
				heartImage.clearAnimation();
			}
			
			else if (mThreadRun && !errordetection){
				imgPPGView.setImageBitmap(imgPPG);
				temp_hr = hr;
				heartImage.clearAnimation();
			}
			// The loop is reposted before the worker check, so the early return below does not
			// stop the loop.
			mHandler.postDelayed(this, 100);
			
			// A worker thread is started on a tick when the last one has finished. It steps
			// progressStatus one unit per 10 ms toward the target and posts each step to the main
			// thread through handler.
			if (progressThread != null && progressThread.isAlive())
				return;
			progressThread = new Thread(new Runnable() {
           	    
				@ Override
                public void run() {        
                           // this will be done in a separate thread
                           while (progressStatus<Math.round(Float.parseFloat(""+hr) / Float.parseFloat("250") * 100)) {
                                  progressStatus +=1;
                                  // update the progressbar
                                  handler.post(new Runnable() {
                                         public void run() {
                                        	 progressBar.setProgress(progressStatus);     	 
                                        	 // The label's percent is against 250 when no age is
                                        	 // known, and against 220 minus age otherwise.
                                        	 if(ageFromDB.matches("--")){
                                        		 rateLabel.setText(  Math.round(Float.parseFloat(""+hr) / Float.parseFloat("250") * 100) + "%\n"+ hr + "bpm") ;
                                        	 }else{
                                        		 rateLabel.setText(  Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%\n"+ hr + "bpm") ;
                                        	 }
                                        	   Animation am =
                                                   new TranslateAnimation(oldprogressStatus*9, progressStatus*9, 0, 0);
                   			
                                           am.setDuration(1000);
                                           am.setFillAfter(true);
                                           rateLabel.setAnimation(am);
                                           am.startNow();
                                        		     
                                            oldprogressStatus = progressStatus;
                                          
                                         }
                                  });
                                  try {
                                         // sleep 10 milliseconds, so that you can see the increment
                                         Thread.sleep(10);
                                  } catch (InterruptedException e) {
                                         e.printStackTrace();
                                  }
                           }
                           
                           while (progressStatus>Math.round(Float.parseFloat(""+hr) / Float.parseFloat("250") * 100)) {
                                  progressStatus -=1;
                                  // update the progressbar
                                  handler.post(new Runnable() {
                                         public void run() {
                                        	 progressBar.setProgress(progressStatus);     	 
                                        	 if(ageFromDB.matches("--")){
                                        		 rateLabel.setText(  Math.round(Float.parseFloat(""+hr) / Float.parseFloat("250") * 100) + "%\n"+ hr + "bpm") ;
                                        	 }else{
                                        		 rateLabel.setText(  Math.round(Float.parseFloat(""+hr) / Float.parseFloat(""+(220 - Integer.parseInt(ageFromDB))) * 100) + "%\n"+ hr + "bpm") ;
                                        	 }
                                        	   Animation am =
                                                   new TranslateAnimation(oldprogressStatus*9, progressStatus*9, 0, 0);
                   			
                                           am.setDuration(1000);
                                           am.setFillAfter(true);
                                           rateLabel.setAnimation(am);
                                           am.startNow();
                                        		     
                                            oldprogressStatus = progressStatus;
                                          
                                         }
                                  });
                                  try {
                                         // sleep 10 milliseconds, so that you can see the decrement
                                         Thread.sleep(10);
                                  } catch (InterruptedException e) {
                                         e.printStackTrace();
                                  }
                           }
                }
         });
         progressThread.start();
		}
		
	};

	/**
	 * Opened in onActivityCreated; record(), getCursor and getUserCursor all need it.
	 */
	private void openDatabase(){
		 dbhelper = new DBHelper(getActivity());
		 
	}
	private void closeDatabase(){
		dbhelper.close();
	}
	/**
	 * Saves the screenshot before building the row, because the image location is read from the
	 * filePath that saveBitmap sets. The date uses a 12-hour clock with an English AM/PM marker.
	 */
	private void record(int hr, String description) 
	{
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(
			    "yyyy-MM-dd hh:mm aa", java.util.Locale.ENGLISH);
			java.util.Date nowDate = new java.util.Date();
		String timestamp = dateFormat.format(nowDate);
		SimpleDateFormat dateFormathhmmSS = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SS");
		String timefilePath = dateFormathhmmSS.format(new Date());
		Bitmap b = takeScreenshot();
		saveBitmap(b,timefilePath);
		values.put(DbConstants.HEARTBEAT, hr);
		values.put(DbConstants.DATE, timestamp);
		values.put(DbConstants.DESCRIPTION, description);
		values.put(DbConstants.IMAGE_LOCATIION, "file://"+filePath);
		db.insert(DbConstants.TABLE_NAME, null, values);
	}
	/**
	 * Releases the camera without removing the frame callback or stopping the preview, unlike
	 * releaseAll().
	 */
	private void releaseCamera(){
		if (mCamera != null){
			mCamera.release();        // release the camera for other applications
		
			mCamera = null;
		}
	}
	/**
	 * Opens the database and loads the profile strings that mUpdate and the buttons read. It then
	 * sets up the beep, shows the timed button when auto mode is "true", and reads the manulRecord
	 * argument.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		openDatabase();		
		data();

		// The sound pool exists only when sound is "true"; mUpdate plays the beep only under the
		// same test.
		if(soundFromDB.matches("true")){
			getActivity().setVolumeControlStream(AudioManager.STREAM_SYSTEM);
			// Load the beep sound
			soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
			soundPool.setOnLoadCompleteListener( new SoundPool.OnLoadCompleteListener() {
		            @Override
		            public void onLoadComplete (
		                SoundPool soundPool ,
		                int sampleId ,
		                int status )
		            {
		            	loaded = true;
		            }
		        });
			// The returned sample id is what playSound later plays. Playback waits for the loaded
			// flag set by the listener above.
			beep = soundPool.load(getActivity(), R.raw.beep , 1);
		}
		
		if(modeFromDB.matches("true"))
        	heartRateButton2.setVisibility(View.VISIBLE);
		Bundle bundle2 = getArguments();
		if(bundle2 != null){
		optionRecord = bundle2.getBoolean("manulRecord");
		}
	}
	
	/**
	 * Returns at most one row, the one with the highest _id in the user table, as a cursor managed
	 * by the activity.
	 */
	private Cursor getCursor() {
		SQLiteDatabase db = dbhelper.getReadableDatabase();
	    Cursor c = db.rawQuery("select * from user order by _id desc limit 1" , null);
	    getActivity().startManagingCursor(c);
	    return c;
	    
	}
	/**
	 * Turning the drawing cache off discards the old cached bitmap, so turning it back on makes
	 * getDrawingCache render the view's current contents.
	 */
	public Bitmap takeScreenshot() {
	    ImageView ppgwaveformview =(ImageView) rootView.findViewById(R.id.ppgwaveform);
	    
	    ppgwaveformview.setDrawingCacheEnabled(false);
	    ppgwaveformview.setDrawingCacheEnabled(true);
	    return ppgwaveformview.getDrawingCache();
	   
	}
	public Bitmap takeScreenshotForShareFB() {
		LinearLayout share = (LinearLayout)rootView.findViewById(R.id.shareppgwaveform);
	    share.setDrawingCacheEnabled(false);
	    share.setDrawingCacheEnabled(true);
	    return share.getDrawingCache();
	 }
	public Bitmap takeScreenshotForShareFB1() {
		TextView share = (TextView) rootView.findViewById(R.id.hiddenShareMessage);
		share.setDrawingCacheEnabled(false);
		share.setDrawingCacheEnabled(true);
	    return share.getDrawingCache();
	 }
	/**
	 * Sets filePath before writing, so callers can read it even when the write fails and only a
	 * log entry results. The image is JPEG-compressed at quality 100 into that path.
	 */
	public void saveBitmap(Bitmap bitmap, String date) {
		filePath = Environment.getExternalStorageDirectory()  + "/hrscreenshot_history" + date + ".png";
	    File imagePath = new File(filePath);
	    FileOutputStream fos;
	    try {
	        fos = new FileOutputStream(imagePath);
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        fos.flush();
	        fos.close();
	    } catch (FileNotFoundException e) {
	        Log.e("GREC", e.getMessage(), e);
	    } catch (IOException e) {
	        Log.e("GREC", e.getMessage(), e);
	    }
	}
	
	/**
	 * Reads every row of the second table with seven columns, in the order data() reads them by
	 * index.
	 */
	private Cursor getUserCursor() {
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		String table = DbConstants.TABLE_NAME2;
	    String columns[] = new String[] {DbConstants._ID, DbConstants.AGE, DbConstants.GENDER,
	    		DbConstants.WEIGHT, DbConstants.HEIGHT, DbConstants.AUTO_MODE_ENABLE, DbConstants.SOUND_ENABLE};
	    String whereClause = null;
	    String[] whereArgs = null;
	    String groupBy = null;
	    String having = null;
	    String orderBy = null;
	    
	    Cursor c = db.query(table, columns, whereClause, whereArgs, groupBy, having, orderBy);
	    getActivity().startManagingCursor(c);
	    return c;
	    
	}
	/**
	 * Iterates all rows so the last one wins. With no rows, the profile strings stay null, and
	 * later matches() calls on them would throw.
	 */
	public void data() {
	    Cursor c = getUserCursor();
	    
	    // keep the values of the last user row
	    while (c.moveToNext()) {
	    	ageFromDB = c.getString(1);
	    	genderFromDB = c.getString(2);
	    	weightFromDB = c.getString(3);
	    	heightFromDB = c.getString(4);
	    	modeFromDB = c.getString(5);
	    	soundFromDB = c.getString(6);
	    	}
	}
	/**
	 * Walks every camera and opens each front-facing one. Returns the last one that opened, or
	 * null if none did; an open failure is swallowed.
	 */
	private Camera openFrontFacingCameraGingerbread()
	 {

		Camera cam = null;
	    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
	    int cameraCount = Camera.getNumberOfCameras();

	    for (int camIdx = 0; camIdx < cameraCount; camIdx++)
	    {
	        Camera.getCameraInfo(camIdx, cameraInfo);

	        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
	        {

	            try
	            {
	                cam = Camera.open(camIdx);
	            }

	            catch (RuntimeException e)
	            {

	            }

	        }

	    }
		return cam;
	}
	
	/**
	 * Stacks s under c, as wide as the wider image and as tall as both together. A 300x100 and a
	 * 280x40 image give 300x140, with s drawn at y 100.
	 */
	public Bitmap combineImages(Bitmap c, Bitmap s) {
        Bitmap cs = null;
        
        int width, height = 0;
        
        if(c.getWidth() > s.getWidth()) {
          width = c.getWidth();
          height = c.getHeight() + s.getHeight();
        } else {
          width = s.getWidth();
          height = c.getHeight() + s.getHeight();
        }
        
        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        Canvas comboImage = new Canvas(cs);
        
        // draw s below c
        comboImage.drawBitmap(c, 0f, 0f, null);
        comboImage.drawBitmap(s, 0f, c.getHeight(), null);
        
        return cs;
	}
	/**
	 * Returns the stream id from SoundPool, or 0 while the sample has not finished loading.
	 */
	public int playSound(int selectedSound){
		int streamId = 0;
		if(loaded){
		streamId = soundPool.play(selectedSound, volume, volume, 1, 0, 1f);
		}
		return streamId;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
