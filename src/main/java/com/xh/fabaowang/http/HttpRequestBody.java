/*
 * Wraps a MultipartBody so that its bytes pass through a counting sink on the way to the real one.
 * After each chunk it reports the total length, the bytes written so far and a whole percentage to
 * an optional listener. Content type and length come from the wrapped body. writeTo must end with
 * a flush so that no counted bytes stay buffered.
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

public class HttpRequestBody extends RequestBody
{

    //实际的待包装请求体
    private MultipartBody mMultipartBody;
    //进度回调接口
    private UploadProgressListener mProgressListener;

    //当前写入字节数
    private long mCurrentLength;

    public HttpRequestBody(MultipartBody multipartBody)
    {
        this.mMultipartBody = multipartBody;
    }

    public HttpRequestBody(MultipartBody multipartBody, UploadProgressListener progressListener)
    {
        this.mMultipartBody = multipartBody;
        this.mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType()
    {
        return mMultipartBody.contentType();
    }

    @Override
    public long contentLength() throws IOException
    {
        return mMultipartBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        // Counted from 0 on each write, so a retried upload reports no more than 100.
        mCurrentLength = 0;
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink)
        {
            // Read once, when writeTo builds the sink, so every progress call in that write uses
            // the same total.
            final long totalLength = contentLength();

            @Override
            public void write(Buffer source, long byteCount) throws IOException
            {
                // Accumulates over this writeTo call.
                mCurrentLength += byteCount;
                if (mProgressListener != null)
                {
                    // Whole-number percent by integer division: 500 of 2000 bytes gives
                    // 500*100/2000 = 25.
                    int progress = (int) (mCurrentLength * 100 / totalLength);
                    //把进度暴露给使用者
                    mProgressListener.onProgress(totalLength, mCurrentLength, progress);
                }


                super.write(source, byteCount);
            }
        });

        // The wrapped body writes into the counting buffer rather than into sink itself.
        mMultipartBody.writeTo(bufferedSink);
        //上面写资源之后要flush
        bufferedSink.flush();
    }
}
