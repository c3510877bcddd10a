/*
 * Static helpers the screens share. The login checks read the current user from UserUtils. A guest
 * is sent to PasswordLoginActivity by checkLogin, and outLogin clears the cache before opening
 * that same screen. The rest wrap platform and library calls: a shake animation, the keyboard, the
 * image picker, the dialer, a blocking image download, a permission request and an
 * installed-package check.
 */
package com.xh.fabaowang.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.baselibrary.utils.permission.OnPermission;
import com.xh.baselibrary.utils.permission.ScorpioPermissions;
import com.xh.fabaowang.User;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Checks of the logged-in user, logging out, and small helpers the screens share.
 */
public class CodeUtils {
    /**
     * 验证码倒计时时长（毫秒）
     */
    public static long time = 60 * 1000;
    /**
     * Device ids sent with every request once known.
     */
    public static String imei;
    public static String oaid;

    /**
     * Whether a user is logged in; a guest is sent to the login screen.
     */
    public static boolean checkLogin(Context context) {
        // Any non-null user counts as logged in.
        if (UserUtils.getUser() != null) return true;
        context.startActivity(new Intent(context, PasswordLoginActivity.class));
        return false;
    }

    /**
     * Whether a user is logged in and is a VIP ("0" is no VIP).
     */
    public static boolean checkVip(Context context) {
        User user = UserUtils.getUser();
        // vipType null or "0" means no VIP; any other value, e.g. "1", means VIP.
        return user != null && user.vipType != null && !"0".equals(user.vipType);
    }

    /**
     * Whether a logged-in VIP is here; unlike checkLogin it sends nobody anywhere.
     */
    public static boolean checkLoginOrVip(Context context) {
        // Same test as checkVip, so a logged-in user without VIP also gets false.
        return checkVip(context);
    }

    /**
     * 退出登录：清除用户后回到登录页
     */
    public static void outLogin(Context context) {
        // The user is cleared first, so the login screen opens with no user.
        UserUtils.clearCache();
        Intent intent = new Intent(context, PasswordLoginActivity.class);
        // A context that is not an activity has no task to start in, so the new screen needs a
        // task of its own.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shakes the view sideways, to point at a field that needs input.
     */
    public static void shakeAnimation(View view) {
        // Moves from 0 to 10 px along x. CycleInterpolator(4) runs that as 4 sine cycles, so the
        // view swings between -10 and +10 px four times in 500 ms, 125 ms per cycle, and ends
        // where it began.
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(4));
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    public static void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // Nothing has focus, so there is no window token to hide the keyboard from.
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the image picker; the chosen images go to the listener.
     *
     * @param isCamera 是否显示拍照
     * @param maxNum   最多选几张
     * @param isCrop   是否裁剪
     */
    public static void openMultipleSelectImg(Activity activity, boolean isCamera, int maxNum, boolean isCrop,
                                             OnSelectImgsListener listener) {
        // maxNum above 1 lets the user pick many images; 1 or less picks just one. Cancelling
        // tells the listener nothing.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .isCamera(isCamera)
                .maxSelectNum(maxNum)
                .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isEnableCrop(isCrop)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the number and the user still presses call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fetches an image; null when it can't be had. Blocks, so call it off the main thread.
     */
    public static Bitmap getPic(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 15 s for any single read, so a stalled server fails in bounded
            // time.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image; try-with-resources
                // closes the stream before finally disconnects.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // A bad URL, a timeout and a read error all end here as null.
            return null;
        }
    }

    /**
     * Asks for the microphone and storage, which recording a voice note needs.
     */
    public static void setImPermissionDialog(AppCompatActivity activity) {
        // Permissions already granted lead to nothing. Any refusal, even of one of the three,
        // shows the toast.
        ScorpioPermissions.with(activity)
                .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtils.show("请给予录音和存储权限，否则无法录制语音");
                    }
                });
    }

    public static boolean isWeixinAvilible(Context context) {
        try {
            // Flag 0 asks for no extra package details; the lookup only tests whether the package
            // is installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Loads the picker's images with Glide.
     */
    private static class GlideEngine implements ImageEngine {
        /**
         * One shared engine; it keeps no state.
         */
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
