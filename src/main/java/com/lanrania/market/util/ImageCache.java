/*
 * Provides a process-wide bitmap helper with an LRU memory cache sized to one eighth of the VM's
 * maximum heap, measured in bytes. It also decodes bitmaps stored on disk under a file name
 * derived from the image URL.
 */
package com.lanrania.market.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.lanrania.market.manager.AppLike;

import java.io.File;
import java.io.FileInputStream;

public class ImageCache {
    /**
     * 内存缓存
     */
    private LruCache<String, Bitmap> memoryCache;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ImageCache instance;


    /**
     * 存放图片的缓存目录
     */
    public String cachePath = AppLike.getAppContext().getCacheDir() + "/hjMovieImage";

    /**
     * 获取ImageCache实例
     */
    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public ImageCache() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Capacity is in bytes; for example, a 256 MB maximum heap gives a 32 MB cache.
        memoryCache = new LruCache<String, Bitmap>((int) (maxMemory / 8)) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                // Bytes per row times the number of rows, so entries are weighed in the same unit
                // as the capacity.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * 从磁盘读取图片
     */
    public Bitmap loadDiskBitmap(String savePath, String imageUrl) {
        try {
            // The file name is CommonUtils.md5 of the URL, so whatever writes these files must use
            // the same naming.
            File file = new File(savePath, CommonUtils.md5(imageUrl));
            if (file.exists()) {
                return BitmapFactory.decodeStream(new FileInputStream(file));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the file is missing or when opening or decoding it throws.
        return null;
    }
}
