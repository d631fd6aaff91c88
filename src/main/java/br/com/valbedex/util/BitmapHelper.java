/*
 * Packs a bitmap into an ESC/POS raster image command, one bit per pixel, row by row.
 */
package br.com.valbedex.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into ESC/POS raster bytes (GS v 0): one bit a pixel, dark pixels printed.
 */
public class BitmapHelper {

	public static byte[] decodeBitmap(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		// Rows are padded to whole bytes: a width of 100 needs (100 + 7) / 8 = 13 bytes, with the
		// last 4 bits left clear.
		int bytesPorLinha = (width + 7) / 8;
		byte[] dados = new byte[8 + bytesPorLinha * height];
		dados[0] = 0x1D;
		dados[1] = 0x76;
		dados[2] = 0x30;
		dados[3] = 0;
		dados[4] = (byte) bytesPorLinha;
		dados[5] = (byte) (bytesPorLinha >> 8);
		dados[6] = (byte) height;
		dados[7] = (byte) (height >> 8);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int p = bmp.getPixel(x, y);
				int luz = (Color.red(p) + Color.green(p) + Color.blue(p)) / 3;
				// A pixel prints only if it is mostly opaque and darker than mid-grey; bit 7 is
				// the leftmost pixel of each byte.
				if (Color.alpha(p) > 127 && luz < 128)
					dados[8 + y * bytesPorLinha + x / 8] |= (byte) (0x80 >> (x % 8));
			}
		}
		return dados;
	}
}
