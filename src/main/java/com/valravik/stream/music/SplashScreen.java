/*
 * Plays three 300 ms fade-ins one after another, on the icon, then the app name, then the content
 * text, then opens MainActivity and closes itself. Each animation's end listener makes its view
 * visible and starts the next animation, so both the chain and the launch depend on each animation
 * reaching its end.
 */
package com.valravik.stream.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SplashScreen extends Activity {

	private TextView tv_app_content;
	private LinearLayout view_splish;
	private ImageView icon_app, app_name;
	private Animation iconAnim, appNameAnim, contentAnim;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splish);
	
		icon_app = (ImageView) findViewById(R.id.icon_app);
		app_name = (ImageView) findViewById(R.id.app_name);
		tv_app_content = (TextView) findViewById(R.id.tv_app_content);
		view_splish = (LinearLayout) findViewById(R.id.view_splish);
		initAnimation();
		}
	/**
	 * The same resource is loaded three times so that each view gets its own Animation object and
	 * listener; setDuration overrides the resource's duration.
	 */
	private void initAnimation() {
		iconAnim = AnimationUtils.loadAnimation(this,
				R.anim.welcome_fade_in);
		iconAnim.setDuration(300);

		appNameAnim = AnimationUtils.loadAnimation(this,
				R.anim.welcome_fade_in);
		appNameAnim.setDuration(300);

		contentAnim = AnimationUtils.loadAnimation(this,
				R.anim.welcome_fade_in);
		contentAnim.setDuration(300);

		// Only the first animation is started here; the listeners below start the rest.
		icon_app.startAnimation(iconAnim);

		iconAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				icon_app.setVisibility(View.VISIBLE);
				app_name.startAnimation(appNameAnim);
			}

			public void onAnimationRepeat(Animation animation) {

			}
		});

		appNameAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				app_name.setVisibility(View.VISIBLE);
				tv_app_content.startAnimation(contentAnim);
			}

			public void onAnimationRepeat(Animation animation) {

			}
		});

		contentAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			// Last link of the chain: opens MainActivity with a fade transition, and finish
			// removes the splash so back does not return to it.
			public void onAnimationEnd(Animation animation) {
				tv_app_content.setVisibility(View.VISIBLE);
				Intent intent = new Intent(SplashScreen.this,
						MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}

			public void onAnimationRepeat(Animation animation) {

			}
		});
	}
	
}
