/*
 * Activity shell whose lifecycle callbacks are forwarded one-to-one to an implementation loaded by
 * class name in onCreate. Most callbacks run the platform's own handling first and then the
 * implementation's. They do nothing extra when loading returned null.
 */
package com.obretor.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obretor.plugin.IRichpushActivity;
import com.obretor.smartlink.util.PluginUtil;

public class RichpushActivity extends Activity {

    /**
     * Checked by every callback; when null, the activity keeps only its default behaviour.
     */
    private IRichpushActivity richpushImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(richpushImpl == null) {
            richpushImpl = (IRichpushActivity) PluginUtil.loadInstance(this, "com.obretor.push.RichpushActivityImpl");
        }
        if(richpushImpl != null) {
            // The implementation is handed this activity along with the saved state, and this is
            // the only callback that passes the activity.
            richpushImpl.onCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(richpushImpl != null) {
            richpushImpl.onRestart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(richpushImpl != null) {
            richpushImpl.onStart();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(richpushImpl != null) {
            // New intents reach the implementation only after the base handling; the activity's
            // stored intent is not replaced here.
            richpushImpl.onNewIntent(intent);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(richpushImpl != null) {
            richpushImpl.onPostCreate(savedInstanceState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(richpushImpl != null) {
            richpushImpl.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(richpushImpl != null) {
            richpushImpl.onResume();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if(richpushImpl != null) {
            richpushImpl.onPostResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(richpushImpl != null) {
            richpushImpl.onStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(richpushImpl != null) {
            richpushImpl.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The base onBackPressed is never called here, so whether back closes the activity is left
        // to richpushImpl; with no implementation, back does nothing.
        if(richpushImpl != null) {
            richpushImpl.onBackPressed();
        }
    }
}
