/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list and lets the user delete
 * one, clear all, set a default or open the add screen. Each change is a POST tagged with the
 * activity's tag, and each reply treats a 301 or 302 redirect as an expired login. A pull-down
 * reloads the whole list through getAllAddress, which refills personInfoList and notifies the
 * adapter. Ids deleted on the server collect in deletePersonInfoList and are returned under
 * "delete" when leaving by the back button or key. In picking mode a row tap returns that address
 * instead.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.AddressInfo;
import com.seldato.mykitchen.support.adapter.PersonInfoListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnPullDownListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

/**
 * 功能介绍：地址信息管理
 */
public class PersonInfoActivity extends BaseActivity {

    /**
     * Used both when a picked address is returned ("persionInfo" extra) and when deleted ids are
     * returned ("delete" extra); only the extra differs.
     */
    public static final int PERSIONINFO_RESULT_CODE = 920;

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.clear_btn)
    ImageView clearBtn;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    @Bind(R.id.add_btn)
    TextView addBtn;

    PersonInfoListAdapter personInfoListAdapter;
    /**
     * This list object is handed to the adapter at creation and is only cleared, refilled or
     * trimmed, never reassigned, and every change is followed by a notify call on the adapter.
     */
    List<AddressInfo.AddressList> personInfoList = new ArrayList<>();
    /**
     * String ids of addresses deleted on the server during this visit; being a set, each id
     * appears once in the returned list.
     */
    Set<String> deletePersonInfoList = new HashSet<>();
    /**
     * Read from the "isNeed" extra, default false; when true a row tap hands that address back as
     * the result and closes the screen.
     */
    boolean isNeed;
    String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        try {
            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            userId = preferencesUtil.getUserID();
            // Without a stored user id no server call can be made, so the screen closes with a
            // login prompt before the adapter or list is set up.
            if (isStringNull(userId)) {
                showShortToast(R.string.login_again);
                finish();
                return;
            }


            personInfoListAdapter = new PersonInfoListAdapter(this, personInfoList);

            isNeed = getIntent().getBooleanExtra("isNeed", false);
            personInfoListAdapter.setOnItemClickListener(new PersonInfoListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    if (isNeed) {
                        Intent intent = new Intent();
                        // The AddressList item itself is put in the intent, so its type must be
                        // Serializable or Parcelable for this putExtra overload to compile.
                        intent.putExtra("persionInfo", personInfoList.get(position));
                        setResult(PERSIONINFO_RESULT_CODE, intent);
                        finish();
                    }
                }

                @Override
                public void onDelet(View itemView, final int position) {
                    AlertView mAlertViewExt = new AlertView("提示", "您确定要删除吗？", getResources().getString(R.string.cancel),
                            new String[]{getResources().getString(R.string.confirm)},
                            null, PersonInfoActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int i) {
                            // clearItem runs only for an index above -1, which the single confirm
                            // entry reports as 0.
                            if (i > -1)
                                clearItem(position);
                        }
                    });
                    mAlertViewExt.setCancelable(true).show();
                }

                @Override
                public void onSetDefault(View itemView, final int position) {
                    setDefaultAddress(position);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());

            // Attaches the adapter in top (pull-down only) refresh mode; each pull-down calls
            // getAllAddress, which must call onRefreshCompleted to end the refresh.
            RecyclerViewManager.with(personInfoListAdapter, new LinearLayoutManager(this))
                    .setMode(RecyclerMode.TOP)
                    .setOnPullDownListener(new OnPullDownListener() {
                        @Override
                        public void onPullDown() {
                            getAllAddress();
                        }
                    })
                    .into(recyclerView, this);

            // Nothing else calls getAllAddress at start, so the first list comes from this
            // auto-refresh after 150 ms.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh(true);
                }
            }, 150);

        } catch (Exception e) {
            // A setup failure is only logged and the activity stays open.
            LogUtil.log(getTag(), e);
        }
    }

    @OnClick({R.id.back_btn, R.id.clear_btn, R.id.add_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // The result holds every id deleted this visit; finally closes the screen even if
                // building the result throws, in which case no result is set.
                try {
                    ArrayList<String> deleteInfoList = new ArrayList<>();
                    for (String temp : deletePersonInfoList) {
                        deleteInfoList.add(temp);
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("delete", deleteInfoList);
                    setResult(PERSIONINFO_RESULT_CODE, intent);
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                } finally {
                    finish();
                }
                break;
            case R.id.add_btn: {
                Intent intent = new Intent(getApplication(), AddPersonInfoActivity.class);
                Bundle bundle = new Bundle();
                // Tells the add screen whether the list is currently empty; request code 121 is
                // never checked, because onActivityResult reloads for any return.
                bundle.putBoolean("isEmpty", isStringNull(personInfoList));
                intent.putExtras(bundle);
                startActivityForResult(intent, 121);
                break;
            }
            case R.id.clear_btn:
                AlertView mAlertViewExt = new AlertView("提示", "您确定要清空吗？", getResources().getString(R.string.cancel),
                        new String[]{getResources().getString(R.string.confirm)},
                        null, PersonInfoActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int i) {
                        // clearAll runs only for an index above -1, which the confirm entry
                        // reports.
                        if (i > -1)
                            clearAll();
                    }
                });
                mAlertViewExt.setCancelable(true).show();
                break;
            default:
                break;
        }
    }

    //删除某一项
    private void clearItem(final int position) {
        // The list entry is removed only after the server reply passes showJudgeErrorDialog, so a
        // failed delete leaves the list unchanged.
        showProgress(getTag());
        String deleteUrl = "http://" + IP + "/masc_kitchen/api/address/delForPhone";
        PostRequest request = OkHttpUtils
                .post(deleteUrl)
                .tag(getTag())
                .params("id", "" + personInfoList.get(position).getId());
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // A 301 or 302 before the final response means an expired login; the local list is
                // left as it is.
                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                    LogUtil.log(getTag(), "----重定向-----");
                    showErrorDialog("登录超时，请重新登录");
                } else if (!showJudgeErrorDialog(s, null, null, null, null)) {
                    // The id is read before remove(position), because afterwards that index holds
                    // the next entry.
                    deletePersonInfoList.add("" + personInfoList.get(position).getId());
                    personInfoList.remove(position);
                    personInfoListAdapter.notifyItemRemoved(position);
                    // Rebinds the rows from position onward, which have all moved up by one after
                    // the removal.
                    personInfoListAdapter.notifyItemRangeChanged(position, personInfoList.size());
                    showSuccessDialog("删除除成功");

                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showErrorDialog(null);
            }
        });
    }

    //清空所有项
    private void clearAll() {
        // Deletes every address for userId in one request; on success each current id is recorded
        // before the list is emptied.
        showProgress(getTag());
        String deleteUrl = "http://" + IP + "/masc_kitchen/api/address/deleteForPhone";
        PostRequest request = OkHttpUtils
                .post(deleteUrl)
                .tag(getTag())
                .params("userId", userId);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else if (!showJudgeErrorDialog(s, null, null, null, null)) {
                        for (AddressInfo.AddressList temp : personInfoList) {
                            deletePersonInfoList.add("" + temp.getId());
                        }
                        personInfoList.clear();
                        personInfoListAdapter.notifyDataSetChanged();
                        showSuccessDialog("清除成功");
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply, such as a null response reaching
                    // priorResponse, ends in a generic error dialog.
                    showOtherErrorDialog(null);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showErrorDialog(null);
            }
        });
    }

    private void getAllAddress() {
        // No progress dialog here: the pull-to-refresh indicator shows the load instead.
        String signUrl = "http://" + IP + "/masc_kitchen/api/address/allForPhone";
        PostRequest request = OkHttpUtils
                .post(signUrl)
                .tag(getTag())
                .params("userId", userId);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // The refresh is ended first so it stops even when the reply is a redirect or
                    // fails to parse.
                    recyclerView.onRefreshCompleted();
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                        return;
                    }

                    GsonBuilder gb = new GsonBuilder();
                    Gson gson = gb.create();
                    AddressInfo tempInfo = gson.fromJson(s, new TypeToken<AddressInfo>() {
                    }.getType());

                    // Unlike the other calls, the parsed result field is checked here rather than
                    // the raw body.
                    if (showJudgeErrorDialog(tempInfo.getResult(), null, null, null, null))
                        return;

                    // An empty or missing address list still clears the local list, so addresses
                    // removed elsewhere do not linger.
                    if (isStringNull(tempInfo.getAddressList())) {
                        personInfoList.clear();
                        personInfoListAdapter.notifyDataSetChanged();
                        return;
                    }

                    personInfoList.clear();
                    personInfoList.addAll(tempInfo.getAddressList());
                    personInfoListAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    showOtherErrorDialog(null);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                try {
                    showShortToast("连接失败");
                    recyclerView.onRefreshCompleted();
                    // A failed load closes the screen without setting a result.
                    finish();
                } catch (Exception ee) {
                    LogUtil.log(getTag(), ee);
                }
            }
        });
    }

    /**
     * Sends both the address id and userId, and changes nothing locally: on success a delayed
     * auto-refresh reloads the list, so the default flag shown comes from the server.
     */
    private void setDefaultAddress(int position) {
        showProgress(getTag());
        String setDefaultUrl = "http://" + IP + "/masc_kitchen/api/address/defaultForPhone";
        PostRequest request = OkHttpUtils
                .post(setDefaultUrl)
                .tag(getTag())
                .params("id", "" + personInfoList.get(position).getId())
                .params("userId", userId);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else if (!showJudgeErrorDialog(s, null, null, null, null)) {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.autoRefresh(true);
                            }
                        }, 150);
                        showSuccessDialog("设置成功");
                    }
                } catch (Exception e) {
                    showOtherErrorDialog(null);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showErrorDialog(null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a started activity, whatever its request or result code, reloads the
        // list after 150 ms.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh(true);
            }
        }, 150);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the back button's work, and returning true consumes the
        // key so the default back handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                ArrayList<String> deleteInfoList = new ArrayList<>();
                for (String temp : deletePersonInfoList) {
                    deleteInfoList.add(temp);
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("delete", deleteInfoList);
                setResult(PERSIONINFO_RESULT_CODE, intent);
            } catch (Exception e) {
                LogUtil.log(getTag(), e);
            } finally {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
