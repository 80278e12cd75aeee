// Stand-in for the face SDK's register demo screen (com.baidu.idl.main.facesdk.registerlibrary): a plain note.
package com.baidu.idl.main.facesdk.registerlibrary.user.register;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FaceRegisterNewNIRActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("人脸注册演示页：人脸SDK未授权，无法使用");
        setContentView(tv);
    }
}
