package com.xh.fabaowang.utils;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * The images a user chose in CodeUtils.openMultipleSelectImg.
 */
public interface OnSelectImgsListener {
    void onSuccess(List<LocalMedia> resultList);

    void onError(Throwable throwable);
}
