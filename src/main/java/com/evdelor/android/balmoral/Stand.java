/*
 * Wraps one row of the stands table, handed to DBItem.
 */
package com.evdelor.android.balmoral;

import android.database.Cursor;

public class Stand extends DBItem {

	public Stand(Cursor c) {
		super("stands", c);
	}
}
