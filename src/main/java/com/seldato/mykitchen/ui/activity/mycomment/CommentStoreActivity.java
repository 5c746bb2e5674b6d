/*
 * Screen for writing a review of a store: star rating, tappable tag labels, free text and up to
 * three photos. The store arrives as a serialized intent extra and the user id comes from
 * preferences. A missing value of either closes the screen. Changing the rating swaps the tag set
 * between negative and positive labels, and the picker result fills the photo path list and the
 * three preview images. Submitting optionally uploads the photos first, then posts the rating,
 * joined tags, text and returned photo address in a second request.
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
import android.widget.Toast;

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
import com.seldato.mykitchen.support.widget.TagCloudView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 写店铺评价
 */
public class CommentStoreActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.ratingbar)
    RatingBar ratingbar;
    @Bind(R.id.tag_cloud)
    TagCloudView tagCloud;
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

    //星星数
    int startNumber = 0;
    //用户ID
    String userId;
    //图片地址，回调后保存
    String photoUrlPath;
    //评价数组
    String[] assessArray;
    //图片选择器
    ImagePicker imagePicker;
    //图片集路径
    List<String> photoPathList = new ArrayList<>();
    //标签
    List<Lable> lableList = new ArrayList<>();
    //选择的图片显示
    List<ImageView> showImageViewList = new ArrayList<>();
    /**
     * Passed to startActivityForResult for the picker; onActivityResult checks only the result
     * code, not this value.
     */
    private static final int REQUEST_CODE = 251;
    /**
     * Store being reviewed; its name fills the title and its id is sent as businessId, so
     * submitAll relies on init having set it.
     */
    StoreInfo.BusinessUser busInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so the ids resolve, and bind must come
        // before init, which touches the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_store);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        try {
            // The order here fixes which preview shows the first, second and third picked image in
            // onActivityResult.
            showImageViewList.add(showOneImage);
            showImageViewList.add(showTwoImage);
            showImageViewList.add(showThreeImage);
            for (ImageView imageView : showImageViewList) {
                // Previews stay hidden until images are picked.
                imageView.setVisibility(View.GONE);
            }
            //店铺实体类
            try {
                // A failed cast or read is only logged, leaving busInfo null so the check below
                // closes the screen.
                busInfo = (StoreInfo.BusinessUser) getIntent().getSerializableExtra("busInfo");
            } catch (Exception e) {
                LogUtil.log(getClass().getSimpleName(), e);
            }
            if (busInfo == null) {
                showShortToast(R.string.other_error);
                finish();
            } else {
                // A null or empty store name shows as an empty title rather than the text "null".
                titleTv.setText(isStringNull(busInfo.getName()) ? "" : busInfo.getName());
                //获取用户ID
                PreferencesUtil preUtil = new PreferencesUtil(CommentStoreActivity.this);
                userId = preUtil.getUserID();
                // Without a stored user id the review can't be attributed, so the screen asks for
                // a fresh login and closes.
                if (isStringNull(userId)) {
                    showShortToast(R.string.login_again);
                    finish();
                } else {
                    assessArray = new String[]{getResources().getString(R.string.good_assess), getResources().getString(R.string.bad_assess)};
                    lableList.clear();
                    // The starting tag set is the negative one, matching the initial rating of 0,
                    // which is below the threshold of 3.
                    String[] temp = getResources().getStringArray(R.array.bad_comments);
                    for (int i = 0; i < temp.length; i++) {
                        Lable lable = new Lable(temp[i], false);
                        lableList.add(lable);
                    }
                    //标签云
                    tagCloud.setTags(lableList);
                    tagCloud.singleLine(false);
                    tagCloud.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                        @Override
                        public void onTagClick(int pos) {
                            // A position of -1 only redraws the tags; any other position flips
                            // that label's selected state and redraws so the change shows.
                            if (pos == -1)
                                tagCloud.setTags(lableList);
                            else {
                                lableList.get(pos).setIsSelect(!lableList.get(pos).isSelect());
                                tagCloud.setTags(lableList);
                            }
                        }
                    });
                    ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                        @Override
                        public void onRatingChange(float RatingCount) {
                            LogUtil.log(getTag(), "星星   " + RatingCount);
                            // The float rating is truncated, so 2.5 stars becomes 2 and still
                            // selects the negative labels, while 3.0 becomes 3 and selects the
                            // positive ones.
                            startNumber = (int) RatingCount;
                            // Rebuilding the list drops any labels picked under the previous
                            // rating, since every new label starts unselected.
                            lableList.clear();
                            String[] temp;
                            temp = getResources().getStringArray(startNumber < 3 ? R.array.bad_comments : R.array.good_comments);
                            for (int i = 0; i < temp.length; i++) {
                                Lable lable = new Lable(temp[i], false);
                                lableList.add(lable);
                            }
                            tagCloud.setTags(lableList);
                            // Reinstalls the tag listener; unlike the first one, a -1 position
                            // here also resets the cloud to multi-line before redrawing.
                            tagCloud.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                                @Override
                                public void onTagClick(int pos) {
                                    if (pos == -1) {
                                        tagCloud.singleLine(false);
                                        tagCloud.setTags(lableList);
                                    } else {
                                        lableList.get(pos).setIsSelect(!lableList.get(pos).isSelect());
                                        tagCloud.setTags(lableList);
                                    }
                                }
                            });
                        }
                    });
                    ratingbar.setStar(startNumber);
                    //图片选择器
                    imagePicker = ImagePicker.getInstance();
                    imagePicker.setImageLoader(new GlideImageLoader());
                    //评论输入监听，实时显示输入数
                    allAssessEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Shows the current length against 100, for example 42 typed
                            // characters show as 42/100; this line does not itself stop longer
                            // input.
                            textNumberTv.setText(s.length() + "/100");
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure during setup is only logged, which can leave the screen partly
            // initialised.
            LogUtil.log(getTag(), e);
        }
    }

    @OnClick({R.id.back_btn, R.id.select_image, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.back_btn:
                this.finish();
                break;
            //选择图片
            case R.id.select_image:
                openGallery();
                break;
            //提交
            case R.id.submit_btn:
                uploadImage();
                break;
        }
    }

    /**
     * The progress indicator starts first. With no picked photos the review is posted at once;
     * otherwise the files are uploaded and submitAll runs only after the server returns a
     * non-empty body, which becomes photoUrlPath.
     */
    private void uploadImage() {
        showProgress(getTag());
        if (isStringNull(photoPathList)) {
            submitAll();
        } else {
            List<File> fileList = new ArrayList<>();
            for (int i = 0; i < photoPathList.size(); i++)
                fileList.add(new File(photoPathList.get(i)));
            // The host comes from IP, and the files go in one multipart request under the
            // commentImage field.
            String uploadUrl = "http://" + IP + "/masc_kitchen/api/comment/commentPictureForPhone";
            OkHttpUtils.post(uploadUrl)
                    .tag(getTag())
                    .addFileParams("commentImage", fileList)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                // A 301 or 302 before the final response means the server
                                // redirected the call, which is treated as an expired login.
                                if (response.priorResponse() != null && (response.priorResponse().code() == HttpURLConnection.HTTP_MOVED_TEMP
                                        || response.priorResponse().code() == HttpURLConnection.HTTP_MOVED_PERM)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                } else {
                                    if (isStringNull(s)) {
                                        showWebErrorDialog(null);
                                        // Clearing the address after a failed upload keeps a later
                                        // submit from sending an address from an earlier attempt.
                                        photoUrlPath = null;
                                    } else {
                                        photoUrlPath = s;
                                        submitAll();
                                    }
                                }
                            } catch (Exception ignored) {

                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            showErrorDialog(null);
                            // A network failure also discards the address, so the user must submit
                            // again to retry the upload.
                            photoUrlPath = null;
                        }
                    });
        }
    }

    /**
     * Builds the review body and posts it with the user's stored identity, the truncated star
     * count and the store id.
     */
    private void submitAll() {
        //总评价
        Map<String, String> storeMap = new HashMap<>();
        //标签文字拼接
        StringBuffer stringBuffer = new StringBuffer();
        // Selected labels are joined with commas and no trailing separator; for example, with A
        // and C selected out of A, B and C, the result is A,C.
        for (int i = 0; i < lableList.size(); i++) {
            if (lableList.get(i).isSelect())
                stringBuffer.append(stringBuffer.length() > 0 ? "," + lableList.get(i).getName() : lableList.get(i).getName());
        }
        String temp = stringBuffer.toString();
        //服务速度
        storeMap.put("speed", temp);
        //总体评价
        storeMap.put("main", getText(allAssessEdit));
        JSONObject businessObject = new JSONObject(storeMap);
        String addAssessUrl = "http://" + IP + "/masc_kitchen/api/comment/addForPhone";
        //上传评论
        PreferencesUtil prefs = new PreferencesUtil(CommentStoreActivity.this);
        String userHead = prefs.getSaveUserHead();
        // getUser() is dereferenced directly here, unlike the head and name values, which are read
        // through their own getters.
        String userPhone = prefs.getUser().getPhone();
        String userName = prefs.getSaveUserName();
        OkHttpUtils.post(addAssessUrl).tag(getTag())
                .params("userId", userId)
                .params("userPhone", isStringNull(userPhone) ? "" : userPhone)
                .params("userName", isStringNull(userName) ? "" : userName)
                .params("level", "" + startNumber)
                .params("commentUserImgAddr", isStringNull(userHead) ? "" : userHead)
                .params("businessId", "" + busInfo.getId())
                .params("content", "{\"busComment\":" + businessObject.toString() + "}")
                .params("addresses", isStringNull(photoUrlPath) ? "" : photoUrlPath)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (response.priorResponse() != null && (response.priorResponse().code() == HttpURLConnection.HTTP_MOVED_TEMP
                                || response.priorResponse().code() == HttpURLConnection.HTTP_MOVED_PERM)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else {
                            // showJudgeErrorDialog decides from the body whether an error was
                            // shown; only when it returns false is the success dialog displayed.
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                new AlertView("恭喜", "评价成功，等待后台审核", null, new String[]{getResources().getString(R.string.confirm)}, null, CommentStoreActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        // Confirming the success dialog closes the screen.
                                        CommentStoreActivity.this.finish();
                                    }
                                }).setCancelable(true).show();
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showErrorDialog(null);
                    }
                });
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        //是多选模式
        imagePicker.setMultiMode(true);
        //选择数量限制为3张
        imagePicker.setSelectLimit(3);
        //设置裁剪样式
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        //裁剪框的宽高
        Integer cutH = 280;
        Integer cutW = 280;
        //根据当前分辨率转换宽高
        Integer width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cutW, getResources().getDisplayMetrics());
        Integer height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cutH, getResources().getDisplayMetrics());
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(height);
        //保存文件的宽高
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(800);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 相册回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片选择器返回选中图片的结果码
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // All previews are hidden first so a smaller new selection does not leave old
                // images showing.
                for (ImageView imageView : showImageViewList) {
                    imageView.setVisibility(View.GONE);
                }
                // Each pick replaces the previous selection rather than adding to it.
                photoPathList.clear();
                // Image i goes to preview i; the select limit of 3 keeps i within the three views
                // in the list.
                for (int i = 0; i < images.size(); i++) {
                    photoPathList.add(images.get(i).path);
                    showImageViewList.get(i).setVisibility(View.VISIBLE);
                    ShowImageUtil.showImage(getApplication(), images.get(i).path, showImageViewList.get(i));
                }
            } else {
                // A missing result intent only shows a toast, and the previous selection stays.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
