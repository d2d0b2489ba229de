// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: the voice-message record button.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.widget.Button;

public class RecordButton extends Button {

    public RecordButton(Context context) {
        super(context);
    }
}
