/*
 * Wraps a multipart request body so that, while OkHttp writes it out, each chunk passing to the
 * network sink is counted and reported to an optional UploadProgressListener. Content type and
 * length come straight from the wrapped body; only writeTo adds the counting.
 */
package com.xh.fabaowang.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ExMultipartBody extends RequestBody {
    private RequestBody mRequestBody;
    private UploadProgressListener mProgressListener;
    private float mCurrentLength;  //当前写入字节

    public ExMultipartBody(MultipartBody requestBody) {
        this.mRequestBody = requestBody;
    }

    public ExMultipartBody(MultipartBody requestBody, UploadProgressListener progressListener) {
        this.mRequestBody = requestBody;
        this.mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final float contentLength = contentLength();
        // Counted from 0 on each write, so a retried upload reports no more than the total.
        mCurrentLength = 0;
        // Counting sits below the buffer, so progress arrives in the chunks the buffer drains
        // rather than per write made by the multipart body.
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                mCurrentLength = mCurrentLength + byteCount;
                if (mProgressListener != null){
                    mProgressListener.onProgress(contentLength, mCurrentLength, 0);
                }
                super.write(source, byteCount);
            }
        });
        mRequestBody.writeTo(bufferedSink);
        // Without this flush, bytes still held in the buffer would neither reach the sink nor be
        // counted.
        bufferedSink.flush();
    }

}
