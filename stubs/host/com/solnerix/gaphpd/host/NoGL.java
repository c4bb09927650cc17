package com.solnerix.gaphpd.host;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;

/** Stand-in for the device's OpenGL ES renderer: every GL10 call does nothing and answers 0, false or null. */
final class NoGL {
	static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
			Class<?> type = method.getReturnType();
			if (type == boolean.class) return false;
			if (type == int.class) return 0;
			if (type == float.class) return 0f;
			return null;
		});
	}
}
