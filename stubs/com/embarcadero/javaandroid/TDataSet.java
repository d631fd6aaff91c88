/*
 * Stand-in for Embarcadero's DataSnap Android client (com.embarcadero.javaandroid), which no
 * registry serves: the rows a server method answers, one JSON object per row.
 */
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONObject;

public class TDataSet {

	public static class Value {
		private final JSONObject row;
		private final String name;

		Value(JSONObject row, String name) {
			this.row = row;
			this.name = name;
		}

		public int GetAsInt32() throws DBXException {
			try {
				return row.getInt(name);
			} catch (Exception e) {
				throw new DBXException(e.toString());
			}
		}

		public double GetAsDouble() throws DBXException {
			try {
				return row.getDouble(name);
			} catch (Exception e) {
				throw new DBXException(e.toString());
			}
		}

		public String GetAsString() throws DBXException {
			try {
				return row.getString(name);
			} catch (Exception e) {
				throw new DBXException(e.toString());
			}
		}
	}

	private final JSONArray rows;
	private int current = -1;

	TDataSet(JSONArray rows) {
		this.rows = rows;
	}

	public boolean next() {
		return ++current < rows.length();
	}

	public Value getValue(String name) throws DBXException {
		try {
			return new Value(rows.getJSONObject(current), name);
		} catch (Exception e) {
			throw new DBXException(e.toString());
		}
	}
}
