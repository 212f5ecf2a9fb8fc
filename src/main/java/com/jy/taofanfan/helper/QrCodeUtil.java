/*
 * Renders a string as a square QR code bitmap with zxing. createQrCode encodes with the highest
 * error-correction level and UTF-8, crops away the blank margin with trimMatrix, then paints each
 * set module black and every other one white in an ARGB_8888 bitmap. Because of the crop, the
 * returned bitmap can be smaller than the requested size, and when encoding fails the result is
 * null.
 */
package com.jy.taofanfan.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtil {

    public static Bitmap createQrCode(String url, int size) {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // UTF-8 lets text beyond ASCII be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(url,
                    BarcodeFormat.QR_CODE, size, size, hints);
            matrix = trimMatrix(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
            // Callers get null rather than an exception when zxing can't encode the input.
            return null;
        }

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Pixels are stored row by row: with width 30, module (4, 2) goes to index 2 *
                    // 30 + 4 = 64.
                    pixels[y * width + x] = Color.BLACK;
                } else {
                    pixels[y * width + x] = Color.WHITE;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
    
    // Crops the matrix to the rectangle that encloses its set bits; the rectangle is left, top,
    // width, height.
    private static BitMatrix trimMatrix(BitMatrix matrix){
        int[] enclosingRectangle = matrix.getEnclosingRectangle();
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];
        
        BitMatrix trimmedMatrix = new BitMatrix(width, height);
        trimmedMatrix.clear();
        for(int i = 0; i < width; ++i){
            for(int j = 0; j < height; ++j){
                // Shifts each kept bit by the rectangle's corner: with left and top both 4, source
                // bit (4, 4) becomes (0, 0).
                if(matrix.get(left + i, top + j))
                    trimmedMatrix.set(i, j);
            }
        }
        return trimmedMatrix;
    }
}
