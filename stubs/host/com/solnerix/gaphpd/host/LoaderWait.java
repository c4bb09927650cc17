package com.solnerix.gaphpd.host;

import com.badlogic.gdx.utils.async.AsyncResult;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Stand-in for the device's timing of the asset loader thread: a frame waits for the loading step it checks. */
@Implements(AsyncResult.class)
public class LoaderWait {
	@RealObject AsyncResult<?> result;

	@Implementation
	protected boolean isDone() {
		result.get();
		return true;
	}
}
