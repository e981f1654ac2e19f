/*
 * Shows a server image by running each load on the "NetImageView" TaskManager queue. The worker
 * first looks up CacheManager under imageUrl + type; on a miss it POSTs a form carrying type to
 * the url, decodes the bytes, and stores them only when they decode into a bitmap. The bitmap and
 * the callback are then handed to the main thread through one shared Handler. cacheImage and
 * clearCache use the same key, so setImageUrl and setType must already hold the values the
 * matching loadImage will use. loadImage sets imageUrl itself, but it reads type as already set.
 */
package com.garnonia.apollon.uiframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.apollon.coreframework.cache.CacheManager;
import com.garnonia.apollon.coreframework.task.Task;
import com.garnonia.apollon.coreframework.task.TaskManager;
import com.garnonia.apollon.coreframework.utils.Logger;
import com.garnonia.dsd.http.NameValueParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 显示服务器图片的 ImageView。图片以 POST 表单（公共签名参数加 type）从 url 取得，
 * 以 url + type 为键存入 CacheManager；已缓存时直接显示缓存。
 */
public class NetImageView extends ImageView {

    /**
     * Milliseconds, used for both the connect timeout and the read timeout in fetch.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Static and bound to the main looper, so every instance posts its results onto the UI thread,
     * where setImageBitmap must run.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * First half of the cache key; if it is never set, the string concatenation in getCacheKey
     * gives a key starting with "null".
     */
    private String imageUrl;

    /**
     * Starts empty, so without setType the key is the url alone and fetch sends an empty type
     * value.
     */
    private String type = "";

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    /**
     * 在工作线程取图（先查缓存），成功时显示；结束后（无论成败）在主线程调用 callback。
     */
    public void loadImage(final String url, final ImageLoadCallback callback) {
        // Stored so that later cacheImage or clearCache calls address the entry this load reads
        // and writes.
        imageUrl = url;
        // Key and type are captured now, so a setType or setImageUrl call made while the task
        // waits does not change what it fetches or where it stores.
        final String key = getCacheKey();
        final String imageType = type;
        // The cache is obtained on the calling thread; only get and put run on the worker.
        final CacheManager cache = CacheManager.getInstance(getContext());
        TaskManager.getInstance("NetImageView").addTask(new Task(0L, 0L, true, "NetImageView", new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; a hit skips the network entirely.
                byte[] data = cache.get(key);
                boolean cached = data != null;
                if (!cached) {
                    // fetch returns null on any exception or on a reply other than 200.
                    data = fetch(url, imageType);
                }
                // Null data gives a null bitmap; decodeByteArray also returns null for bytes that
                // are not an image.
                final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                // Only freshly fetched bytes that decoded are stored, so a failed or non-image
                // reply is retried next time, and a cache hit is not written back.
                if (bitmap != null && !cached) {
                    cache.put(key, data);
                }
                // Posted even when bitmap is null, so the callback always fires; on failure the
                // view keeps whatever image it showed before.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        }
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }
                });
            }
        }), key);
    }

    /**
     * 把本地图片文件的内容存为本控件的缓存（刚上传的图片不必再下载）。
     */
    public void cacheImage(Context context, String localPath) {
        // Reads the whole file into memory and stores it under the current key, which must already
        // match the url and type of a later loadImage; on IOException it only logs and stores
        // nothing.
        try {
            InputStream in = new FileInputStream(new File(localPath));
            CacheManager.getInstance(context).put(getCacheKey(), BaseRequestBean.readAll(in));
        } catch (IOException e) {
            Logger.error("NetImageView", e.getMessage(), e);
        }
    }

    public void clearCache(Context context) {
        // Both layers are removed, so the next loadImage with this key goes to the network.
        CacheManager.getInstance(context).removeFromMemory(getCacheKey());
        CacheManager.getInstance(context).removeFromDisk(getCacheKey());
    }

    private String getCacheKey() {
        // Plain concatenation with no separator: url "a/b" plus type "2" gives "a/b2".
        return imageUrl + type;
    }

    /**
     * Static and reading no instance state, it runs on the worker thread. It returns the response
     * body on HTTP 200 and null otherwise or on any exception, and always disconnects in finally.
     */
    private static byte[] fetch(String url, String type) {
        HttpURLConnection conn = null;
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("type", type));
            // The single type pair goes through NameValueParams before form encoding, as the
            // parameters of the request beans do.
            String form = BaseRequestBean.encode(new NameValueParams(list).getParams());
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            // Required before getOutputStream so the form can be written as the POST body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            // The body is finished before getResponseCode, which sends the request and waits for
            // the reply.
            out.close();
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? BaseRequestBean.readAll(conn.getInputStream()) : null;
        } catch (Exception e) {
            Logger.error("NetImageView", e.getMessage(), e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
