// Stand-in for the face SDK's licence info (com.baidu.idl.main.facesdk); expireTime in epoch seconds, 0 = none.
package com.baidu.idl.main.facesdk.license;

public class BDFaceLicenseAuthInfo {
    public long expireTime;
}
