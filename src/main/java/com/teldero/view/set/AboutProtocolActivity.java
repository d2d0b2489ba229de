/*
 * Shows the about page: tapping the protocol image opens AboutActivity, and tapping the icon view
 * five times logs a stat event and toasts the channel name, then the tap count starts over.
 */
package com.teldero.view.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velbenix.appupdate.utils.ChannelUtils;
import com.teldero.app.R;
import com.teldero.AboutActivity;
import com.teldero.base.BaseActivity;
import com.teldero.utils.ToastUtils;

public class AboutProtocolActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Counts taps on the icon view and is reset to zero each time it reaches five, so every fifth
     * tap fires the event.
     */
    private int tag = 0;
    private ImageView protocolImg;
    private ImageView ceshi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews24();
    }

    private void initViews24() {
        protocolImg = (ImageView) findViewById(R.id.protocol_img);
        // The icon is found by the platform id android.R.id.icon rather than an app resource id,
        // which is why onClick matches on that same platform id.
        ceshi = (ImageView) findViewById(android.R.id.icon);
        protocolImg.setOnClickListener(this);
        ceshi.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.page_head_title);//标题
        titleView.setText(getResources().getString(R.string.aboutprotocolactivity_aboutwe));
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.protocol_img:
                intent = new Intent(AboutProtocolActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case android.R.id.icon: {
                // five taps on the icon show the channel name
                tag++;
                if (tag >= 5) {
                    // Records the event through the Baidu statistics SDK with a count of 1 before
                    // the channel name is shown.
                    StatService.onEvent(activity, "1006", getResources().getString(R.string.aboutprotocolactivity_ceshi), 1);
                    ToastUtils.makeText(ChannelUtils.getChannelName(this));
                    tag = 0;
                }
            }
            break;
        }
    }
}
