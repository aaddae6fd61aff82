/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.Tracker: it keeps every
 * hit it is sent, in order, and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	public void send(Map<String, String> params) {
		hits.add(params);
	}

	/** The hits sent so far (the stand-in's own, for inspection). */
	public List<Map<String, String>> getHits() {
		return hits;
	}
}
