// Stand-in for the face SDK's engine config (com.baidu.idl.main.facesdk); the app only passes it on.
package com.baidu.idl.main.facesdk.model;

public class BDFaceSDKConfig {
}
