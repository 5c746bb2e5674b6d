/*
 * Clears Glide's image caches. The disk cache is cleared on a background AsyncTask, because Glide
 * requires clearDiskCache off the main thread, and the memory cache is cleared on the calling
 * thread, which must be the main thread for clearMemory. Exceptions from either step are ignored.
 */
package com.seldato.mykitchen.support.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

public class ImageClearCacheUtil {
    Context context;

    public ImageClearCacheUtil(Context context) {
        this.context = context;
    }

    public void clear() {
        try {
            MyClear myClear = new MyClear();
            myClear.execute();
            //清除内存缓存
            Glide.get(context).clearMemory();
        } catch (Exception e) {


        }
    }

    /**
     * Raw AsyncTask whose only work, done in the background, is clearing the disk cache.
     */
    class MyClear extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // 清除文件缓存
                Glide.get(context).clearDiskCache();
            } catch (Exception e) {

            }

            return null;
        }
    }
}
