package com.xh.fabaowang.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.xh.baselibrary.utils.ToastUtils;

import java.io.File;

public class OpenFileUtils2 {

    /**
     * The app's own folder on external storage, where downloads go.
     */
    public static String getAppExtPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * Opens the file in an app that views its type, handing it on through the file provider
     * declared in the manifest.
     */
    public static void openFiles(String filePath, Context context) {
        File file = new File(filePath);
        String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".luckProvider", file),
                type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("没有可以打开此文件的应用");
        }
    }
}
