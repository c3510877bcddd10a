package com.xh.fabaowang.http;

/**
 * Both lengths are byte counts passed as floats, and progress is a whole percentage.
 */
public interface UploadProgressListener
{

    // totalLength - 需要上传字节总长度
    // currentLength: 已经上传的字节长度
    //progress: 百分比值
    void onProgress(float totalLength, float currentLength, int progress);
}
