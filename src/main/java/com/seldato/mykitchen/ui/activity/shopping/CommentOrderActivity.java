/*
 * Lets the user rate an order, pick preset tags, mark each dish good or bad, write a general
 * comment and attach up to three photos, then posts it all to the kitchen server. onCreate binds
 * the views and calls init, which reads the order from the intent and the user id from
 * preferences, closing the screen if either is missing, then wires the rating bar, tag cloud, dish
 * list and character counter. The submit button runs uploadImage, which posts any photos first and
 * stores the returned string in photoUrlPath before calling submitAll; with no photos it calls
 * submitAll directly. Gallery results arrive in onActivityResult, which refreshes photoPathList
 * and the three preview views.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.support.adapter.ShowCommentDishesListAdapter;
import com.seldato.mykitchen.support.utils.GlideImageLoader;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.RatingBar;
import com.seldato.mykitchen.support.widget.RecyclerViewDecoration;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.mykitchen.support.widget.TagCloudView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Describe: 订单评论页面
 * Use:        1、通过Bundle传递一个order过来
 */


public class CommentOrderActivity extends BaseActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they are null before then and
     * must keep the names the generated binder assigns.
     */
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.ratingbar)
    RatingBar ratingbar;
    @Bind(R.id.tag_cloud)
    TagCloudView tagCloud;
    @Bind(R.id.lable_ll)
    LinearLayout lableLl;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.all_assess_edit)
    EditText allAssessEdit;
    @Bind(R.id.select_image)
    ImageView selectImage;
    @Bind(R.id.text_number_tv)
    TextView textNumberTv;
    @Bind(R.id.submit_btn)
    TextView submitBtn;
    @Bind(R.id.show_one_image)
    ImageView showOneImage;
    @Bind(R.id.show_two_image)
    ImageView showTwoImage;
    @Bind(R.id.show_three_image)
    ImageView showThreeImage;

    /**
     * Read once in init; when isStringNull flags it the screen closes, otherwise submitAll sends
     * it as the userId parameter.
     */
    String userId;

    /**
     * Index 0 holds the good-review text and index 1 the bad-review text; submitAll maps dish
     * marks 1 and 2 onto them.
     */
    String[] assessArray;
    int startNumber = 0;//星星个数，0为未选择

    ShowCommentDishesListAdapter showCommentDishesListAdapter;
    OrderInfo.Order order;
    ImagePicker imagePicker;
    /**
     * Set from the photo upload response body and sent as the addresses parameter; reset to null
     * when the upload fails or returns an empty body.
     */
    String photoUrlPath;
    List<String> photoPathList = new ArrayList<>();//选择的本地图片数组
    /**
     * Copy of the order's dishes in the order the adapter shows them, so submitAll can pair the
     * adapter's marks with menu ids by index.
     */
    List<OrderInfo.OrderMenuRelation> dataList = new ArrayList<>();
    List<Lable> lableList = new ArrayList<>();//用于展示的星级标签数据
    List<ImageView> showImageViewList = new ArrayList<>();;//显示图片的控件数组

    //打开相册请求码
    private static final int REQUEST_CODE = 201;

    /**
     * ButterKnife.bind must follow setContentView so the views exist, and init relies on the bound
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_order);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Any exception thrown during setup is logged and setup stops at that point.
        try {
            // The previews start hidden; onActivityResult shows one per picked photo, in this
            // order.
            showImageViewList.add(showOneImage);
            showImageViewList.add(showTwoImage);
            showImageViewList.add(showThreeImage);
            for (ImageView item : showImageViewList) {
                item.setVisibility(View.GONE);
            }
            Intent intent = getIntent();
            // The launching intent must carry extras holding a Serializable OrderInfo.Order under
            // the key order.
            order = (OrderInfo.Order) intent.getExtras().getSerializable("order");
            if (order == null) {//判空
                showShortToast(R.string.info_transmission_fail);
                finish();
                return;
            }
            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            userId = preferencesUtil.getUserID();
            if (isStringNull(userId)) {
                showShortToast(R.string.login_again);
                finish();
                return;
            }
            assessArray = new String[]{getResources().getString(R.string.good_assess), getResources().getString(R.string.bad_assess)};
            // Before any rating is chosen the tags come from bad_comments, matching the rule below
            // that ratings under 3 use the bad tags, since startNumber starts at 0.
            lableList.clear();
            String[] temp = getResources().getStringArray(R.array.bad_comments);
            for (int i = 0; i < temp.length; i++) {
                Lable lable = new Lable(temp[i], false);
                lableList.add(lable);
            }
            tagCloud.setTags(lableList);
            tagCloud.singleLine(false);
            tagCloud.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                @Override
                public void onTagClick(int position) {
                    // Position -1 only redraws the tags; any other position toggles that tag's
                    // selection, which submitAll later reads.
                    if (position == -1) {
                        tagCloud.setTags(lableList);
                    } else {
                        lableList.get(position).setIsSelect(!lableList.get(position).isSelect());
                        tagCloud.setTags(lableList);
                    }
                }
            });
            ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float RatingCount) {
                    LogUtil.log(getTag(), "星星   " + RatingCount);
                    // The float rating is truncated: 2.5 stars gives 2 and picks bad_comments,
                    // while 3.0 gives 3 and picks good_comments. Rebuilding lableList discards any
                    // earlier tag selections.
                    startNumber = (int) RatingCount;
                    lableList.clear();
                    String[] temp = getResources().getStringArray(startNumber < 3 ? R.array.bad_comments : R.array.good_comments);
                    for (int i = 0; i < temp.length; i++) {
                        Lable lable = new Lable(temp[i], false);
                        lableList.add(lable);
                    }
                    tagCloud.setTags(lableList);
                    // The tag listener is replaced on every rating change; this one also switches
                    // the cloud to multi-line on position -1.
                    tagCloud.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                        @Override
                        public void onTagClick(int position) {
                            if (position == -1) {
                                tagCloud.singleLine(false);
                                tagCloud.setTags(lableList);
                            } else {
                                lableList.get(position).setIsSelect(!lableList.get(position).isSelect());
                                tagCloud.setTags(lableList);
                            }
                        }
                    });
                }
            });
            ratingbar.setStar(startNumber);
            // The picker is obtained through getInstance, and openGallery sets its options each
            // time before launching it.
            imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader());

            //以下订单信息处理
            dataList.addAll(order.getOrderMenus());
            // The adapter keeps its own per-dish good or bad marks, read back through
            // getIsCommentList in submitAll.
            showCommentDishesListAdapter = new ShowCommentDishesListAdapter(this, dataList);
            //初始化recycleView相关控件
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new RecyclerViewDecoration(this, true));//分割线
            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());//recycleView刷新动画
            recyclerView.setAdapter(showCommentDishesListAdapter);
            allAssessEdit.addTextChangedListener(new TextWatcher() {//改变字数
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the current length against 100, so 37 characters read 37/100; this
                    // code only displays the count.
                    textNumberTv.setText(s.length() + "/100");
                }
            });
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    @OnClick({R.id.back_btn, R.id.select_image, R.id.submit_btn})
    public void onClick(View view) {
        // All three bound buttons share this handler, which dispatches by view id.
        switch (view.getId()) {
            case R.id.back_btn: {
                finish();
                break;
            }
            case R.id.select_image: {
                openGallery();
                break;
            }
            case R.id.submit_btn: {
                uploadImage();
                break;
            }
        }
    }

    /****************************
     * 上传图片
     ******************************/
    private void uploadImage() {
        // The progress indicator and both requests use the same getTag value.
        showProgress(getTag());
        if (isStringNull(photoPathList)) {//空照片，不用上传
            submitAll();
        } else {//上传照片
            List<File> fileList = new ArrayList<>();
            for (int i = 0; i < photoPathList.size(); i++) {
                fileList.add(new File(photoPathList.get(i)));
            }
            // addFileParams sends every picked file under the one name commentImage in a single
            // request.
            String uploadUrl = "http://" + IP + "/masc_kitchen/api/comment/commentPictureForPhone";
            OkHttpUtils
                    .post(uploadUrl)
                    .tag(getTag())
                    .addFileParams("commentImage", fileList)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                // A 301 or 302 before the final response is taken as a login
                                // timeout, and the comment itself is not sent.
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                } else {//处理结果
                                    // An empty body counts as a failed upload; a non-empty body is
                                    // kept unchanged as photoUrlPath, so submitAll only runs after
                                    // a successful upload.
                                    if (isStringNull(s)) {//判空
                                        showWebErrorDialog(null);
                                        photoUrlPath = null;
                                    } else {
                                        photoUrlPath = s;
                                        submitAll();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // On error photoUrlPath is cleared and submitAll is not reached.
                            showErrorDialog(null);
                            photoUrlPath = null;
                        }
                    });
        }
    }

    /****************************
     * 评论上传
     ******************************/
    private void submitAll() {
        Map<String, String> storeMap = new HashMap<>();
        StringBuffer stringBuffer = new StringBuffer();
        // Selected tag names are joined with commas and no spaces: with tags A, B and C where A
        // and C are selected the result is A,C, and no selection gives an empty string.
        for (int i = 0; i < lableList.size(); i++) {//拼接字符串
            if (lableList.get(i).isSelect()) {
                stringBuffer.append(stringBuffer.length() > 0 ? ("," + lableList.get(i).getName()) : lableList.get(i).getName());
            }
        }
        String temp = stringBuffer.toString();
        storeMap.put("speed", temp);//物流
        storeMap.put("main", getText(allAssessEdit));//综合
        // The business comment becomes a JSON object with the keys speed and main.
        JSONObject jsonObject1 = new JSONObject(storeMap);
        Map<String, String> dishesMap = new HashMap<>();//菜品
        List<Integer> isCommentList = showCommentDishesListAdapter.getIsCommentList();
        // Marks are paired with dishes by index: 1 maps that dish's menu id to the good text, 2 to
        // the bad text, any other value leaves the dish out, and marks past the end of dataList
        // are skipped. Two dishes with the same menu id keep only the later mark.
        for (int i = 0; i < isCommentList.size(); i++) {
            if (i < dataList.size()) {
                if (isCommentList.get(i) == 1) {//好评
                    dishesMap.put(dataList.get(i).getMenuId() + "", assessArray[0]);
                } else if (isCommentList.get(i) == 2) {//差评
                    dishesMap.put(dataList.get(i).getMenuId() + "", assessArray[1]);
                }
            }
        }
        PreferencesUtil preferencesUtil = new PreferencesUtil(this);
        String userHead = preferencesUtil.getSaveUserHead();
        // getUser must return a user here, as getPhone is called on its result directly.
        String userPhone = preferencesUtil.getUser().getPhone();
        String userName = preferencesUtil.getSaveUserName();
        JSONObject jsonObject2 = new JSONObject(dishesMap);
        String addAssessUrl = "http://" + IP + "/masc_kitchen/api/comment/addForPhone";
        OkHttpUtils
                .post(addAssessUrl)
                .tag(getTag())
                .params("userId", userId)
                .params("userPhone", isStringNull(userPhone) ? "" : userPhone)
                .params("userName", isStringNull(userName) ? "" : userName)
                .params("level", startNumber + "")
                .params("commentUserImgAddr", isStringNull(userHead) ? "" : userHead)
                .params("businessId", order.getBusId() + "")
                .params("orderId", order.getId() + "")
                .params("content", "{\"busComment\":" + jsonObject1.toString() + ",\"menuComment\":" + jsonObject2.toString() + "}")
                .params("addresses", isStringNull(photoUrlPath) ? "" : photoUrlPath)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The same redirect check as the upload applies, here stopping before the
                        // result is judged.
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else {
                            // A false return from showJudgeErrorDialog is treated as success;
                            // confirming the dialog closes the screen.
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                new AlertView("恭喜", "评价成功，等待后台审核", null,
                                        new String[]{getResources().getString(R.string.confirm)},
                                        null, CommentOrderActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        finish();
                                    }
                                }).setCancelable(true).show();
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // The superclass handler runs first, then an error dialog is shown and the
                        // screen stays open for another try.
                        super.onError(isFromCache, call, response, e);
                        showErrorDialog(null);
                    }
                });
    }

    /****************************
     * 打开相册
     ******************************/
    private void openGallery() {
        // The limit of 3 matches the three preview views, which onActivityResult indexes by picked
        // image position.
        imagePicker.setMultiMode(true);//多选模式
        imagePicker.setSelectLimit(3);//选择上限
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框样式
        Integer width = 280;
        Integer height = 280;
        // The 280 dp crop frame is converted to pixels, for example 560 px at density 2.0, while
        // the saved file is fixed at 800 by 800 px.
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        imagePicker.setFocusWidth(width);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(height);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(800);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(800);//保存文件的高度。单位像素
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result code is handled; any other result leaves the current photos
        // unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageView item : showImageViewList) {
                    item.setVisibility(View.GONE);
                }
                // A new pick replaces the previous selection rather than adding to it, and
                // previews beyond the new count stay hidden.
                photoPathList.clear();
                for (int i = 0; i < images.size(); i++) {
                    photoPathList.add(images.get(i).path);
                    // Index i goes straight into the preview list, so at most three images may
                    // come back, which the select limit of 3 set in openGallery provides.
                    showImageViewList.get(i).setVisibility(View.VISIBLE);
                    ShowImageUtil.showImage(getApplication(), images.get(i).path, showImageViewList.get(i));
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
