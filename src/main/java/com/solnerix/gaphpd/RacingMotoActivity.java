/*
 * Starts the libGDX game inside a full-screen Android activity, with a 50dp top banner view laid
 * over it that begins hidden. Game code reaches the activity through the static instance. showAds
 * and hideAds toggle the banner, and the race hooks toggle keep-screen-on. Each of them posts to
 * the UI thread, because the libGDX render loop runs on its own thread.
 */
package com.solnerix.gaphpd;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.solnerix.gaphpd.game.Game;

/** The start: the game view, with the ad banner slot over its top edge. */
public class RacingMotoActivity extends AndroidApplication {
	public static RacingMotoActivity instance;
	// Ad service stand-in: a plain placeholder view where the ad SDK's banner would sit.
	private View adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything can call showAds, hideAds or FrameList.load, which all go through
		// instance.
		instance = this;
		// Window features must be requested before setContentView, which comes last here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL20 = false;
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(initializeForView(new Game(), config));
		adView = new View(this);
		adView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (50 * getResources().getDisplayMetrics().density));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(adView, params);
		setContentView(layout);
	}

	public static void showAds() { setAdVisibility(View.VISIBLE); }

	public static void hideAds() { setAdVisibility(View.GONE); }

	private static void setAdVisibility(final int visibility) {
		instance.runOnUiThread(() -> instance.adView.setVisibility(visibility));
	}

	/** Keeps the screen on while racing. */
	public void onRaceStarted() {
		runOnUiThread(() -> getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
	}

	public void onRaceStopped() {
		runOnUiThread(() -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
	}
}
