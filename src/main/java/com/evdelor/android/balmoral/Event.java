/*
 * Row from the events table; toString joins category, timestart and title, e.g. "Music - 10:00 -
 * Opening".
 */
package com.evdelor.android.balmoral;

import android.database.Cursor;

public class Event extends DBItem {
	public Event(String utc, String desc, String img) {
		super("events");
	}
	
	public Event(Cursor c) {
		super("events", c);
	}

	public String toString() {
		return get("category") + " - " + get("timestart") + " - " + get("title");
	}
}
