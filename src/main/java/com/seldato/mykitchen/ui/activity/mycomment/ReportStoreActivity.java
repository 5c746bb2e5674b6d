/*
 * Lets a user file a complaint about a store, with text, a rating and up to three photos. init
 * reads the store passed in the intent and the saved user id, and finishes the screen if either is
 * missing. The picker result fills photoPathList and the three preview views. Submitting first
 * uploads those files, then passes the returned body through photoUrlPath to submitAll, which
 * posts the complaint. submitAll is only reached after a non-empty upload response, or directly
 * when no photos were chosen.
 */
package com.seldato.mykitchen.ui.activity.mycomment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.Lable;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.utils.GlideImageLoader;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.RatingBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ReportStoreActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult for the picker, though onActivityResult checks only the
     * result code and not this value.
     */
    private static final int REQUEST_CODE = 251;

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.all_assess_edit)
    EditText allAssessEdit;
    @Bind(R.id.select_image)
    ImageView selectImage;
    @Bind(R.id.text_number_tv)
    TextView textNumberTv;
    @Bind(R.id.submit_btn)
    TextView submitBtn;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.store_name_tv)
    TextView storeNameTv;
    @Bind(R.id.show_one_image)
    ImageView showOneImage;
    @Bind(R.id.show_two_image)
    ImageView showTwoImage;
    @Bind(R.id.show_three_image)
    ImageView showThreeImage;
    @Bind(R.id.ratingbar)
    RatingBar ratingbar;

    /**
     * Store being reported, taken from the "busInfo" intent extra; its name fills the title and
     * its id is sent as businessId.
     */
    StoreInfo.BusinessUser busInfo;
    /**
     * Local file paths of the current selection, replaced on each pick and turned into upload
     * files by uploadImage.
     */
    List<String> photoPathList = new ArrayList<>();
    List<Lable> lableList = new ArrayList<>();
    String[] assessArray;
    /**
     * Preview views in the order one, two, three; the i-th picked image goes into the i-th view.
     */
    List<ImageView> showImageViewList = new ArrayList<>();
    String userId;
    /**
     * Response body of the image upload, sent as the images parameter; set to null after a failed
     * or empty upload.
     */
    String photoUrlPath;

    ImagePicker imagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_store);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Each failure branch calls finish and skips the remaining setup, so listeners and the picker
     * are only set up when both busInfo and userId are present.
     */
    private void init() {
        try {
            showImageViewList.add(showOneImage);
            showImageViewList.add(showTwoImage);
            showImageViewList.add(showThreeImage);
            // Previews stay hidden until onActivityResult shows one per selected image.
            for (ImageView iv : showImageViewList) {
                iv.setVisibility(View.GONE);
            }
            // A bad or wrong-typed extra is only logged here, leaving busInfo null so the check
            // below closes the screen with an error toast.
            try {
                busInfo =
                        (StoreInfo.BusinessUser) getIntent().getSerializableExtra("busInfo");
            } catch (Exception ignored) {
                LogUtil.log(getClass().getSimpleName(), ignored);
            }
            if (busInfo == null) {
                showShortToast(R.string.other_error);
                finish();
            } else {
                titleTv.setText(isStringNull(busInfo.getName()) ? "" : busInfo.getName());
                PreferencesUtil preferencesUtil = new PreferencesUtil(this);
                userId = preferencesUtil.getUserID();
                // Without a stored user id the complaint cannot be attributed, so the user is told
                // to log in again and the screen closes.
                if (isStringNull(userId)) {
                    showShortToast(R.string.login_again);
                    finish();
                } else {
                    assessArray = new String[] { getResources().getString(R.string.good_assess)
                            , getResources().getString(R.string.bad_assess) };
                    lableList.clear();
                    // One unselected Lable is built for each entry of the bad_comments array
                    // resource.
                    String [] temp = getResources().getStringArray(R.array.bad_comments);
                    for (int i = 0; i < temp.length; i++) {
                        Lable lable = new Lable(temp[i], false);
                        lableList.add(lable);
                    }

                    // The picker is a shared singleton, which is why openGallery sets all of its
                    // options again right before each launch.
                    imagePicker = ImagePicker.getInstance();
                    imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器

                    allAssessEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Shows the current length over 100, so typing 12 characters displays
                            // "12/100".
                            textNumberTv.setText( s.length() + "/" + 100);
                        }
                    });
                }
            }

        } catch (Exception ignored) {
            LogUtil.log(getTag(), ignored);
        }
    }

    @OnClick({R.id.back_btn, R.id.select_image, R.id.submit_btn})
    public void onClick(View view) {
        // Only the back, select-image and submit views have click listeners bound, so these three
        // cases cover every call.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.select_image:
                openGallery();
                break;
            case R.id.submit_btn:
                uploadImage();
                break;
        }
    }

    /**
     * Progress is shown before branching, so both the direct submit and the upload path start
     * under the same progress indicator.
     */
    private void uploadImage() {
        showProgress(getTag());
        // When isStringNull holds for the path list, the complaint goes straight to submitAll with
        // no upload.
        if (isStringNull(photoPathList)) {
            submitAll();
        } else {
            List<File> fileList =new ArrayList<>();
            for (int i = 0; i < photoPathList.size(); i++) {
                fileList.add(new File(photoPathList.get(i)));
            }
            String uploadUrl = "http://" + IP + "/masc_kitchen/api/complaint/comImageForPhone";
            // All files go in one multipart request under the complaintImage field, tagged with
            // the screen's tag like the complaint post.
            OkHttpUtils.post(uploadUrl).tag(getTag())
                    .addFileParams("complaintImage", fileList).execute(new StringCallback() {
                @Override
                public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                    try {
                        // A 301 or 302 before the final response is treated as an expired login,
                        // and neither photoUrlPath nor the complaint post is touched.
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                            return ;
                        }
                        // An empty body counts as a failed upload; a non-empty body is kept as the
                        // image path and chains into submitAll, so the complaint is never posted
                        // after a failed upload.
                        if (isStringNull(s)) {
                            showWebErrorDialog(null);
                            photoUrlPath = null;
                        } else {
                            photoUrlPath = s;
                            submitAll();
                        }
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    showErrorDialog(null);
                    photoUrlPath = null;
                }
            });
        }

    }

    /**
     * Posts the user id, the image path (possibly null when no photos were uploaded), the store id
     * and the text with the rating appended.
     */
    private void submitAll() {
        String addAssessUrl = "http://" + IP + "/masc_kitchen/api/complaint/addForPhone";
        OkHttpUtils.post(addAssessUrl).tag(getTag())
                .params("userId", userId)
                .params("images", photoUrlPath)
                .params("businessId", "" + busInfo.getId())
                .params("content", getText(allAssessEdit) + "  评分：" +  ratingbar.getRatingCount())
                .execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                    LogUtil.log(getTag(), "----重定向-----");
                    showErrorDialog("登录超时，请重新登录");
                    return ;
                }
                // When showJudgeErrorDialog returns true it has handled the response, and the
                // success dialog is skipped.
                if (showJudgeErrorDialog(s, null, null, null, null))
                    return ;
                // The confirm button closes the screen, while cancelling the dialog leaves the
                // user on the filled-in form.
                new AlertView("恭喜", "我们会尽快做出处理，谢谢您的宝贵意见", null
                        , new String[] { getResources().getString(R.string.confirm)}
                        , null, ReportStoreActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        finish();
                    }
                }).setCancelable(true).show();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showErrorDialog(null);
            }
        });


    }

    /**
     * Multi-select with a limit of three matches the three preview views that onActivityResult
     * fills by index.
     */
    private void openGallery() {
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(3);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        Integer focusWidth = 280;
        Integer focusHeight = 280;
        // Converts 280 dp to pixels for the crop frame, so on a density of 2.0 it becomes 560 px.
        focusWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, focusWidth, getResources().getDisplayMetrics());//单位
        focusHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, focusHeight, getResources().getDisplayMetrics());//单位
        imagePicker.setFocusWidth(focusWidth);                        //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(focusHeight);                      //裁剪框的高度。单位像素
        // Cropped output is saved at 800 by 800 pixels, whatever the crop frame size is on screen.
        imagePicker.setOutPutX(800);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(800);//保存文件的高度。单位像素
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE);  //打开相册
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's item result code is handled; other results, such as backing out of the
        // picker, leave the current selection untouched.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The previous selection is discarded: all previews are hidden and the path list
                // cleared before the new images are shown.
                for (ImageView iv : showImageViewList) {
                    iv.setVisibility(View.GONE);
                }
                photoPathList.clear();
                for (int i = 0; i < images.size(); i++) {
                    photoPathList.add(images.get(i).path);
                    showImageViewList.get(i).setVisibility(View.VISIBLE);
                    ShowImageUtil.showImage(getApplication(), images.get(i).path, showImageViewList.get(i));
                }
            } else {
                // The picker returned its item code but no data, so the user is told no image was
                // selected and the old selection stays.
                showShortToast("您没有选择图片");
            }
        }
    }
}
