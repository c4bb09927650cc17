/*
 * Boots the app on the host, taps Play to reach bike select, and checks that back returns to the
 * menu.
 */
package com.solnerix.gaphpd;

import static org.junit.Assert.assertEquals;

import com.solnerix.gaphpd.host.Host;
import com.solnerix.gaphpd.screen.BikeSelectScreen;
import com.solnerix.gaphpd.screen.MenuScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsMenuAndBackOnBikeSelectReturnsToIt() {
		Host.start();
		Host.frames(30);
		assertEquals(MenuScreen.class, Host.screen().getClass());
		// This lands on the Play button, which exists only after state 0 finishes loading.
		Host.tap(240, 460);
		Host.frames(60);
		assertEquals(BikeSelectScreen.class, Host.screen().getClass());
		Host.back();
		Host.frames(1);
		assertEquals(MenuScreen.class, Host.screen().getClass());
	}
}
