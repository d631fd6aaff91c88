package br.com.valbedex.siscob.bluetoothprinter;

/**
 * ESC/POS commands written before the receipt text.
 */
public class PrinterCommands {
	public static final byte[] ESC_ALIGN_LEFT = new byte[] { 0x1b, 'a', 0x00 };
	public static final byte[] ESC_ALIGN_CENTER = new byte[] { 0x1b, 'a', 0x01 };
}
