package com.xh.fabaowang.http;

/**
 * The server's reply: code 0 with data, -1 when the call needs a logged-in user, any other code
 * with a message.
 */
public class HttpBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
