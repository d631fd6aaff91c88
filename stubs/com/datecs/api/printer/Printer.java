/*
 * Stand-in for the Datecs printer SDK (com.datecs.api.printer), which no registry serves.
 * Only the members that the app calls. It writes what it is given to the printer's output
 * stream as plain ESC/POS bytes, so that the receiving end can read the text.
 */
package com.datecs.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Printer {

	private final OutputStream out;

	public Printer(InputStream in, OutputStream out) {
		this.out = out;
	}

	public PrinterInformation getInformation() throws IOException {
		return new PrinterInformation();
	}

	public void reset() throws IOException {
		out.write(new byte[] { 0x1B, 0x40 });
	}

	/** Writes the text with the line tag {br} as a new line and the other {tags} left out. */
	public void printTaggedText(String text) throws IOException {
		out.write(text.replace("{br}", "\n").replaceAll("\\{/?[a-z]+\\}", "")
				.getBytes("UTF-8"));
	}

	public void feedPaper(int lines) throws IOException {
		out.write(new byte[] { 0x1B, 0x4A, (byte) lines });
	}

	/** Raster image (GS v 0): dark pixels become set bits. */
	public void printImage(int[] argb, int width, int height, int align,
			boolean dither) throws IOException {
		int bytesPerRow = (width + 7) / 8;
		byte[] data = new byte[bytesPerRow * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				int p = argb[y * width + x];
				int lum = (((p >> 16) & 0xFF) + ((p >> 8) & 0xFF) + (p & 0xFF)) / 3;
				if (((p >>> 24) > 127) && lum < 128)
					data[y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
			}
		out.write(new byte[] { 0x1B, 0x61, (byte) align, 0x1D, 0x76, 0x30, 0,
				(byte) bytesPerRow, (byte) (bytesPerRow >> 8), (byte) height,
				(byte) (height >> 8) });
		out.write(data);
	}

	public void flush() throws IOException {
		out.flush();
	}

	public void release() {
	}
}
