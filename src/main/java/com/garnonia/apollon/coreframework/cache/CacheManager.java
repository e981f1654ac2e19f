package com.garnonia.apollon.coreframework.cache;

import android.content.Context;
import android.util.LruCache;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.apollon.coreframework.utils.DigestUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 按键缓存字节数据（图片）：内存 LruCache 加应用缓存目录下的文件，文件名为键的 MD5。
 */
public class CacheManager {

    private static CacheManager instance;

    private final LruCache<String, byte[]> memory;

    private final File dir;

    private CacheManager(Context context) {
        int max = (int) Math.min(Runtime.getRuntime().maxMemory() / 16, Integer.MAX_VALUE);
        memory = new LruCache<String, byte[]>(max) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
        dir = new File(context.getApplicationContext().getCacheDir(), "images");
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public synchronized void put(String key, byte[] data) {
        memory.put(key, data);
        dir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(file(key));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file(key).delete();
        }
    }

    /**
     * 先查内存，再查磁盘（命中后放回内存）；都没有时返回 null。
     */
    public synchronized byte[] get(String key) {
        byte[] data = memory.get(key);
        File f = file(key);
        if (data == null && f.isFile()) {
            try {
                data = BaseRequestBean.readAll(new FileInputStream(f));
                memory.put(key, data);
            } catch (IOException e) {
                data = null;
            }
        }
        return data;
    }

    public void removeFromMemory(String key) {
        memory.remove(key);
    }

    public synchronized void removeFromDisk(String key) {
        file(key).delete();
    }

    private File file(String key) {
        return new File(dir, DigestUtil.digest(key));
    }
}
