package com.b.a;

/** Stand-in for the obfuscated third-party ad SDK entry point. */
public final class b {
	public static void a(int slot) {}
}
