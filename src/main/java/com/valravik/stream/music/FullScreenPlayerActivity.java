/*
 * Shows the playback service's player full-screen by moving the service's player wrapper view out
 * of its usual container into this activity's layout, and moves it back when the user leaves.
 * onCreate does the move and starts playback. The back, home, long-home and backApp paths each put
 * the wrapper back between the container's two remaining children, stop the hardware receiver and
 * send the service an action intent. Screen off, on and unlock events from the receiver are
 * forwarded to the service as actions, and the static active flag and fullScreenAct reference
 * expose this instance to other code.
 */
package com.valravik.stream.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valravik.stream.music.streamservice.HardwareReceiver;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.ui.player.PlayerView;

public class FullScreenPlayerActivity extends Activity implements HardwareReceiver.HardwareActionListener {
	 /**
	  * Set in onCreate and cleared on back press; it guards the restore step in onBackPressed.
	  */
	 public static boolean active= false;
	 public static Activity fullScreenAct;
	private PlayerView player;
	private HardwareReceiver mHardwareReceiver;
	/**
	 * Container owned by the playback service; after onCreate removes the wrapper, it keeps only
	 * its other two children, at indices 0 and 1.
	 */
	private ViewGroup parent;
	private View playerVideoWraper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		active=true;
		FullScreenPlayerActivity.fullScreenAct = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_player);
		this.mHardwareReceiver= new HardwareReceiver(this);
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.layout_fullscreen);
	    player = PlayBackService.getPlayer();
	    WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
	    parent = PlayBackService.getWrapWindowPlayer();
        playerVideoWraper = PlayBackService.getWrapPlayer();
        // A view can have only one parent, so the wrapper must be detached here before it is added
        // below; addView would otherwise throw.
        parent.removeView(playerVideoWraper);
        ll.addView(playerVideoWraper, params);
        player.play();	
        mHardwareReceiver.setHomeActionListener(this);
        mHardwareReceiver.startListen();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points here, so a newer instance that
		// already replaced it is not wiped.
		if (fullScreenAct == this) fullScreenAct = null;
		if(this.mHardwareReceiver!=null)
		{
			// The back and home paths have already called stopListen; any exception from a
			// repeated stop is swallowed.
			try {
				this.mHardwareReceiver.stopListen();

			}
			catch(Exception e)
			{
			}
		}
	}
	
	@Override
	public void onBackPressed() {
	     if(active)
	     {
	    	 // Restores the layout: the container is cleared and refilled in the order child 0,
	    	 // wrapper, child 1, so the wrapper ends up between the two.
	    	 ViewGroup fullscreenParent = (ViewGroup)playerVideoWraper.getParent();
	    	 fullscreenParent.removeView(playerVideoWraper);
	    	 View actionBar = parent.getChildAt(0);
	    	 View bottomBar=parent.getChildAt(1);
	    	 parent.removeAllViews();
	    	 parent.addView(actionBar);
	    	 parent.addView(playerVideoWraper);
	    	 parent.addView(bottomBar);
			mHardwareReceiver.stopListen();

		   	 // Tells the service fullscreen ended through the back key; the home paths send a
		   	 // different action.
		   	 Intent intentService = new Intent(this, PlayBackService.class);
		   	 intentService.setAction("com.valravik.stream.music.service.action.FULL_BACKPRESS");
		     startService(intentService);
	     }
	     active=false;
	     super.onBackPressed();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onHomePressed() {
		 // Same restore as onBackPressed but with the home action, and finish then closes the
		 // activity.
		 ViewGroup fullscreenParent = (ViewGroup)playerVideoWraper.getParent();
    	 fullscreenParent.removeView(playerVideoWraper);
    	 View actionBar = parent.getChildAt(0);
    	 View bottomBar=parent.getChildAt(1);
    	 parent.removeAllViews();
    	 parent.addView(actionBar);
    	 parent.addView(playerVideoWraper);
    	 parent.addView(bottomBar);
		mHardwareReceiver.stopListen();

	   	 Intent intentService = new Intent(this, PlayBackService.class);
	   	 intentService.setAction("com.valravik.stream.music.service.action.FULL_SCREENHOMEPRESS");
	     startService(intentService);
	     finish();
	
	}
	/**
	 * Public way for other code to leave fullscreen; it does exactly what onHomePressed does.
	 */
	public void backApp()
	{
		 ViewGroup fullscreenParent = (ViewGroup)playerVideoWraper.getParent();
    	 fullscreenParent.removeView(playerVideoWraper);
    	 View actionBar = parent.getChildAt(0);
    	 View bottomBar=parent.getChildAt(1);
    	 parent.removeAllViews();
    	 parent.addView(actionBar);
    	 parent.addView(playerVideoWraper);
    	 parent.addView(bottomBar);
		mHardwareReceiver.stopListen();

	   	 Intent intentService = new Intent(this, PlayBackService.class);
	   	 intentService.setAction("com.valravik.stream.music.service.action.FULL_SCREENHOMEPRESS");
	     startService(intentService);
	     finish();
	
	}

	@Override
	public void onHomeLongPressed() {
		 ViewGroup fullscreenParent = (ViewGroup)playerVideoWraper.getParent();
    	 fullscreenParent.removeView(playerVideoWraper);
    	 View actionBar = parent.getChildAt(0);
    	 View bottomBar=parent.getChildAt(1);
    	 parent.removeAllViews();
    	 parent.addView(actionBar);
    	 parent.addView(playerVideoWraper);
    	 parent.addView(bottomBar);
		mHardwareReceiver.stopListen();

	   	 Intent intentService = new Intent(this, PlayBackService.class);
	   	 intentService.setAction("com.valravik.stream.music.service.action.FULL_SCREENHOMEPRESS");
	     startService(intentService);
	     finish();
	}

	@Override
	public void onScreenOff() {
	   	 // Forwards the screen-off event from the receiver to the service; the screen-on and
	   	 // unlock handlers below do the same with their own actions.
	   	 Intent intentService = new Intent(this, PlayBackService.class);
	   	 intentService.setAction("com.valravik.stream.music.service.action.FULL_SCREENOFF");
	     startService(intentService);
		
	}

	@Override
	public void onScreenOn() {
	   	 Intent intentService = new Intent(this, PlayBackService.class);
	   	 intentService.setAction("com.valravik.stream.music.service.action.FULL_SCREENON");
	     startService(intentService);
		
	}

	@Override
	public void onUnlockScreen() {
	   	 Intent intentService = new Intent(this, PlayBackService.class);
	   	 intentService.setAction("com.valravik.stream.music.service.action.FULL_SCREENUNLOCK");
	     startService(intentService);
		
	}

}
