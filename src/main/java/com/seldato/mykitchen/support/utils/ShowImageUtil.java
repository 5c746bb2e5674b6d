/*
 * Loads images into ImageViews with Glide, using a fixed drawable as both the placeholder and the
 * error image. The methods differ only in scaling (centerCrop or fitCenter), caching, and the
 * shape transform applied. The path is an Object, so it can be any model Glide can load.
 */
package com.seldato.mykitchen.support.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldato.mykitchen.R;

public class ShowImageUtil {

    /**
     * centerCrop fills the whole view and crops the overflow; DiskCacheStrategy.ALL keeps both the
     * source and the resized result on disk.
     */
    public static void showImage(final Context context, final Object path, final ImageView imageView) {
        Glide.with(context)
                .load(path)
                .error(R.mipmap.ic_bus_head)
                .placeholder(R.mipmap.ic_bus_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }
    /**
     * fitCenter scales the whole image to fit inside the view without cropping, so it may leave
     * empty bands.
     */
    public static void showAllImage(final Context context, final Object path, final ImageView imageView) {
        Glide.with(context)
                .load(path)
                .error(R.mipmap.ic_bus_head)
                .placeholder(R.mipmap.ic_bus_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(imageView);
    }


    /**
     * 显示空缓存的图片
     *
     * @param context
     * @param path
     * @param imageView
     */
    public static void showImageNoCache(final Context context, final Object path, final ImageView imageView) {
        // Skips the memory cache and the disk cache, so every call fetches the image again and
        // shows new content at an unchanged path.
        Glide.with(context)
                .load(path)
                .error(R.mipmap.ic_bus_head)
                .placeholder(R.mipmap.ic_bus_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(imageView);
    }

    public static void showThumbnail(final Context context, final Object objects, final ImageView imageView) {

        // Same settings as showImage; the thumbnail URL is passed as the model.
        Glide.with(context)
                .load(objects) //缩略图URL
                .error(R.mipmap.ic_bus_head)
                .placeholder(R.mipmap.ic_bus_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 显示圆形图片
     * @param context
     * @param path
     * @param imageView
     */
    public static void showUserCircleImage(final Context context, final Object path, final ImageView imageView) {
        // Uses the user-head drawable and GlideCircleTransform in place of centerCrop.
        Glide.with(context)
                .load(path)
                .error(R.mipmap.ic_user_head)
                .placeholder(R.mipmap.ic_user_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(context))
                .into(imageView);
    }

    /**
     * 显示圆形图片
     * @param context
     * @param path
     * @param imageView
     */
    public static void showBusCircleImage(final Context context, final Object path, final ImageView imageView) {
        // Applies GlideRoundTransform with the bus-head drawable; no centerCrop is applied here.
        Glide.with(context)
                .load(path)
                .error(R.mipmap.ic_bus_head)
                .placeholder(R.mipmap.ic_bus_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context))
                .into(imageView);
    }
}
