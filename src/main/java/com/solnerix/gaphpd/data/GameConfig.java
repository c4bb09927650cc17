package com.solnerix.gaphpd.data;

/** The selected bike (its rider too) and the race's view position, which world parts place and cull by. */
public final class GameConfig {
	public static int selectedBike;
	public static float position;

	public static void updatePosition(float position) {
		GameConfig.position = position;
	}
}
