/*
 * Shows one image, named by the "image" intent extra, in a zoomable PhotoView with a back button
 * that closes the screen. onCreate reads the extra; if it is missing, it toasts and finishes.
 * Otherwise init has Glide load it as a bitmap and puts it in the view once it is ready.
 */
package com.seldato.mykitchen.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.utils.LogUtil;

public class ShowImageActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.img)
    PhotoView img;

    /**
     * The source handed to Glide's load; the extra is read as Serializable and cast to String.
     */
    String image;

    /**
     * Set in the Glide callback just before the UI runnable reads it.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ButterKnife.bind(this);
        try {
            Intent intent = getIntent();
            // A missing extras bundle throws here and lands in the catch, which gives the same
            // toast and finish as a null image.
            image = (String) intent.getExtras().getSerializable("image");
            if (image == null) {
                showShortToast(R.string.info_transmission_fail);
                finish();
            } else {
                init();
            }
        } catch (Exception ex) {
            LogUtil.log(getTag(), ex);
            showShortToast(R.string.info_transmission_fail);
            finish();
        }
    }

    @OnClick({R.id.back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    private void init() {
        // FIT_START scales the picture to fit and aligns it to the top-left.
        img.setScaleType(ImageView.ScaleType.FIT_START);
        Glide.with(ShowImageActivity.this)
                .load(image)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    // A null resource closes the screen with a toast instead of leaving an empty
                    // view.
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            try {
                                LogUtil.log(getTag(), "----------------加载---------------");
                                bitmap = resource;
                                // runOnUiThread keeps the PhotoView update on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        img.setImageBitmap(bitmap);
                                        img.enable();
                                        Info mInfo = img.getInfo();
                                        img.animaFrom(mInfo);
                                    }
                                });
                            } catch (Exception ex) {
                                LogUtil.log("chankan", ex);
                                showShortToast("无法查看");
                                finish();
                            }
                        } else {
                            showShortToast("无法查看");
                            finish();
                        }

                    }
                });
        // These run right after the load is requested, before any bitmap arrives, so zoom is set
        // up on the view as it is now; the callback repeats them with the loaded image.
        img.enable();
        Info mInfo = img.getInfo();
        img.animaFrom(mInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
