/*
 * Generic reply envelope that Gson fills by exact field name. Presenters pass it to views
 * unchanged, so Status and Msg reach every callback.
 */
package cn.zendelio.mro_blt.entity;

/**
 * 接口统一返回结构，Status 为 1 表示成功。更新服务器把整个结构包在 d 里返回。
 */
public class BaseEntity<T> {
    private int Status;
    private String Msg;
    private T Data;
    private BaseEntity<T> d;

    public int getStatus() {
        return Status;
    }

    public String getMsg() {
        return Msg;
    }

    public T getData() {
        return Data;
    }

    public BaseEntity<T> getD() {
        return d;
    }
}
