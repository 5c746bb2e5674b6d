/*
 * Stores and reads small app settings and user data in private SharedPreferences files, one named
 * file per group of values. Each save method opens its file, writes through an Editor and calls
 * commit, which writes synchronously and returns whether the write succeeded. Each getter reopens
 * the same file and key with a fixed default: true for flags, null for strings. A save and its
 * getter must keep the same file name and key, or the getter silently returns the default. The
 * only shared state is the Context.
 */
package com.seldato.mykitchen.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.UserInfo;

/**
 * SharedPreferences数据存储
 */
public class PreferencesUtil {
    /**
     * Context used to open every preferences file; if it is null, every method throws
     * NullPointerException.
     */
    private Context context;

    public PreferencesUtil(Context context) {
        this.context = context;
    }


    /**
     * 保存是否是第一次登陆的标志
     * @param isFirstLoad
     * @return
     */
    public boolean saveIsFirstLoad(boolean isFirstLoad) {
        SharedPreferences sp = context
                .getSharedPreferences("isFirstLoadApp",
                        context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirstLoad", isFirstLoad);
        return  editor.commit();
    }

    public boolean getIsFirstLoad() {
        SharedPreferences sp = context
                .getSharedPreferences("isFirstLoadApp", context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads as a first load until saveIsFirstLoad(false)
        // has been committed.
        boolean isFirstLoad = sp.getBoolean("isFirstLoad", true);
        return isFirstLoad;
    }

    /**
     * 保存是否记住密码的标志
     * @param isFirstLoad
     * @return
     */
    public boolean saveIsRememberPassword(boolean isFirstLoad) {
        SharedPreferences sp = context
                .getSharedPreferences("isRememberPasswordUser",
                        context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The parameter, despite its name, is the remember-password flag stored under
        // "isRememberPassword".
        editor.putBoolean("isRememberPassword", isFirstLoad);
        return  editor.commit();
    }

    public boolean getIsRememberPassword() {
        SharedPreferences sp = context
                .getSharedPreferences("isRememberPasswordUser", context.MODE_PRIVATE);
        // Defaults to true, so remembering the password is on until false has been saved.
        boolean isRememberPassword = sp.getBoolean("isRememberPassword", true);
        return isRememberPassword;
    }



    public boolean saveUserHead(String saveUserHead) {
        SharedPreferences sp = context
                .getSharedPreferences("saveUserHead",
                        context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The file name and the key are both "saveUserHead"; getSaveUserHead must read the same
        // pair.
        editor.putString("saveUserHead", saveUserHead);
        return  editor.commit();
    }

    public String getSaveUserHead() {
        SharedPreferences sp = context
                .getSharedPreferences("saveUserHead", context.MODE_PRIVATE);
        // Returns null when nothing was saved, so callers must handle null.
        String userHead = sp.getString("saveUserHead", null);
        return userHead;
    }


    public boolean saveUserName(String saveUserName) {
        SharedPreferences sp = context
                .getSharedPreferences("saveUserName",
                        context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored under the key "name" inside the "saveUserName" file, not under the file name.
        editor.putString("name", saveUserName);
        return  editor.commit();
    }

    public String getSaveUserName() {
        SharedPreferences sp = context
                .getSharedPreferences("saveUserName", context.MODE_PRIVATE);
        String userName = sp.getString("name", null);
        return userName;
    }


    public boolean setUserId(String userId) {
        SharedPreferences sp = context.getSharedPreferences("UserId",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // setUserId and getUserID share the "UserId" file and the "userId" key.
        editor.putString("userId", userId);
        return editor.commit();
    }

    public String getUserID() {
        SharedPreferences sp = context.getSharedPreferences("UserId",
                context.MODE_PRIVATE);
        String userId = sp.getString("userId", null);
        return userId;
    }


    public boolean setUser(UserInfo userInfo) {
        SharedPreferences sp = context.getSharedPreferences("User",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Calls the getters on userInfo directly, so a null userInfo throws. A null phone or
        // password makes putString remove that key, so getUser then reads null for it.
        editor.putString("phone", userInfo.getPhone());
        editor.putString("password", userInfo.getPassword());
        return editor.commit();
    }

    public UserInfo getUser() {
        // Always returns a new non-null UserInfo, whose fields are null when nothing is stored.
        UserInfo userInfo = new UserInfo();
        SharedPreferences sp = context.getSharedPreferences("User",
                context.MODE_PRIVATE);
        userInfo.setPhone(sp.getString("phone", null));
        userInfo.setPassword(sp.getString("password", null));
        return userInfo;
    }

    public boolean setLocation(LocationInfo locationInfo) {
        SharedPreferences sp = context.getSharedPreferences("Location",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("address", locationInfo.getAddress());
        // Latitude and longitude are kept as strings under the keys "lat" and "long".
        editor.putString("lat", locationInfo.getLatitude());
        editor.putString("long", locationInfo.getLongitude());
        return editor.commit();
    }

    public LocationInfo getLoacation() {
        // Always returns a new LocationInfo, with a null field for each key that is absent.
        LocationInfo locationInfo = new LocationInfo();
        SharedPreferences sp = context.getSharedPreferences("Location",
                context.MODE_PRIVATE);
        locationInfo.setAddress(sp.getString("address", null));
        locationInfo.setLatitude(sp.getString("lat", null));
        locationInfo.setLongitude(sp.getString("long", null));
        return locationInfo;
    }


    public boolean setCurLocation(LocationInfo locationInfo) {
        // Uses the same keys as setLocation but a separate "CurLocation" file, so the two saved
        // locations never overwrite each other.
        SharedPreferences sp = context.getSharedPreferences("CurLocation",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("address", locationInfo.getAddress());
        editor.putString("lat", locationInfo.getLatitude());
        editor.putString("long", locationInfo.getLongitude());
        return editor.commit();
    }

    public LocationInfo getCurLoacation() {
        LocationInfo locationInfo = new LocationInfo();
        SharedPreferences sp = context.getSharedPreferences("CurLocation",
                context.MODE_PRIVATE);
        locationInfo.setAddress(sp.getString("address", null));
        locationInfo.setLatitude(sp.getString("lat", null));
        locationInfo.setLongitude(sp.getString("long", null));
        return locationInfo;
    }


    public boolean setNotification(boolean isSound, boolean isVibrate, boolean isLight) {
        SharedPreferences sp = context.getSharedPreferences("Notification",
                context.MODE_PRIVATE);
        // All three flags go into one commit, so they are written together.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isSound", isSound);
        editor.putBoolean("isVibrate", isVibrate);
        editor.putBoolean("isLight", isLight);
        return editor.commit();
    }

    public boolean getIsVibrate() {
        SharedPreferences sp = context.getSharedPreferences("Notification",
                context.MODE_PRIVATE);
        // Each notification getter reads one flag that defaults to true, so sound, vibration and
        // light all read as on before setNotification is first called.
        boolean isVibrate = sp.getBoolean("isVibrate", true);
        return isVibrate;
    }

    public boolean getIsSound() {
        SharedPreferences sp = context.getSharedPreferences("Notification",
                context.MODE_PRIVATE);
        boolean isSound = sp.getBoolean("isSound", true);
        return isSound;
    }

    public boolean getIsLight() {
        SharedPreferences sp = context.getSharedPreferences("Notification",
                context.MODE_PRIVATE);
        boolean isLight = sp.getBoolean("isLight", true);
        return isLight;
    }
}
