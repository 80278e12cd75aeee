// Stand-in for the face SDK's 1:1 identify demo screen (com.baidu.idl.main.facesdk.identifylibrary): a plain note.
package com.baidu.idl.main.facesdk.identifylibrary.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FaceOneFoOneActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("人脸1:1识别演示页：人脸SDK未授权，无法使用");
        setContentView(tv);
    }
}
