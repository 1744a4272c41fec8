package com.zalneto.mashangyouqianfenqidai.retrofit;

/**
 * The server's reply to every call: code 200 is success, msg says what went wrong otherwise.
 */
public class HttpResult<T> {
    public int code;
    public String msg;
    public T data;
}
