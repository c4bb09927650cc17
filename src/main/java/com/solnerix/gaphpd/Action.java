/*
 * A no-argument callback that a Button runs on release over it.
 */
package com.solnerix.gaphpd;

public interface Action {
	void run();
}
