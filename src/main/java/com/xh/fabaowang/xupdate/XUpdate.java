/*
 * Builder-style setters record colours, a header image and a width ratio, and update then builds
 * the dialog in code: header image, title, change text and a full-width button. The button closes
 * the dialog and passes the version's URL to DownloadUtil, which saves the file under the app's
 * external folder. Success and failure are reported as toasts, and download progress is not shown.
 * When the entity reports no update, only a toast appears.
 */
package com.xh.fabaowang.xupdate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.http.DownloadUtil;
import com.xh.fabaowang.utils.OpenFileUtils2;
import com.xh.fabaowang.xupdate.entity.UpdateEntity;

import java.io.File;

/**
 * The update prompt: XUpdate.newBuild(context)...build().update(entity) shows the new version
 * and its changes, and its button downloads the version's file into the app's folder.
 */
public class XUpdate {
    private final Context context;
    private int themeColor = Color.BLUE;
    private int buttonTextColor = Color.WHITE;
    /**
     * Stays 0 until promptTopResId is called.
     */
    private int topResId;
    /**
     * Fraction of the screen width the dialog takes; at 0.8 on a 1080 px wide screen the dialog is
     * 864 px wide.
     */
    private float widthRatio = 0.8f;

    private XUpdate(Context context) {
        this.context = context;
    }

    public static XUpdate newBuild(Context context) {
        return new XUpdate(context);
    }

    public XUpdate promptThemeColor(int color) {
        themeColor = color;
        return this;
    }

    public XUpdate promptButtonTextColor(int color) {
        buttonTextColor = color;
        return this;
    }

    public XUpdate promptTopResId(int resId) {
        topResId = resId;
        return this;
    }

    public XUpdate promptWidthRatio(float ratio) {
        widthRatio = ratio;
        return this;
    }

    /**
     * Returns the same object, since the setters have already changed it.
     */
    public XUpdate build() {
        return this;
    }

    /**
     * Shows the prompt for a newer version, or says there is none.
     */
    public void update(UpdateEntity entity) {
        if (!entity.isHasUpdate()) {
            Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        Dialog dialog = new Dialog(context);
        // A forced update can't be cancelled with back or by touching outside; only the button
        // closes it.
        dialog.setCancelable(!entity.isForce());
        // 16 dp in pixels is the base unit: the header is 8 units (128 dp) tall and the title has
        // half a unit below it.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        ImageView top = new ImageView(context);
        top.setImageResource(topResId);
        top.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8 * padding));
        TextView title = new TextView(context);
        title.setText("是否升级到" + entity.getVersionName() + "版本？");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(16);
        title.setPadding(padding, padding, padding, padding / 2);
        layout.addView(title);
        TextView content = new TextView(context);
        content.setText(entity.getUpdateContent());
        content.setTextColor(Color.parseColor("#666666"));
        content.setPadding(padding, 0, padding, padding);
        layout.addView(content);
        TextView button = new TextView(context);
        button.setText("立即升级");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(buttonTextColor);
        button.setBackgroundColor(themeColor);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        // Dismissing first means that even a forced prompt closes once the download starts.
        button.setOnClickListener(v -> {
            dialog.dismiss();
            download(entity);
        });
        layout.addView(button);
        dialog.setContentView(layout);
        // A transparent window background leaves only the white layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width follows the ratio, and the height wraps the content.
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void download(UpdateEntity entity) {
        ToastUtils.show("开始下载新版本");
        // The file name is the URL's text after its last slash, e.g. a/b/app.apk gives app.apk; a
        // URL with no slash gives the whole URL.
        String name = entity.getDownloadUrl().substring(entity.getDownloadUrl().lastIndexOf('/') + 1);
        DownloadUtil.get().download(entity.getDownloadUrl(), OpenFileUtils2.getAppExtPath(context), name,
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        ToastUtils.show("新版本已下载：" + file.getName());
                    }

                    // Progress callbacks are accepted but not shown.
                    @Override
                    public void onDownloading(float progress, long totalLength) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        ToastUtils.show("下载失败");
                    }
                });
    }
}
