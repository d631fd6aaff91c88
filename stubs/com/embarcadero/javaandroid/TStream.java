/*
 * Stand-in for Embarcadero's DataSnap Android client (com.embarcadero.javaandroid), which no
 * registry serves: a stream of bytes sent to a server method.
 */
package com.embarcadero.javaandroid;

public class TStream {
	private final byte[] data;

	public TStream(byte[] data) {
		this.data = data;
	}

	byte[] asByteArray() {
		return data;
	}
}
