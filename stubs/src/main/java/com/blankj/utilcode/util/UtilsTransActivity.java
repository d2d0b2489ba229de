// Replaces Blankj AndroidUtilCode's UtilsTransActivity (com.blankj.utilcode.util), whose served
// versions need AndroidX: the see-through activity in which PermissionUtils asks for permissions.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.os.Bundle;

public class UtilsTransActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtils request = PermissionUtils.sRequesting;
        if (request == null) {
            finish();
            return;
        }
        request.onActivityCreate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils request = PermissionUtils.sRequesting;
        if (request != null) {
            request.onRequestPermissionsResult(this);
        }
        finish();
    }
}
