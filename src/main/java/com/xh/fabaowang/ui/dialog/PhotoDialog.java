/*
 * Shows one image full screen in a dialog with a transparent background. The constructor inflates
 * the layout, stretches the window, loads the URL into a zoomable PhotoView with Glide, and closes
 * the dialog when the image is tapped.
 */
package com.xh.fabaowang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.xh.fabaowang.R;

public class PhotoDialog extends Dialog {

    public PhotoDialog(@NonNull Context context, String imageUrl) {
        super(context);
        setContentView(R.layout.dialog_photo_layout);
        initCenterMatchLayout();
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);

        PhotoView imageView = findViewById(R.id.img_view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Glide.with(context).load(imageUrl).into(imageView);

    }


    /**
     * Sets the window width and height to MATCH_PARENT, anchored at the bottom, so the image area
     * covers the whole screen.
     */
    protected void initCenterMatchLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
}
