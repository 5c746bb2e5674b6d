/*
 * Shows a QR code built from the string passed in the "twoCode" extra and lets the user save it as
 * a PNG. onCreate binds views, reads the extra and finishes early if it is absent; otherwise init
 * encodes the bitmap. The save handler writes that bitmap under BaseApplication.DEFAULT_PATH, and
 * onDestroy recycles it. bitmap is the state shared by these steps and stays null until init has
 * run.
 */
package com.seldato.mykitchen.ui.activity.myorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.BaseApplication;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ShowTwoCodeActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.save_btn)
    TextView saveBtn;
    @Bind(R.id.img)
    PhotoView img;
    String twoCode;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_twocode);
        ButterKnife.bind(this);
        // Any failure while reading the extra, such as a missing extras bundle or a value that is
        // not a String, lands in the catch and ends the activity the same way as a missing value.
        try {
            Intent intent = getIntent();
            twoCode = (String) intent.getExtras().getSerializable("twoCode");
            if (twoCode == null) {
                showShortToast(R.string.info_transmission_fail);
                finish();
            } else {
                init();
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
            showShortToast(R.string.info_transmission_fail);
            finish();
        }
    }


    @OnClick({R.id.back_btn, R.id.save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.save_btn:
                if (bitmap != null) {
                    // The directory is created level by level first; whether that worked is only
                    // seen through the exists check below.
                    makeRootDirectory(BaseApplication.DEFAULT_PATH);
                    File file = new File(BaseApplication.DEFAULT_PATH);
                    if (file.exists()) {
                        File f = null;
                        File[] files = file.listFiles();
                        if (files != null) {
                            // Numbering starts after the current entry count and counts up until a
                            // free name turns up: with 3 entries the first try is index 4, and if
                            // that file exists, 5 is tried, and so on.
                            int i = files.length;
                            do {
                                f = new File(file, "二维码" + ++i + ".png");
                            } while (f.exists());

                        } else {
                            f = new File(file, "二维码.png");
                        }
                        try {
                            // createNewFile returns false when the file could not be made, which
                            // is reported with the same out-of-space toast as an exception.
                            if (f.createNewFile()) {
                                FileOutputStream fos = new FileOutputStream(f);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                    fos.flush();
                                } finally {
                                    fos.close();
                                }
                                // The media scanner broadcast makes the saved PNG visible to
                                // gallery apps without waiting for a full storage rescan.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(f);
                                intent.setData(uri);
                                sendBroadcast(intent);
                                showShortToast("保存成功");
                            } else {
                                showShortToast("保存失败,请检查剩余空间后重试");
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            showShortToast("保存失败,请检查剩余空间后重试");
                        }
                    } else {
                        showShortToast("保存失败,请检查剩余空间后重试");
                    }
                }
                break;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        img.setScaleType(ImageView.ScaleType.FIT_START);
        // Encodes twoCode as a 500 by 500 QR bitmap, passing the app icon decoded from resources
        // as the logo argument.
        bitmap = EncodingUtils.createQRCode
                (twoCode, 500, 500, BitmapFactory.decodeResource(
                        getResources(), R.mipmap.ic_app));
        img.setImageBitmap(bitmap);
        img.enable();
        Info info = img.getInfo();
        img.animaFrom(info);
    }

    /**
     * 创建base路径
     *
     * @param filePath 文件路径
     */
    public void makeRootDirectory(String filePath) {
        // Builds each prefix of the path in turn and creates any that is missing, so parents exist
        // before children: "a/b/c" makes "a", then "a/b", then "a/b/c". mkdir results are ignored,
        // and a null path does nothing.
        File file;
        String s = null;
        String[] chars;
        if (filePath != null) {
            chars = filePath.split("/");
            for (String aChar : chars) {
                if (s == null) s = aChar;
                else s += "/" + aChar;
                file = new File(s);
                if (!file.exists()) {
                    file.mkdir();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the QR bitmap's pixel memory once the screen is gone; bitmap stays null when init
        // never ran, hence the check.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
