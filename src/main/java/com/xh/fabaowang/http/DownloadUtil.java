/*
 * Downloads a URL to a local file asynchronously with OkHttp and reports progress, success or
 * failure through OnDownloadListener. get() lazily creates and then keeps one shared instance,
 * whose single OkHttpClient runs its calls. download() enqueues a request tagged with its URL and
 * returns the Call at once, while the response is streamed to disk on an OkHttp worker thread.
 * cancelTag() finds queued or running calls by that tag, so passing the same URL string stops a
 * download. Listener callbacks arrive on that worker thread, not on the caller's thread.
 */
package com.xh.fabaowang.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 * 下载
 * */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * @param destFileDir 本地存储路径
     * @param destFileName  文件名
     */
    public Call download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {

        //构造请求，以url作为tag，通过OKhttp3去下载
        Request request = new Request.Builder().url(url).tag(url).build();
        // The call is queued on the client's dispatcher, and the same Call is returned so the
        // caller can also cancel it directly.
        Call call = okHttpClient.newCall(request);

        //在下载过程中，我们在onResponse回调中使用io写文件
        call.enqueue(new Callback() {
            //请求失败
            @Override
            public void onFailure(Call call, final IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                long total = 0;
                // 储存下载文件的目录
                File dir = new File(destFileDir);
                // The directory is made before the status check, so it exists even when the
                // download then fails; the file itself is opened only after a successful status.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                //文件名
                File file = new File(dir, destFileName);
                try {
                    is = response.body().byteStream();
                    // An error status (404, 500...) fails the download before any file is written.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    //总字节长度
                    long total_length = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        //每次累加读取的长度
                        total += len;
                        //progress保留两位小数
                        // With no content length (-1) the progress stays 0.
                        float progress = total_length > 0 ? total * 1.0f / total_length : 0;
                        // Progress is cut to two decimals, not rounded: 1000 of 3000 bytes gives
                        // 0.3333, then (int)33.33 = 33, then 0.33.
                        listener.onDownloading(((int)(progress*100))/100f,total_length);
                    }
                    // Flushed before onDownloadSuccess because the streams are closed only in
                    // finally, after that callback has returned.
                    fos.flush();
                    //下载成功，回调下载的文件
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    // Each stream is closed in its own try, so a failing close cannot skip the
                    // other; close errors are dropped.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
        return call;
    }


    //下载回调
    public interface OnDownloadListener {
        //下载成功
        void onDownloadSuccess(File file);
        //下载进度(total_length下载文件总大小,jindu 下载文件百分比)
        void onDownloading(float jindu,long total_length);
        //下载失败
        void onDownloadFailed(Exception e);
    }

    /**
     * 取消指定tag的请求
     */
    public void cancelTag(Object tag) {
        // Both the waiting queue and the running calls are searched; tag must not be null, since
        // equals is called on it.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())){
                call.cancel();
            }
        }

        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())){
                call.cancel();
            }
        }
    }
}
