/*
 * Keeps video thumbnail bitmaps in one static LRU cache shared by every instance; clearMemory
 * empties it.
 */
package com.seldato.mykitchen.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 视频缩略图内存缓存
 */
public class MyVideoThumbLoader {
    //缓存大小为可用内存的1/8
    static LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counting bytes makes the capacity a memory budget of one-eighth of the maximum heap.
            return value.getByteCount();
        }
    };

    public MyVideoThumbLoader(Context context) {
    }

    /**
     * 清除内存缓存
     */
    public void clearMemory() {
        lruCache.evictAll();
    }
}
