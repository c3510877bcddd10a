/*
 * Builds a fresh OkHttpClient and Retrofit instance for each API call, with the kind of request
 * and its payload fixed into an interceptor. The public helpers fill a RequestData and pass it to
 * getClient. Its interceptor adds common headers to every request and then, by model, either
 * leaves the request as it is, swaps the body for the JSON payload, or swaps it for a multipart
 * form of files and JSON fields. getRetrofit then attaches the base host, the RxJava call adapter
 * and RSAConverterFactory to that client. The only static state is the lazily created sslContext.
 */
package com.xh.fabaowang.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xh.baselibrary.utils.AppUtils;
import com.xh.baselibrary.utils.HttpsUtils;
import com.xh.fabaowang.App;
import com.xh.fabaowang.http.converter.RSAConverterFactory;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.SSLHelper;
import com.xh.fabaowang.utils.UserUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class HttpUtils
{
    private static String TAG = "devname-";
    private static SSLContext sslContext;

    /**
     * 初始化SSLContext（返回值始终为null）
     */
    public static SSLSocketFactory getSocketFactory() {
        // Two null checks with a lock on HttpsUtils.class between them, so a thread that waited on
        // the lock finds the context already set and does not build it again.
        if (sslContext == null) {
            synchronized (HttpsUtils.class) {
                if (sslContext == null)
                    sslContext = SSLHelper.getSSLContext(App.getInstance());
            }
        }
        return null;
    }

    /**
     * The JSON given here replaces the body of every call made through the returned API, because
     * the interceptor rebuilds the POST body from it.
     */
    public static HttpPostApi postHttp(JSON json)
    {
        return getRetrofit(getClient(new RequestData().setModel(RequestData.REQUEST_POST).setJson(json)))
                .create(HttpPostApi.class);
    }

    public static HttpGetApi getHttp()
    {
        return getRetrofit(getClient(new RequestData().setModel(RequestData.REQUEST_GET)))
                .create(HttpGetApi.class);
    }

    /**
     * Files in the list go into form parts named files, while the single-file overloads use the
     * part name file.
     */
    public static HttpPostApi postFile(JSON json, List<File> files, UploadProgressListener listener)
    {
        return getRetrofit(getClient(new RequestData().setModel(RequestData.REQUEST_POST_FILE)
                .setUploadProgressListener(listener)
                .setJson(json)
                .setFiles(files)))
                .create(HttpPostApi.class);
    }

    public static HttpPostApi postFile(JSON json, List<File> files)
    {
        return getRetrofit(getClient(new RequestData().setModel(RequestData.REQUEST_POST_FILE)
                .setJson(json)
                .setFiles(files)))
                .create(HttpPostApi.class);
    }


    public static HttpPostApi postFile(JSON json, File file)
    {
        return getRetrofit(getClient(new RequestData().setModel(RequestData.REQUEST_POST_FILE).setJson(json).setFile(file)))
                .create(HttpPostApi.class);
    }

    public static HttpPostApi postFile(JSON json, File file, UploadProgressListener listener)
    {
        return getRetrofit(getClient(new RequestData().setModel(RequestData.REQUEST_POST_FILE)
                .setUploadProgressListener(listener).setJson(json).setFile(file)))
                .create(HttpPostApi.class);
    }

    /**
     * Header values are read when the client is built, so a later change of token or device ids is
     * not seen by clients created earlier.
     */
    public static OkHttpClient getClient(RequestData request)
    {
        JSONObject headersMap = new JSONObject();
        // Without a signed-in user, the token header is sent as an empty string.
        headersMap.put("token", UserUtils.getUserTripartite() != null ? UserUtils.getUserTripartite().token : "");
        headersMap.put("os", "android");
        if (CodeUtils.imei != null) {
            headersMap.put("imei", CodeUtils.imei);
        }
        if (CodeUtils.oaid != null) {
            headersMap.put("oaid", CodeUtils.oaid);
        }
        headersMap.put("version", "1.0");
        headersMap.put("versioncode", "1");
        headersMap.put("Content-Type", "application/json;charset=UTF-8");
        // Device info values are cast to String, so each must be a String or null; null values are
        // skipped later in the interceptor.
        for (Map.Entry<String, Object> entry : AppUtils.getDeviceInfo().entrySet()) {
            headersMap.put(entry.getKey(), (String) entry.getValue());
        }
        HttpsUtils.getSslSocketFactory();
        // Connect, read and write each time out after 15 seconds.
        return new OkHttpClient.Builder()
                .connectTimeout(15,  TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor()
                {
                    @Override
                    public Response intercept(Chain chain) throws IOException
                    {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        //添加请求头
                        for (String key : headersMap.keySet()) {
                            // getString turns non-string values into text, and null values add no
                            // header. addHeader appends rather than replaces, so a header the call
                            // already carries is sent with both values.
                            String value = headersMap.getString(key);
                            if (value != null) {
                                requestBuilder.addHeader(key, value);
                            }
                        }
                        //添加表单...（RequestBody的特殊性，只能根据情况来添加）
                        //如果是post提交
                        if (RequestData.REQUEST_POST.equals(request.model))
                        {
                            // A null payload still sends a POST, with an empty JSON body.
                            String json = request.json == null ? "" : request.json.toJSONString();
                            MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
                            RequestBody body = RequestBody.create(mediaType, json);
                            requestBuilder.post(body);
                            //如果是文件上传
                        } else if (RequestData.REQUEST_POST_FILE.equals(request.model))
                        {
                            //文件格式的类型（二进制流）
                            MediaType mediaType = MediaType.parse("application/octet-stream");
                            //创建文件上传器
                            MultipartBody.Builder builder = new MultipartBody.Builder();
                            // A single file takes precedence over the list; with neither, the form
                            // holds only the JSON fields.
                            if (request.file != null)
                            {
                                RequestBody requestBody = RequestBody.create(mediaType, request.file);
                                builder.addFormDataPart("file", request.file.getName(), requestBody);
                            } else if (request.files != null)
                            {
                                for (int index = 0; index < request.files.size(); index++)
                                {
                                    File file = request.files.get(index);
                                    // Null entries in the list are skipped instead of failing.
                                    if (file != null)
                                    {
                                        //File转成RequestBody
                                        RequestBody requestBody = RequestBody.create(mediaType, file);
                                        builder.addFormDataPart("files", file.getName(), requestBody);
                                    }
                                }
                            }

                            //将封装表单对象的数据转移到builder表单的数据中
                            if (request.json != null && request.json instanceof JSONObject)
                            {
                                JSONObject data = (JSONObject) request.json;
                                for (String key : data.keySet())
                                {
                                    builder.addFormDataPart(key, data.getString(key));
                                }
                            }
                            MultipartBody multipartBody = builder.setType(MultipartBody.FORM).setType(MultipartBody.FORM).build();

                            // Progress is computed here from the float arguments: 512 of 2048
                            // bytes gives 0.25*100 = 25, and that value is passed on in place of
                            // the incoming one.
                            requestBuilder.post(new ExMultipartBody(multipartBody, (total, current, progress) ->
                            {
                                int prog = (int) ((current / total) * 100);
                                if (request.uploadProgressListener != null)
                                {
                                    request.uploadProgressListener.onProgress(total, current, prog);
                                }
                            }));
                            if (request.uploadProgressListener != null)
                            {
                                HttpRequestBody httpRequestBody = new HttpRequestBody(multipartBody, request.uploadProgressListener);
                            }
                        }
                        // proceed sends the rebuilt request down the chain and returns its
                        // response.
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build();
    }

    /**
     * Responses are decoded by RSAConverterFactory, and calls are adapted for RxJava.
     */
    private static Retrofit getRetrofit(OkHttpClient client)
    {
        //根据上面对okhttpcilent的设置创建retrofit实例
        return new Retrofit.Builder()
                .baseUrl(ApiAddress.getHost())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(RSAConverterFactory.create())
                .client(client)
                .build();
    }
}
