package com.garnonia.apollon.coreframework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garnonia.apollon.coreframework.cache.CacheManager;

/**
 * 从 CacheManager 读取已缓存的图片（NetImageView 以 url + type 为键存入）。
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * 未缓存或无法解码时返回 null。
     */
    public Bitmap loadBitmap(String key) {
        byte[] data = CacheManager.getInstance(context).get(key);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
