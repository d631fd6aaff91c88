/*
 * Stand-in for Embarcadero's DataSnap Android client (com.embarcadero.javaandroid), which no
 * registry serves: the error that a server call raises.
 */
package com.embarcadero.javaandroid;

public class DBXException extends Exception {
	public DBXException(String message) {
		super(message);
	}
}
