// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: chat-page look an app overrides; 0 / null /
// false mean "the kit's own".
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RecordButton;

public class IMChattingPageUI {

    public IMChattingPageUI(Pointcut pointcut) {
    }

    public int getChattingBackgroundResId() {
        return 0;
    }

    public int getCustomTextColor(YWConversation conversation, boolean isSentByMe, int customTextViewTypeId) {
        return 0;
    }

    public int getMsgBackgroundResId(YWConversation conversation, YWMessage msg, boolean isSent) {
        return 0;
    }

    public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton) {
    }

    public Bitmap processBitmapOfLeftImageMsg(Bitmap input) {
        return input;
    }

    public Bitmap processBitmapOfRightImageMsg(Bitmap input) {
        return input;
    }

    public int getRightImageMsgBackgroundResId() {
        return 0;
    }

    public int getLeftImageMsgBackgroundResId() {
        return 0;
    }

    public boolean needRoundChattingImage() {
        return false;
    }

    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment, YWConversation conversation) {
    }

    public void onDestroy(Fragment fragment, YWConversation conversation) {
    }
}
