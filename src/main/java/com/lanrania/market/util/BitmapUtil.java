/*
 * Two steps for upright photos: getRotateDegree maps a file's EXIF orientation tag to a clockwise
 * angle, and rotateBitmap applies that angle with a Matrix, replacing and recycling the input
 * bitmap when a new one is made.
 */
package com.lanrania.market.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片方向处理：相机拍出的照片常把方向写在 EXIF 里，上传前要按它把图片转正。
 */
public class BitmapUtil {

    /**
     * 读取图片 EXIF 中的旋转角度（0、90、180 或 270）；读不到时返回 0。
     */
    public static int getRotateDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL; flips and transposes also fall to
            // default, so only the three pure rotations give a non-zero angle.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 把图片顺时针旋转 degree 度。角度为 0 或图片为空时原样返回；旋转出新图后回收原图。
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // degree % 360 == 0 also catches 360 and -360.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same instance when nothing changes, and recycling that
            // would destroy the result. After a real rotation, the caller's input is recycled and
            // must not be used again.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the original is returned, unrotated and not recycled.
            e.printStackTrace();
            return bitmap;
        }
    }
}
