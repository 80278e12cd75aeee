// Stand-in for the face SDK's result callback (com.baidu.idl.main.facesdk); code 0 means success.
package com.baidu.idl.main.facesdk.callback;

public interface Callback {
    void onResponse(int code, String response);
}
