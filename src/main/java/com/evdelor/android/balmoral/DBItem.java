/*
 * Wraps one database row as column-name to string pairs tagged with its table name. Subclasses
 * supply the table name and a Cursor, and get returns values with HTML entities and some stray
 * characters rewritten.
 */
package com.evdelor.android.balmoral;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.UnsupportedEncodingException;

public class DBItem {
	private ContentValues cv = new ContentValues();
	private String type;

	/**
	 * A null value is still stored under its key, so get later returns null for it without
	 * printing the missing-field message.
	 */
	public void set(String field, String value) {
		cv.put(field, value);
	}

	public String get(String field) {
		if (cv.containsKey(field))
			// A database NULL stays null, as a missing field does.
			return cv.getAsString(field) == null ? null : decodeEnt(cv.getAsString(field)).replaceAll("\ufffd", "\u00a3").replaceAll("\u00c2","");
		else {
			System.err.println("Requesting non-existing field: " + field + " from " + this.type);
			return null;
		}
	}

	public String toUtf(String utf8){
	// Null or empty input gives a new empty string rather than null.
	if(utf8!=null&&!utf8.isEmpty())
	{
	 byte[] utf8Bytes = null;
	try {
		utf8Bytes = utf8.getBytes("UTF8");
	} catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	}
	    return new String(utf8Bytes);
	}
	else return new String();
	}

	public DBItem (String type) {
		this.type = type;
	}

	public DBItem (String type, Cursor c) {
		this.type = type;
		// Each column of the cursor's current row is copied as text under its column name, so the
		// cursor must already be positioned on a row.
		for (int i = 0; i < c.getColumnCount(); i++) {
			this.set(c.getColumnName(i), c.getString(i));
		}
	}

	protected String decodeEnt(String source) {
		// &amp; is replaced after the other entities, so "&amp;lt;" becomes "&lt;", not "<".
		return source.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&").replace("&#39;", "'").replace("&pound;", "\u00a3").replace("\u0092", "'");
	}

	public String getType() {
		return this.type;
	}
}
