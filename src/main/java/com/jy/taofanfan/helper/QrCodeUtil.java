package com.jy.taofanfan.helper;

import android.graphics.Bitmap;

import com.google.a.c_2;
import com.google.a.e_2;
import com.google.a.h;

import java.util.Hashtable;

public class QrCodeUtil {

    /**
     * Returns null when encoding fails. The bitmap is cropped to the code's set modules, so it can
     * be smaller than size.
     */
    public static Bitmap createQrCode(String url, int size) {
        Hashtable<c_2, Object> hashtable = new Hashtable<>();
        // Level H, the highest QR error-correction level.
        hashtable.put(c_2.ERROR_CORRECTION, com.google.a.f.a.a_2.H);
        // UTF-8 so non-ASCII text in url can be encoded.
        hashtable.put(c_2.CHARACTER_SET, "UTF-8");

        com.google.a.b.b_2 matrix;
        try {
            matrix = new e_2().a(url,
                    com.google.a.a_2.QR_CODE, size, size, hashtable);
            matrix = trimMatrix(matrix);
        } catch (h e) {
            e.printStackTrace();
            return null;
        }

        int width = matrix.c();
        int height = matrix.d();
        int[] pixels = new int[width * height];
        // Set modules become opaque black and clear ones opaque white, stored row by row at index
        // y * width + x.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.a(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
    
    // Crops the matrix to the rectangle that encloses its set bits.
    private static com.google.a.b.b_2 trimMatrix(com.google.a.b.b_2 matrix){
        int[] enclosingRectangle = matrix.b();
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2] + 1;
        int height = enclosingRectangle[3] + 1;
        
        com.google.a.b.b_2 trimmedMatrix = new com.google.a.b.b_2(width, height);
        trimmedMatrix.a();
        // Only set bits are copied, shifted by left and top so the rectangle's corner lands at
        // 0,0.
        for(int i = 0; i < width; ++i){
            for(int j = 0; j < height; ++j){
                if(matrix.a(left + i, top + j))
                    trimmedMatrix.b(i, j);
            }
        }
        return trimmedMatrix;
    }
}
