/*
 * Mutable, chainable description of one request. Every setter stores its value and returns this,
 * and model picks which branch the client interceptor takes.
 */
package com.xh.fabaowang.http;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.List;

public class RequestData
{
    public static final String REQUEST_GET = "GET";
    public static final String REQUEST_POST = "POST";
    public static final String REQUEST_POST_FILE = "POST_FILE";
    public UploadProgressListener uploadProgressListener;
    public JSON json;
    public File file;
    public List<File> files;
    /**
     * Compared with equals against the three constants; any other value leaves the request body
     * unchanged.
     */
    public String model;

    /**
     * Shorthand for setModel(REQUEST_GET); post and postFile do the same for their own constants.
     */
    public RequestData get()
    {
        this.model = REQUEST_GET;
        return this;
    }

    public RequestData post()
    {
        this.model = REQUEST_POST;
        return this;
    }

    public RequestData postFile()
    {
        this.model = REQUEST_POST_FILE;
        return this;
    }

    public RequestData setModel(String model)
    {
        this.model = model;
        return this;
    }

    public RequestData setJson(JSON json)
    {
        this.json = json;
        return this;
    }

    public RequestData setFile(File file)
    {
        this.file = file;
        return this;
    }

    public RequestData setFiles(List<File> files)
    {
        this.files = files;
        return this;
    }

    public RequestData setUploadProgressListener(UploadProgressListener listener)
    {
        this.uploadProgressListener = listener;
        return this;
    }
}
