package com.solnerix.gaphpd.effect;

/** The shield power-up, up while Rider's shield time lasts: spikes do not crash him. */
public final class ShieldEffect {
	public static boolean active;
}
