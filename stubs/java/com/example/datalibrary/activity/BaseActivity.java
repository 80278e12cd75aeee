// Stand-in for the face SDK data module's base screen (com.example.datalibrary): a plain AppCompatActivity.
package com.example.datalibrary.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
