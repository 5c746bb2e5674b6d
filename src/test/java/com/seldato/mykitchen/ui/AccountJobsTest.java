/*
 * End-to-end tests of the account and settings screens against the local server. Each test seeds
 * users through direct form posts or saved preferences, then drives real activities with typed
 * text and clicks. It then checks the UI (toasts, dialog texts, labels) and the server's data. The
 * type, click and clickText helpers idle the main looper after each action so posted UI work runs.
 * waitFor is used wherever a network answer must arrive first. Phone numbers are generated fresh
 * for each call, so tests do not reuse a registered account.
 */
package com.seldato.mykitchen.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.db.BusTangshiOrder;
import com.seldato.mykitchen.db.DbHelper;
import com.seldato.mykitchen.db.HistorySQLiteHelper;
import com.seldato.mykitchen.model.bean.UserInfo;
import com.seldato.mykitchen.model.config.Config;
import com.seldato.mykitchen.support.getui.DemoPushService;
import com.seldato.mykitchen.support.update.DownLoadIntentService;
import com.seldato.mykitchen.support.update.MyCPCheckUpdateCallback;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.ui.activity.MainActivity;
import com.seldato.mykitchen.ui.activity.login.LoginActivity;
import com.seldato.mykitchen.ui.activity.login.SearchPWActivity;
import com.seldato.mykitchen.ui.activity.login.SignOnActivity;
import com.seldato.mykitchen.ui.activity.login.ValidateActivity;
import com.seldato.mykitchen.ui.activity.mysetting.AppSettingActivity;
import com.seldato.mykitchen.ui.activity.mysetting.PasswordSettingActivity;
import com.seldato.mykitchen.ui.activity.mysetting.SettingActivity;
import com.seldato.mykitchen.wxapi.BundleWXActivity;
import com.seldato.mykitchen.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.seldato.mykitchen.TestKitchen.answered;
import static com.seldato.mykitchen.TestKitchen.app;
import static com.seldato.mykitchen.TestKitchen.idle;
import static com.seldato.mykitchen.TestKitchen.post;
import static com.seldato.mykitchen.TestKitchen.server;
import static com.seldato.mykitchen.TestKitchen.signIn;
import static com.seldato.mykitchen.TestKitchen.visibleTexts;
import static com.seldato.mykitchen.TestKitchen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账号与设置：登录、注册、找回密码、退出、修改昵称头像、修改密码、通知与记住密码、清除缓存、意见反馈、检查更新、商家绑定微信
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** ButterKnife 的防连点在主线程复位：测试结束前让它复位，免得下一个测试的第一次点击被吞掉 */
    @After
    public void idleClicks() {
        idle();
    }

    @Before
    public void freshApp() {
        // 如同新启动的应用：没有验证码倒计时
        Config.LAST_TIME = 0;
        // Both fields are static, so a code request in an earlier test would otherwise leave its
        // timestamp in place when the next activity is built.
        Config.LAST_PW_TIME = 0;
    }

    @Test
    public void logInFromTheMePage() {
        String phone = register("123456");
        // Set to a value other than 60000, so the later wait for 60000 shows that the login
        // replaced it.
        DemoPushService.TIME = 90000;
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            // 我的：未登录时点“点击登录”
            TextView loginTv = main.get().findViewById(R.id.login_tv);
            assertEquals("点击登录", loginTv.getText().toString());
            click(loginTv);
            Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
            // Opening the login page starts the push service.
            assertEquals(DemoPushService.class.getName(), shadowOf(login.getApplication()).getNextStartedService().getComponent().getClassName());
            type(login, R.id.phone_edit, phone);
            type(login, R.id.password_edit, "123456");
            click(login.findViewById(R.id.login_btn));
            // Login finishes the page after the server answers, with result code 5464.
            waitFor(login::isFinishing);
            assertEquals(5464, shadowOf(login).getResultCode());
            // 保存了用户id和账号密码，推送间隔取自服务器（分钟）
            assertEquals(userId(phone), new PreferencesUtil(app()).getUserID());
            assertEquals(phone, new PreferencesUtil(app()).getUser().getPhone());
            waitFor(() -> DemoPushService.TIME == 60000);
            // 回到我的：显示退出登录和打星号的手机号
            shadowOf(main.get()).receiveResult(toLogin, 5464, null);
            TextView nameTv = main.get().findViewById(R.id.name_tv);
            // Example: phone "13712345601" shows as "137****5601", keeping the first three and
            // last four digits.
            waitFor(() -> nameTv.getText().toString().equals(phone.substring(0, 3) + "****" + phone.substring(7)));
            assertEquals("退出登录", loginTv.getText().toString());
        }
    }

    @Test
    public void registerWithAnSmsCode() {
        String phone = newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.sign_btn));
        // The register button starts ValidateActivity; the test builds it from the recorded
        // intent.
        try (ActivityController<ValidateActivity> controller = Robolectric.buildActivity(ValidateActivity.class, shadowOf(login).getNextStartedActivity()).setup()) {
            ValidateActivity validate = controller.get();
            // 输满11位：查得未注册后才能获取验证码
            type(validate, R.id.phone_edit, phone);
            View getCode = validate.findViewById(R.id.get_validate_btn);
            // The button becomes clickable only after the server answers that the phone is
            // unregistered.
            waitFor(getCode::isClickable);
            click(getCode);
            waitFor(() -> "稍后会将验证码发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
            // Reads the code the server recorded for this phone instead of a real SMS.
            type(validate, R.id.validate_edit, server.data().lastSmsCode(phone));
            click(validate.findViewById(R.id.next_step_btn));
            waitFor(() -> shadowOf(validate).peekNextStartedActivity() != null);
            Intent toSignOn = shadowOf(validate).getNextStartedActivity();
            // The validated phone is passed on to the password page as the phone extra.
            assertEquals(phone, toSignOn.getStringExtra("phone"));

            SignOnActivity signOn = Robolectric.buildActivity(SignOnActivity.class, toSignOn).setup().get();
            type(signOn, R.id.password_edit, "abc123");
            type(signOn, R.id.second_password_edit, "abc123");
            click(signOn.findViewById(R.id.sign_on_btn));
            waitFor(signOn::isFinishing);
            assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
            // The server keeps the password as sent, so it is compared directly.
            assertEquals("abc123", server.data().userByPhone(phone).get("password").getAsString());
            // 回到验证页时它也关闭，回到登录页
            controller.pause().resume();
            assertTrue(validate.isFinishing());
        }
    }

    @Test
    public void recoverAForgottenPasswordBySms() {
        String phone = register("123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.forget_btn));
        try (ActivityController<SearchPWActivity> controller = Robolectric.buildActivity(SearchPWActivity.class, shadowOf(login).getNextStartedActivity()).setup()) {
            SearchPWActivity search = controller.get();
            type(search, R.id.phone_edit, phone);
            View getCode = search.findViewById(R.id.get_validate_btn);
            waitFor(getCode::isClickable);
            // The lookup prompt appears once the phone is found, before the button is clicked.
            assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
            click(getCode);
            waitFor(() -> "稍后会将验证码发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
            type(search, R.id.validate_edit, server.data().lastSmsCode(phone));
            click(search.findViewById(R.id.next_step_btn));
            // The page closes only after the server accepts the code.
            waitFor(search::isFinishing);
            assertEquals("验证成功,稍后会将您的密码发送到您的手机，请注意查收", ShadowToast.getTextOfLatestToast());
            // 服务器把新密码发到手机
            String password = server.data().userByPhone(phone).get("password").getAsString();
            // The new password must appear in the last SMS to this phone and must differ from the
            // old one.
            assertTrue(server.data().lastSms(phone).contains(password));
            assertFalse("123456".equals(password));
        }
    }

    @Test
    public void logOut() {
        String userId = signIn();
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            TextView loginTv = main.get().findViewById(R.id.login_tv);
            TextView nameTv = main.get().findViewById(R.id.name_tv);
            // Waits until the saved user has been loaded and shown with the masked phone.
            waitFor(() -> nameTv.getText().toString().contains("****"));
            assertEquals("退出登录", loginTv.getText().toString());
            // 用户停一会儿，进入页面时的刷新都已返回
            pause(3000);
            // 服务器一时出错时下拉刷新：仍然登录着
            String ip = BaseActivity.IP;
            // Requests built from the IP now carry an extra /down path segment, so the local
            // server fails them; the finally block restores the IP even if the refresh throws.
            BaseActivity.IP = ip + "/down";
            try {
                // Drags the refresh header rather than the list, using this class's pullDown,
                // which sends MOVE events.
                pullDown(main.get().findViewById(R.id.refresh_head_frame));
                answered();
            } finally {
                BaseActivity.IP = ip;
            }
            // A failed refresh must not clear the saved user id.
            assertEquals(userId, new PreferencesUtil(app()).getUserID());
            assertEquals("退出登录", loginTv.getText().toString());
            pause(3000);
            click(loginTv);
            // Logging out asks for confirmation first.
            clickText(ShadowDialog.getLatestDialog(), "确定");
            // An empty saved id means no user is logged in.
            assertEquals("", new PreferencesUtil(app()).getUserID());
            assertTrue(dialogTexts().contains("退出成功"));
            assertEquals("点击登录", loginTv.getText().toString());
            assertEquals("我的厨房", nameTv.getText().toString());
            // 再下拉刷新“我的”：只提示登录，不会又显示原用户
            pullDown(main.get().findViewById(R.id.refresh_head_frame));
            // With no user, the refresh only shows a toast.
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
            // Waits a simulated second so any late response would already have been applied before
            // the name is checked.
            pause(1000);
            assertEquals("我的厨房", nameTv.getText().toString());
        }
    }

    @Test
    public void editNicknameAndAvatar() throws Exception {
        String userId = signIn();
        // This is a live reference into server data. waitFor reads it under the data lock, so
        // later checks see the server's updates.
        JsonObject user = server.data().find("users", Long.parseLong(userId));
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            TextView nameTv = main.get().findViewById(R.id.name_tv);
            waitFor(() -> nameTv.getText().toString().contains("****"));
            // 昵称（用户停一会儿，下拉刷新框收回后才能再次自动刷新）
            pause(3000);
            click(nameTv);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.name_edit)).setText("阿福");
            click(dialog.findViewById(R.id.btnPositive));
            // The label changes only after the server has answered.
            waitFor(() -> nameTv.getText().toString().equals("阿福"));
            assertEquals("阿福", user.get("userName").getAsString());
            // 头像：确认后选图，上传后保存为用户头像
            click(main.get().findViewById(R.id.user_head));
            // Choosing an avatar asks for confirmation before the picker opens.
            clickText(ShadowDialog.getLatestDialog(), "确定");
            Intent pick = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
            // A small temporary file serves as the picked image; its bytes are later compared with
            // what the server saved.
            File image = File.createTempFile("head", ".png");
            Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            ImageItem item = new ImageItem();
            item.path = image.getPath();
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            // Returns the picker result with the raw result code and extra key that the main page
            // handles.
            shadowOf(main.get()).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", items));
            // Waits until the server has recorded a file name in userIcon.
            waitFor(() -> !user.get("userIcon").getAsString().isEmpty());
            assertArrayEquals(Files.readAllBytes(image.toPath()), server.data().file("userHeadImage", user.get("userIcon").getAsString()));
        }
    }

    @Test
    public void changePassword() {
        // loginAs saves the id, phone and password locally without a network login.
        String phone = loginAs(register("123456"), "123456");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            click(main.get().findViewById(R.id.my_setting_btn));
            // Each screen is built from the intent that the previous click started.
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
            click(setting.findViewById(R.id.update_password_btn));
            PasswordSettingActivity activity = Robolectric.buildActivity(PasswordSettingActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
            // 未填原密码先填新密码：提示并清空，不崩溃
            type(activity, R.id.new_password_edit, "654321");
            // A new password typed while the old field is empty is refused at once, and the new
            // field is cleared.
            assertEquals("请先填写原密码", ShadowToast.getTextOfLatestToast());
            assertEquals("", ((TextView) activity.findViewById(R.id.new_password_edit)).getText().toString());
            type(activity, R.id.old_password_edit, "123456");
            type(activity, R.id.new_password_edit, "654321");
            type(activity, R.id.confirm_password_edit, "654321");
            click(activity.findViewById(R.id.submit_btn));
            waitFor(activity::isFinishing);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            // Both the server record and the locally saved password are updated.
            assertEquals("654321", server.data().userByPhone(phone).get("password").getAsString());
            assertEquals("654321", new PreferencesUtil(app()).getUser().getPassword());
        }
    }

    @Test
    public void notificationAndRememberPasswordSettings() {
        String phone = loginAs(register("123456"), "123456");
        // 默认记住密码：登录页带出账号
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone is filled in from saved preferences.
        assertEquals(phone, ((EditText) login.findViewById(R.id.phone_edit)).getText().toString());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.setting_btn));
        ActivityController<AppSettingActivity> controller = Robolectric.buildActivity(AppSettingActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
        // Each click turns one switch off; vibrate and light are not touched and stay on.
        click(controller.get().findViewById(R.id.sound));
        click(controller.get().findViewById(R.id.password_switch));
        // 离开时保存
        controller.pause().stop();
        PreferencesUtil preferences = new PreferencesUtil(app());
        assertFalse(preferences.getIsSound());
        assertTrue(preferences.getIsVibrate());
        assertTrue(preferences.getIsLight());
        assertFalse(preferences.getIsRememberPassword());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With remembering off, the phone field starts empty.
        assertEquals("", ((EditText) login.findViewById(R.id.phone_edit)).getText().toString());
    }

    @Test
    public void clearCacheAndHistory() {
        DbHelper dbHelper = new DbHelper(app());
        // Seeds one cart row and one search-history entry.
        dbHelper.addBusTangshiOrder(new BusTangshiOrder(null, 1, 20, 3, 2));
        HistorySQLiteHelper history = new HistorySQLiteHelper(app());
        history.addHistory(true, "面馆");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.clear_btn));
        // Clearing happens within the click, so both stores are checked right away without
        // waiting.
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(dbHelper.getBusTangshiOrderDao().loadAll().isEmpty());
        assertTrue(history.getHistory().isEmpty());
    }

    @Test
    public void sendFeedback() {
        String phone = loginAs(register("123456"), "123456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.connection_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content_tv)).setText("希望多些素菜");
        click(dialog.findViewById(R.id.btnPositive));
        // The thank-you dialog appears only after the server accepts the feedback.
        waitFor(() -> dialogTexts().contains("谢谢您提的宝贵意见，我们会尽力提供更好的服务"));
        // 没有昵称时以手机号署名
        JsonObject feedback = last("feedbacks");
        // last reads the newest row appended to the feedbacks table.
        assertEquals(userId(phone), feedback.get("userId").getAsString());
        assertEquals(phone, feedback.get("name").getAsString());
        assertEquals("希望多些素菜", feedback.get("content").getAsString());
    }

    @Test
    public void checkForAnUpdate() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.check_update_btn));
        // With no update available, the check answers with a toast that is already shown after the
        // click.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // 有新版本时询问，普通升级开始下载，进度写进通知
        new MyCPCheckUpdateCallback(setting).onCheckUpdateCallback(new AppUpdateInfo("修复若干问题"), null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(ask.getWindow().getDecorView()).contains("您有新版本要更新"));
        clickText(ask, "普通升级");
        // Normal upgrade starts the download service, which is recorded on the setting activity.
        Intent download = shadowOf(setting).getNextStartedService();
        assertEquals(DownLoadIntentService.class.getName(), download.getComponent().getClassName());
        assertEquals("下载失败", download.getStringExtra("progress"));
    }

    @Test
    public void bindAMerchantToWeChatIsRefusedByWeChat() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.bundle_wx_btn));
        ActivityController<BundleWXActivity> controller = Robolectric.buildActivity(BundleWXActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
        BundleWXActivity bundle = controller.get();
        type(bundle, R.id.phone_edit, "hupan");
        type(bundle, R.id.password_edit, "bus123");
        click(bundle.findViewById(R.id.login_btn));
        // 商家账号通过后拉起微信授权，微信拒绝
        waitFor(() -> shadowOf(bundle).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(bundle).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), toWeChat.getComponent().getClassName());
        // Only create runs on the WeChat entry page.
        Robolectric.buildActivity(WXEntryActivity.class, toWeChat).create();
        // Resuming the bind page makes it show the refusal toast.
        controller.pause().resume();
        assertEquals("用户拒绝", ShadowToast.getTextOfLatestToast());
        // Store 1 gets no openId after a refusal.
        assertNull(server.data().find("stores", 1).get("openId"));
    }

    @Test
    public void loginsRefuseEmptyWrongAndFrozenAccounts() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_btn));
        // Empty fields are refused on the device, before any request.
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        // 密码错误、账号冻结：提示，不保存用户
        type(login, R.id.phone_edit, "13800000001");
        type(login, R.id.password_edit, "000000");
        click(login.findViewById(R.id.login_btn));
        // A wrong password and a frozen account are both reported in a dialog after the server
        // answers.
        waitFor(() -> dialogTexts().contains("账号或密码错误"));
        type(login, R.id.phone_edit, "13800000003");
        type(login, R.id.password_edit, "111111");
        click(login.findViewById(R.id.login_btn));
        waitFor(() -> dialogTexts().contains("账号已被冻结"));
        // Neither attempt saves a user id or closes the page.
        assertEquals("", new PreferencesUtil(app()).getUserID());
        assertFalse(login.isFinishing());
        // 商家账号密码错误：不拉起微信
        BundleWXActivity bundle = Robolectric.buildActivity(BundleWXActivity.class).setup().get();
        type(bundle, R.id.phone_edit, "hupan");
        type(bundle, R.id.password_edit, "wrong");
        click(bundle.findViewById(R.id.login_btn));
        waitFor(() -> dialogTexts().contains("账号或密码错误"));
        // A wrong merchant password starts no activity.
        assertNull(shadowOf(bundle).getNextStartedActivity());
    }

    @Test
    public void registerRefusesATakenPhoneAWrongCodeAndUnequalPasswords() {
        try (ActivityController<ValidateActivity> controller = Robolectric.buildActivity(ValidateActivity.class).setup()) {
            ValidateActivity validate = controller.get();
            type(validate, R.id.phone_edit, "13800000001");
            // Typing the number runs the registration check without a click; a taken number keeps
            // the code button disabled.
            waitFor(() -> dialogTexts().contains("该手机号已注册"));
            assertFalse(validate.findViewById(R.id.get_validate_btn).isClickable());
            // 验证码错误：不进入设置密码
            String phone = newPhone();
            type(validate, R.id.phone_edit, phone);
            click(validate.findViewById(R.id.get_validate_btn));
            waitFor(() -> "稍后会将验证码发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
            // The leading x makes the code differ from the recorded one.
            type(validate, R.id.validate_edit, "x" + server.data().lastSmsCode(phone));
            click(validate.findViewById(R.id.next_step_btn));
            waitFor(() -> dialogTexts().contains("验证失败"));
            // A failed validation starts no activity.
            assertNull(shadowOf(validate).getNextStartedActivity());
        }
        // 两次密码不一致：不注册
        String phone = newPhone();
        SignOnActivity signOn = Robolectric.buildActivity(SignOnActivity.class, new Intent(app(), SignOnActivity.class).putExtra("phone", phone)).setup().get();
        type(signOn, R.id.password_edit, "abc123");
        type(signOn, R.id.second_password_edit, "abc124");
        click(signOn.findViewById(R.id.sign_on_btn));
        // The mismatch is caught before any request, so the toast is checked at once and the
        // server has no such user.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(server.data().userByPhone(phone));
    }

    @Test
    public void recoveryRefusesAnUnknownPhoneAndAWrongCode() {
        try (ActivityController<SearchPWActivity> controller = Robolectric.buildActivity(SearchPWActivity.class).setup()) {
            SearchPWActivity search = controller.get();
            type(search, R.id.phone_edit, newPhone());
            // An unknown phone is reported by a toast and leaves the code button disabled.
            waitFor(() -> "手机号不存在".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(search.findViewById(R.id.get_validate_btn).isClickable());
            // 验证码错误：密码不变
            String phone = register("123456");
            type(search, R.id.phone_edit, phone);
            waitFor(() -> search.findViewById(R.id.get_validate_btn).isClickable());
            click(search.findViewById(R.id.get_validate_btn));
            waitFor(() -> "稍后会将验证码发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
            // A one-letter code cannot match the recorded one.
            type(search, R.id.validate_edit, "x");
            click(search.findViewById(R.id.next_step_btn));
            waitFor(() -> "验证码有误，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
            // The password on the server is unchanged and the page stays open.
            assertEquals("123456", server.data().userByPhone(phone).get("password").getAsString());
            assertFalse(search.isFinishing());
        }
    }

    @Test
    public void passwordChangeChecksTheOldAndNewPasswords() {
        // 未登录：提示重新登录并关闭
        assertTrue(Robolectric.buildActivity(PasswordSettingActivity.class).setup().get().isFinishing());
        // Without a saved user, the page finishes during setup and shows this toast.
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());

        String phone = loginAs(register("123456"), "123456");
        PasswordSettingActivity activity = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        // Each row holds the old, new and confirm passwords and the expected dialog text. All
        // three cases are caught on the device, so no wait is needed.
        String[][] cases = {
                {"123457", "654321", "654321", "您输入的原密码错误，请检查"},
                {"123456", "654321", "654322", "您的确认密码与新密码不一致，请检查"},
                {"123456", "123456", "123456", "您的新密码与原密码相同，请更换"}};
        for (String[] c : cases) {
            type(activity, R.id.old_password_edit, c[0]);
            type(activity, R.id.new_password_edit, c[1]);
            type(activity, R.id.confirm_password_edit, c[2]);
            click(activity.findViewById(R.id.submit_btn));
            // The expected message is also the assertion label, so a failure names its case.
            assertTrue(c[3], dialogTexts().contains(c[3]));
        }
        // 服务器上的密码已被找回密码改掉：服务器拒绝
        server.data().userByPhone(phone).addProperty("password", "999999");
        // The local old password still matches the saved 123456, so only the server can reject
        // this change.
        type(activity, R.id.old_password_edit, "123456");
        type(activity, R.id.new_password_edit, "654321");
        type(activity, R.id.confirm_password_edit, "654321");
        click(activity.findViewById(R.id.submit_btn));
        waitFor(() -> dialogTexts().contains("原密码错误"));
        // A rejected change leaves the locally saved password as it was.
        assertEquals("123456", new PreferencesUtil(app()).getUser().getPassword());
    }

    @Test
    public void feedbackNeedsALoginAndSomeText() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.connection_btn));
        // Without a login, the feedback dialog does not open.
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The same setting page is reused after signing in; the next click sees the new login.
        signIn();
        click(setting.findViewById(R.id.connection_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btnPositive));
        // Empty content is refused and the dialog stays open.
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /**
     * Counter that keeps newPhone results distinct within a run.
     */
    private static int phones;

    /** 一个新的手机号 */
    private static String newPhone() {
        // The modulo keeps eight digits. Example: phones becomes 1 and nanoTime % 1000000 is
        // 123456, so 12345600 + 1 = 12345601 and the result is "13712345601".
        return String.format("137%08d", (++phones + System.nanoTime() % 1000000 * 100) % 100000000);
    }

    /** 在服务器上注册一个新用户，返回手机号 */
    private static String register(String password) {
        String phone = newPhone();
        // Registers without logging in; the server assigns the id, which userId looks up by phone.
        post("user/addForPhone", "phone=" + phone + "&password=" + password + "&type=1");
        return phone;
    }

    /** 如同登录页：保存用户id和账号密码 */
    private static String loginAs(String phone, String password) {
        PreferencesUtil preferences = new PreferencesUtil(app());
        preferences.setUserId(userId(phone));
        // Also saves the phone and password, which the login page and password checks read back.
        preferences.setUser(new UserInfo(phone, password));
        return phone;
    }

    private static String userId(String phone) {
        // Reads the id from server data, so the phone must already be registered.
        return server.data().userByPhone(phone).get("id").getAsString();
    }

    private static JsonObject last(String table) {
        // The newest row is the last one appended.
        return server.data().table(table).get(server.data().table(table).size() - 1);
    }

    /** 让时钟走 ms 毫秒 */
    private static void pause(long ms) {
        // The target uptime is fixed first. waitFor then steps the clock in 50 ms rounds until
        // that time is reached, so pause(3000) takes about 60 rounds.
        long until = SystemClock.uptimeMillis() + ms;
        waitFor(() -> SystemClock.uptimeMillis() >= until);
    }

    /** 手指按住 view 往下拖再松开 */
    private static void pullDown(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves from y=40 to y=610 in 30-pixel steps, which is 20 MOVE events, so the view sees a
        // continuous 600-pixel drag.
        for (int y = 40; y <= 610; y += 30) view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 610, 0));
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        // Idle lets listeners that post work, such as a lookup started by a text change, run
        // before the next step.
        idle();
    }

    private static void click(View view) {
        view.performClick();
        // Idle runs whatever the click posted to the main looper.
        idle();
    }

    /** 点对话框里写着 text 的按钮 */
    private static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // findViewsWithText also matches longer or differently cased text, so only an exact
            // match is clicked; with none, an AssertionError names the text.
            if (((TextView) view).getText().toString().equals(text)) {
                click(view);
                return;
            }
        }
        throw new AssertionError(text);
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog gives an empty list, so waitFor keeps polling.
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : visibleTexts(dialog.getWindow().getDecorView());
    }
}
