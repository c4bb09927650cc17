/*
 * Holds one global flag for whether the back key was pressed.
 */
package com.solnerix.gaphpd;

public final class KeyState {
	public static boolean backPressed;
}
