/*
 * Hosts four tab fragments switched from a bottom bar, shows interstitial ads, reports start and
 * stop events to analytics and schedules a notification alarm. onCreate binds the view fields,
 * binds the schedule service, creates or restores the tab fragments, builds the bottom bar, starts
 * loading an ad and, 2 s later, calls firstSetup to set the alarm for 18:00. Tab selection either
 * shows a fragment already held by the fragment manager or starts one, using mFragments as the
 * per-tab cache indexed by FIRST to FOURTH. showAds limits how often an ad appears, and the ad
 * listener reloads after every close or failed load.
 */
package com.valravik.stream.music;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.stream.music.app.App;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.streamservice.ScheduleClient;
import com.valravik.stream.music.ui.tab.TabExplorer;
import com.valravik.stream.music.ui.tab.TabHome;
import com.valravik.stream.music.ui.tab.TabMoreOption;
import com.valravik.stream.music.ui.tab.TabPersonal;
import com.valravik.stream.music.ui.widget.BottomBar;
import com.valravik.stream.music.ui.widget.BottomBarTab;
import com.valravik.stream.music.util.Developer;
import com.valravik.support.v1.fragment.SupportActivity;
import com.valravik.support.v1.fragment.SupportFragment;
import com.valravik.support.v1.fragment.anim.FragmentAnimator;
import com.valravik.support.v1.fragment.anim.VerticalAnimation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Calendar;

public class MainActivity extends SupportActivity {
	public static final String TAG = "MainActivity";
	public static final int FIRST = 0;
	public static final int SECOND = 1;
	public static final int THIRD = 2;
    public static final int FOURTH = 3;
	@Bind(R.id.bottomBar)
	protected BottomBar mBottomBar;

	private InterstitialAd mInterstitialAd;
	/**
	 * Time of creation or of the last ad shown by showAds; compared against the 100 s limit there.
	 */
	private long timeBegin;
	private AdListener mAdListener;
	/**
	 * One slot per tab, indexed by FIRST..FOURTH; a null slot means that tab's fragment has not
	 * been made yet.
	 */
	private SupportFragment[] mFragments = new SupportFragment[4];
	private SharedPreferences appSetting;
	private Resources mResources;
	private ScheduleClient scheduleClient;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_home);
		ButterKnife.bind(this);
		scheduleClient = new ScheduleClient(MainActivity.this);
		scheduleClient.doBindService();
		appSetting = getSharedPreferences("SETTING_PRES", MODE_PRIVATE);
		mResources = getResources();

		// A fresh start loads only the first tab as root, and the other tabs are created on first
		// selection. After a restore the fragment manager already holds the added fragments, so
		// they are looked up by class instead of recreated.
		if (savedInstanceState == null) {
			mFragments[FIRST] = TabExplorer.newInstance();
			loadRootFragment(R.id.main_fragment, mFragments[FIRST]);
		} else {
			mFragments[FIRST] = findFragment(TabExplorer.class);
			mFragments[SECOND] = findFragment(TabHome.class);
			mFragments[THIRD] = findFragment(TabPersonal.class);
            mFragments[FOURTH] = findFragment(TabMoreOption.class);
		}
		initView();
		timeBegin = System.currentTimeMillis();
		mInterstitialAd = new InterstitialAd(this);
		// set the ad unit ID
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Reloading after a close and after a failed load starts a new load for the next show
		// call.
		mAdListener = new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				requestNewInterstitial();
			}

		};

		mInterstitialAd.setAdListener(mAdListener);
		requestNewInterstitial();
	   // firstSetup runs on the main thread 2000 ms later; it uses scheduleClient, whose bind was
	   // requested above.
	   new Handler().postDelayed(new Runnable() {
		@Override
		public void run() {
			firstSetup();
		}
	}, 2000L);
	}
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE removes the cap on how many running services are listed; a match is by
	    // fully qualified class name.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	public void showAds() {
		long time = System.currentTimeMillis() - timeBegin;
		// No ad is shown while the playback service runs, but the counter below still advances.
		if(!isMyServiceRunning(PlayBackService.class))
		{
		// Needs a loaded ad plus either a counter that is a multiple of 5 or more than 100 s since
		// timeBegin: counter 0 shows at once, counters 1 to 4 show only after 100 s, and counter 5
		// qualifies again.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()&&(Developer.COUNT_AD_FULL%5==0||time>100*1000)) {
			 timeBegin = System.currentTimeMillis();
		     mInterstitialAd.show();
		} 

		}
		Developer.COUNT_AD_FULL++;
	}
	/**
	 * Skips the counter, timer and service checks; shows whenever an ad is loaded.
	 */
	public void showAdsImmediatly() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} 
	}
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		// Tabs are added in FIRST..FOURTH order, so a tab's position is also its mFragments index
		// and its Tab enum ordinal.
		mBottomBar.addItem(new BottomBarTab(this, R.drawable.ic_casino, mResources.getString(R.string.tab_explorer)))
				.addItem(new BottomBarTab(this, R.drawable.ic_trending,mResources.getString(R.string.tab_trending)))
				.addItem(new BottomBarTab(this, R.drawable.ic_my_music,mResources.getString(R.string.tab_my_video)))
                .addItem(new BottomBarTab(this, R.drawable.ic_settings,mResources.getString(R.string.tab_more)));

		mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
			@Override
			public void onTabReselected(int position) {

			}
			@Override
			public void onTabSelected(int position, int prePosition) {
				final FragmentTransaction transaction;
				SupportFragment ft = null;
                // A cached fragment is checked against the fragment manager; if it is still there
                // it is shown and the previous one hidden.
                if(mFragments[position] != null )
				{
				   ft = findFragment(mFragments[position].getClass());
				}else{
					// First visit to this tab: a new fragment is made from the Tab enum and stored
					// in its slot.
					mFragments[position] = Tab.values()[position].getInstance();
				}

				if (ft != null) {
					showHideFragment(mFragments[position], mFragments[prePosition]);
				} else {
					// Hides the previous tab, starts the new one in single-task mode, then commits
					// the hide.
					transaction = getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					transaction.hide(mFragments[prePosition]);
					start(mFragments[position], SINGLETASK);
					transaction.commitAllowingStateLoss();
				}
			}
			@Override
			public void onTabUnselected(int position) {

			}
		});
	}
	/**
	 * The order must match FIRST..FOURTH, because position indexes values() directly. Each call
	 * makes a new instance, so a fragment that an earlier activity used is never started again.
	 */
	enum Tab {
		TabOne(TabExplorer.class),
		TabTwo(TabHome.class),
		TabThree(TabPersonal.class),
        TabFour(TabMoreOption.class);

		Class<? extends SupportFragment> fragmentClass;

		Tab(Class<? extends SupportFragment> supportFragment) {
			fragmentClass = supportFragment;
		}

		public SupportFragment getInstance() {
			try {
				// Reflection needs a public no-argument constructor; any failure is rethrown
				// unchecked.
				return fragmentClass.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	@Override
	public void onBackPressedSupport() {
		super.onBackPressedSupport();
	}


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new VerticalAnimation();
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the service binding made in onCreate.
		if(scheduleClient!=null)
		{
			scheduleClient.doUnbindService();
		}
        App.tracker().send(new HitBuilders.EventBuilder()
                .setCategory("main")
                .setAction("stop-using")
                .setLabel("app")
                .build());

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the stop-using event in onStop, both in the main category.
		App.tracker().send(new HitBuilders.EventBuilder()
				.setCategory("main")
				.setAction("start-using")
				.setLabel("app")
				.build());
	}


	public void firstSetup()
	{
		    Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			// before 18:00 schedule for today, otherwise for tomorrow
			if (c.get(Calendar.HOUR_OF_DAY) < 18) {
				c.set(year, month, day);
			} else {
				// day + 1 may exceed the month's length; a lenient Calendar rolls it over, so 31
				// January at 19:00 becomes 1 February.
				c.set(year, month, day + 1);
			}
			int hour = 18;
			int min = 0;

			StringBuilder b = new StringBuilder();
			if (hour == 0)
				b.append("00");
			else if (hour < 10)
				b.append(String.valueOf("0" + hour));
			else
				b.append(String.valueOf(hour));

			b.append(" : ");
			if (min == 0)
				b.append("00");
			else if (min < 10)
				b.append(String.valueOf("0" + min));
			else
				b.append(String.valueOf(min));

			// Only the time fields are replaced, keeping the chosen date: at 17:59 the alarm is
			// today at 18:00:00, at 18:00 it is tomorrow at 18:00:00.
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, min);
			c.set(Calendar.SECOND, 0);
			scheduleClient.setAlarmForNotification(c);
		}
}
