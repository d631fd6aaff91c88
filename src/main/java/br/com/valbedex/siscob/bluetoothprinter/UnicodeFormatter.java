package br.com.valbedex.siscob.bluetoothprinter;

/**
 * Hex text of a byte, for the log.
 */
public class UnicodeFormatter {
	public static String byteToHex(byte b) {
		return String.format("%02x", b & 0xFF);
	}
}
