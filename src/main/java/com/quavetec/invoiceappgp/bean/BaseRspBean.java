package com.quavetec.invoiceappgp.bean;

/**
 * 接口返回. code "0" is success; data comes as a JSON string that callers parse again.
 */
public class BaseRspBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
