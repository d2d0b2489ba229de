package com.obretor.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 富媒体推送页的实现（com.obretor.push.RichpushActivityImpl）：RichpushActivity 把生命周期转给它。
 */
public interface IRichpushActivity {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onRestart();

    void onStart();

    void onNewIntent(Intent intent);

    void onPostCreate(Bundle savedInstanceState);

    void onPause();

    void onResume();

    void onPostResume();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();
}
