// Stand-in for the face SDK's native image handle (com.baidu.idl.main.facesdk); holds nothing.
package com.baidu.idl.main.facesdk.model;

public class BDFaceImageInstance {
    public void destory() {
    }
}
