package com.evdelor.android.balmoral;

import android.database.Cursor;

/**
 * Both constructors pass "tab" to DBItem.
 */
public class Tab extends DBItem {

	
	/**
	 * Constructor for tab by tab name.
	 * 
	 * @param name tab name 
	 */
	public Tab(String name) {
		super("tab");
	}
	
	/**
	 * Constructor for cursor. Returned by the database.
	 * 
	 * @param c cursor
	 */
	public Tab(Cursor c) {
		super("tab", c);
	}

}
