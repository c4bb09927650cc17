/*
 * Drives the menu and bike select screens through the host with taps, swipes and back, then checks
 * the selection, the unlock purchase, the insufficient-funds popup, the traffic toggle and the
 * exit popup against the saved preferences.
 */
package com.solnerix.gaphpd.screen;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import com.solnerix.gaphpd.RacingMotoActivity;
import com.solnerix.gaphpd.data.GameConfig;
import com.solnerix.gaphpd.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuSelectTest {

	/** Starts with these saved coins (every achievement earned: none pays) and opens the select screen on this bike. */
	static void select(int coins, int bike) {
		Host.prefs().edit().putInt("coins", coins).putInt("earned", -1).commit();
		menu();
		Host.tap(240, 460);
		Host.frames(60);
		assertTrue(Host.screen() instanceof BikeSelectScreen);
		// A -150 drag passes the 120-pixel quarter width and steps to the next bike; at most four
		// tries.
		for (int i = 0; i < 4 && GameConfig.selectedBike != bike; i++) swipe(-150);
	}

	static void menu() {
		Host.start();
		Host.frames(10);
	}

	/**
	 * Press, drag and release fall on separate frames so the slider sees touched, then touching,
	 * then the release; the 20 frames cover the 0.2 s settle.
	 */
	static void swipe(float dx) {
		Host.press(240, 500);
		Host.frames(1);
		Host.drag(240 + dx, 500);
		Host.frames(1);
		Host.release(240 + dx, 500);
		Host.frames(20);
	}

	static void tap(float x, float y) {
		Host.tap(x, y);
		Host.frames(2);
	}

	@Test
	public void swipesToNextAndPreviousBike() {
		select(0, 0);
		swipe(-150);
		assertEquals(1, GameConfig.selectedBike);
		swipe(150);
		assertEquals(0, GameConfig.selectedBike);
		// A short drag springs back.
		swipe(-60);
		// 60 pixels is under the 120-pixel quarter width, so the selection stays.
		assertEquals(0, GameConfig.selectedBike);
	}

	@Test
	public void unlocksBikeOneThenPlaysIt() {
		select(6000, 1);
		tap(350, 245);
		SharedPreferences p = Host.prefs();
		// 6000 minus the 5000 unlock price leaves 1000, and spent records the 5000.
		assertEquals(1000, p.getInt("coins", 0));
		assertEquals(5000, p.getInt("spent", 0));
		assertTrue(p.getBoolean("unlocked1", false));
		tap(365, 245);
		assertTrue(Host.screen() instanceof GameScreen);
	}

	@Test
	public void tooFewCoinsOpensPopupUntilBack() {
		select(4999, 1);
		tap(350, 245);
		// 4999 is one short of 5000, so nothing is charged.
		assertTrue(((BikeSelectScreen) Host.screen()).insufficientFunds);
		assertEquals(4999, Host.prefs().getInt("coins", 0));
		assertEquals(0, Host.prefs().getInt("spent", 0));
		Host.back();
		Host.frames(2);
		// Back closed the popup; this swipe works only if input is live again.
		swipe(150);
		assertEquals(0, GameConfig.selectedBike);
	}

	@Test
	public void backButtonReturnsToMenu() {
		select(0, 0);
		tap(240, 165);
		assertTrue(Host.screen() instanceof MenuScreen);
	}

	@Test
	public void trafficToggleIsSaved() {
		menu();
		// The first tap flips trafficOff to true and saves it; the second flips it back.
		tap(240, 340);
		assertTrue(Host.prefs().getBoolean("trafficOff", false));
		tap(240, 340);
		assertFalse(Host.prefs().getBoolean("trafficOff", true));
	}

	@Test
	public void backOpensExitPopupAndBackClosesIt() {
		menu();
		Host.back();
		Host.frames(2);
		// While the popup is open, Play gets no update, so this tap keeps the menu.
		tap(240, 460);
		assertTrue(Host.screen() instanceof MenuScreen);
		Host.back();
		Host.frames(2);
		tap(240, 460);
		assertTrue(Host.screen() instanceof BikeSelectScreen);
	}

	@Test
	public void exitPopupConfirmLeavesTheApp() {
		menu();
		Host.back();
		Host.frames(2);
		// This lands on the popup's confirm button at 160, 290, whose ExitAction ends the app.
		tap(240, 325);
		assertTrue(RacingMotoActivity.instance.isFinishing());
	}
}
