// Stand-in for the face SDK data module's init listener (com.example.datalibrary).
package com.example.datalibrary.listener;

public interface SdkInitListener {
    void initStart();

    void initLicenseSuccess();

    void initLicenseFail(int errCode, String msg);

    void initModelSuccess();

    void initModelFail(int errCode, String msg);
}
