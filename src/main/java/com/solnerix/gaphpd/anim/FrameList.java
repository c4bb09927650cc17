/*
 * Reads an animation-list XML resource through the activity's Resources. For each item tag it
 * collects the drawable's entry name and its duration.
 */
package com.solnerix.gaphpd.anim;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.solnerix.gaphpd.RacingMotoActivity;

/** The frames of an Android animation-list drawable: atlas region names and durations in seconds. */
public final class FrameList {
	private static final String NS = "http://schemas.android.com/apk/res/android";
	public final Array<String> names = new Array<String>();
	public final FloatArray durations = new FloatArray();

	public static FrameList load(int resId) {
		FrameList list = new FrameList();
		Resources res = RacingMotoActivity.instance.getResources();
		XmlResourceParser xml = res.getXml(resId);
		try {
			for (int e = xml.next(); e != XmlResourceParser.END_DOCUMENT; e = xml.next()) {
				if (e == XmlResourceParser.START_TAG && xml.getName().equals("item")) {
					// The drawable's resource entry name doubles as the atlas region name that
					// FrameEffect looks up.
					list.names.add(res.getResourceEntryName(xml.getAttributeResourceValue(NS, "drawable", 0)));
					// Milliseconds to seconds, so 100 becomes 0.1.
					list.durations.add(xml.getAttributeIntValue(NS, "duration", 0) / 1000f);
				}
			}
		} catch (Exception e) {
			// Parser errors surface unchecked, and finally still closes the parser.
			throw new RuntimeException(e);
		} finally {
			xml.close();
		}
		return list;
	}
}
