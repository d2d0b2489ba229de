/*
 * Resolves an app package file from the launch extras and passes it to AppFileUtils.fixApp. When
 * no usable file exists, it tries to open the installed package by name instead. The activity then
 * backs out at once, so it never stays on screen.
 */
package com.teldero.view.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.ToastUtils;

import java.io.File;

public class FixAppActivity extends BaseActivity {
    private String fileName;
    private String filePath;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixapp);
        TextView titleView = (TextView) findViewById(R.id.page_head_title);
        titleView.setText(getResources().getString(R.string.fixappactivity_appinstall));
        Intent intent=getIntent();
        if(intent==null){
            return;
        }
        fileName=intent.getStringExtra("name");
        filePath=intent.getStringExtra("filePath");
        packageName=intent.getStringExtra("packageName");
        fixOrOpenApp();
        // Runs right after fixOrOpenApp so the activity leaves as soon as that work is started;
        // the early return for a null intent skips it.
        onBackPressed();
    }

    private void fixOrOpenApp() {
        File file = null;
        if(TextUtils.isEmpty(filePath)){
            file = AppFileUtils.getOffFileByName(fileName,true);
        }else{
            file = AppFileUtils.getApkFileByUrl(filePath);
        }
        // A file of 100 bytes or less counts as missing; for example, a 0-byte partial file falls
        // through to openApp, and the error toast appears only if that also fails.
        if (file == null || !file.exists() || file.length() <= 100) {
            if (!AppFileUtils.openApp(FixAppActivity.this, packageName)) {
                ToastUtils.makeText(getResources().getString(R.string.fixappactivity_fileerror));
            }
        } else {
            AppFileUtils.fixApp(FixAppActivity.this, file);
        }
    }
}
