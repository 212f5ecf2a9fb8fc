/*
 * Loads, resizes and reshapes Bitmaps: decoding from assets, files or resources to a requested
 * size, scaling, flipping, cropping, graying, rounding, layering one image on another, capturing a
 * view and saving as JPEG. The decode methods share one path: a bounds-only pass fills the image's
 * size, calculateInSampleSize picks a subsampling factor, a second pass decodes the pixels, and
 * fitBitmap stretches the result to exactly the requested width and height. Most transforms return
 * a new Bitmap and leave their input untouched; drawBit2Bit draws into its first argument instead.
 */
package com.android.libs.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    /**
     * 从assets中读取图片
     * @param filePath    /a/b/ 或 /
     */
    public static Bitmap bitmapDecodeAssets(Context ctx, String filePath, float dw, float dh) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        AssetManager am = ctx.getAssets();
        options.inPurgeable = true;
        options.inInputShareable = true;
        // With inJustDecodeBounds the decode only fills outWidth and outHeight and returns no
        // pixels.
        options.inJustDecodeBounds = true;
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = am.open(filePath);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            // The factor is chosen from the size the bounds pass reported and stored back into
            // options for the real decode.
            calculateInSampleSize(options, dw, dh);
            options.inJustDecodeBounds = false;
            // The bounds pass has read the stream, so the pixels are decoded from a new one.
            in.close();
            in = am.open(filePath);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset gives no bitmap.
            return null;
        }
        // fitBitmap stretches to exactly dw by dh, so the image's aspect ratio isn't kept.
        return fitBitmap(bitmap, dw, dh);
    }

    /**
     * 读取sd卡资源
     */
    public static Bitmap bitmapDecodeFile(String filePath, float dw, float dh) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Same two-pass decode as bitmapDecodeAssets, reading the file path twice.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        calculateInSampleSize(options, dw, dh);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(filePath, options);
        return fitBitmap(bitmap, dw, dh);
    }

    /**
     * 内存加载idResource
     */
    public static Bitmap bitmapDecodeResource(Resources rs, int resId, float dw, float dh) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = true;
        // Same two-pass decode as bitmapDecodeAssets, reading the resource twice.
        Bitmap bitmap = BitmapFactory.decodeResource(rs, resId, options);
        calculateInSampleSize(options, dw, dh);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeResource(rs, resId, options);
        return fitBitmap(bitmap, dw, dh);
    }


    /**
     * Sets options.inSampleSize to the smaller of the rounded height and width ratios, or 1 when
     * the image already fits. Example: 4000x3000 with a 1000x1000 request gives widthRatio 4 and
     * heightRatio 3, so 3, decoding about 1333x1000 before fitBitmap scales it.
     */
    public static void calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }
        options.inSampleSize = inSampleSize;
    }


    /**
     * Like the two-bound version but checks both dimensions against reqWidth. Example: 3000x1500
     * with 500 gives widthRatio 6 and heightRatio 3, so 3 is used.
     */
    public static void calculateInSampleSize(BitmapFactory.Options options, float reqWidth) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqWidth || width > reqWidth) {
            //这里只考虑设置了新的宽度值。
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / reqWidth);
            final int widthRatio = Math.round((float) width / reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }

        }
        options.inSampleSize = inSampleSize;
    }

    public static Bitmap bitmapDecodeResource(Resources rs, int resId, float dw) {
        // Passing dw for both sides makes the result a dw by dw square.
        return bitmapDecodeResource(rs, resId, dw, dw);
    }

    public static Bitmap bitmapDecodeFile(String filePath, float dw) {
        return bitmapDecodeFile(filePath, dw, dw);
    }

    public static Bitmap bitmapDecodeAssets(Context ctx, String filePath, float dw) {
        return bitmapDecodeAssets(ctx, filePath, dw, dw);
    }

    /**
     * 转换图片成圆形
     *
     * @param bitmap 传入Bitmap对象
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        return getCircleBitmap(bitmap, null, 0);
    }

    public static Bitmap getCircleBitmap(Bitmap bitmap, Integer bgColor, float bgBorderWidth) {
        // The integer halving happens before the float conversion: a 101x80 bitmap gives radius
        // 40.
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2;

        // CLAMP repeats edge pixels if the circle reaches past the bitmap, which can't happen here
        // since the diameter fits the shorter side.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(bitmapShader);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        Paint bgPaint = bgColor == null ? null : new Paint();
        if (bgPaint != null) {
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setColor(bgColor);
            bgPaint.setStrokeWidth(bgBorderWidth);
            bgPaint.setAntiAlias(true);
        }

        Bitmap output =
                Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The circle is centred at (radius, radius), so on a non-square bitmap it sits against the
        // top-left edges; the output keeps the source size and stays transparent outside the
        // circle.
        canvas.drawCircle(radius, radius, radius, bitmapPaint);
        // Shrinking the ring's radius by half the stroke keeps the whole border inside the
        // circle's edge.
        if (bgPaint != null) canvas.drawCircle(radius, radius, radius - bgBorderWidth / 2f, bgPaint);
        return output;

    }

    public static Bitmap fitBitmap(Bitmap bitmap, float nw, float nh) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Each axis is scaled on its own: 200x100 fitted to 100x100 scales width by 0.5 and height
        // by 1, stretching the image.
        float scaleWidth = nw / w;
        float scaleHeight = nh / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    public static Bitmap fitBitmap(Bitmap bitmap, float ns) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // One factor for both axes keeps the aspect ratio: 0.5 halves each side.
        matrix.postScale(ns, ns);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    public static Bitmap fitBitmapMax(Bitmap bitmap, float nw, float nh) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float sw = nw / w;
        float sh = nh / h;
        // The larger ratio makes the result cover both requested sides: 200x100 aimed at 100x50
        // uses max(0.5, 0.5), while aimed at 100x100 it uses 1 and the width stays 200.
        float max = Math.max(sw, sh);
        Matrix matrix = new Matrix();
        matrix.postScale(max, max);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    public static Bitmap flipY(Bitmap src) {
        // create new matrix object
        // 从上到下翻转到底部了
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix matrix = null;
        Bitmap bmp = Bitmap.createBitmap(w, h, src.getConfig());
        if (matrix == null) {
            matrix = new Matrix();

            // A y scale of -1 mirrors rows top to bottom; the returned bitmap keeps the source
            // size.
            matrix.postScale(1, -1);

        }
        return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
    }

    public static Bitmap flipX(Bitmap src) {//从左到右反转到背面了

        int w = src.getWidth();
        int h = src.getHeight();
        Matrix matrix = null;
        Bitmap bmp = Bitmap.createBitmap(w, h, src.getConfig());
        if (matrix == null) {
            matrix = new Matrix();

            // An x scale of -1 mirrors columns left to right; the returned bitmap keeps the source
            // size.
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
    }

    /**
     * 获取view的截图
     */
    public static Bitmap getBitmapFromView(View view) {
        // Dropping the old cache first stops an outdated image from being returned.
        view.destroyDrawingCache();
        // UNSPECIFIED specs let the view choose its own size, and the layout at 0,0 gives it those
        // bounds before drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        view.setDrawingCacheEnabled(true);
        // The returned bitmap is the view's own drawing cache, not a copy, so later rebuilds of
        // the cache can change it.
        return view.getDrawingCache(true);
    }


    /**
     * 切图
     */
    public static Bitmap getClipBitmap(Bitmap bitmap, int cx, int cy, int w, int h, Matrix matrix) {

        Bitmap rBitmap = null;
        // A start past the right or bottom edge gives null; negative starts are moved to 0 below.
        if (cx <= bitmap.getWidth() && cy <= bitmap.getHeight()) {
            if (cx < 0) {
                cx = 0;
            }
            if (cy < 0) {
                cy = 0;
            }
            // Width and height are cut to stay inside the bitmap: on a 100-pixel-wide bitmap, cx
            // 80 with w 50 yields width 20.
            rBitmap = Bitmap.createBitmap(bitmap,
                    cx,
                    cy,
                    (cx + w < bitmap.getWidth()) ? w : bitmap.getWidth() - cx,
                    (cy + h < bitmap.getHeight()) ? h : bitmap.getHeight() - cy,
                    matrix, true);
        }
        return rBitmap;
    }


    /**
     * 图片去色,返回灰度图片
     *
     * @param bmpOriginal 传入的图片
     * @return 去色后的图片
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        // ARGB_4444 stores 4 bits per channel, so the gray result is coarser than an ARGB_8888
        // source.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 makes the color filter map every pixel to its gray level.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }


    /**
     * 把图片变成圆角
     *
     * @param bitmap 需要修改的图片
     * @param pixels 圆角的弧度
     * @return 圆角图片
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so the corners outside the rounded shape stay
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The rounded rectangle acts as a mask; only its alpha matters, not the gray color.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the source bitmap only where the mask was drawn, cutting off the corners;
        // pixels is used as both x and y corner radius.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 使圆角功能支持BitampDrawable
     */
    public static BitmapDrawable toRoundCorner(BitmapDrawable bitmapDrawable, int pixels){
        Bitmap bitmap = bitmapDrawable.getBitmap();
        bitmap = toRoundCorner(bitmap, pixels);
        return new BitmapDrawable(bitmap);
    }
    /**
     * 获得bitmap图片大小
     */
    public int getSize(Bitmap bitmap){
        // Bytes held by the pixel buffer: 100x100 in ARGB_8888 has 400 bytes per row, so 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if(bitmap != null) {
            File file = new File(path);
            // Missing parent directories are created before the stream opens.
            if(!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                // Always JPEG at quality 100 whatever the file extension, so transparency in the
                // bitmap isn't kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if(fos!=null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached for a null bitmap or a failed write.
        return false;
    }

    public static Bitmap drawBit2Bit(Bitmap src, Bitmap src2) {
        return drawBit2Bit(src, src2, 0, 0);
    }

    /**直接对原bmp操作 进行覆盖后返回原bmp*/
    public static Bitmap drawBit2Bit(Bitmap src, Bitmap src2, int x, int y) {
        if (!src.isRecycled()) {
            // A Canvas can only wrap a mutable bitmap, so src must be mutable; a recycled src is
            // returned without drawing.
            Canvas cas = new Canvas(src);
            cas.drawBitmap(src2, x, y, new Paint());
        }
        return src;
    }

    public static Bitmap drawBit2NewBit(Bitmap src, Bitmap src2) {
        return drawBit2NewBit(src, src2, 0, 0);
    }

    /**创建新的Bitmap 进行覆盖后返回新的bitmap*/
    public static Bitmap drawBit2NewBit(Bitmap src, Bitmap src2, int x, int y) {
        if (src2 != null) {
            // The mutable copy leaves the original src unchanged; a null src2 returns the original
            // src itself, not a copy.
            src = src.copy(src.getConfig(), true);
            Canvas cas = new Canvas(src);
            cas.drawBitmap(src2, x, y, new Paint());
        }
        return src;
    }

    public static void recycle(Bitmap bitmap) {
        if(bitmap != null) {
            bitmap.recycle();
        }
    }
}
