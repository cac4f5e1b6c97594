/*
 * Row from the categories table whose toString is just its categoryName value.
 */
package com.evdelor.android.balmoral;

import android.database.Cursor;

public class EventCategory extends DBItem {
	public EventCategory(String id, String parent_id, String name) {
		super("categories");
	}
	
	public EventCategory(Cursor c) {
		super("categories", c);
	}
	
	public String toString() {
		return get("categoryName");
	}

}
