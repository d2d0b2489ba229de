// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: the smiley sets the chat input panel offers.
package com.alibaba.mobileim.ui.chat.widget;

import com.alibaba.mobileim.fundamental.model.YWIMSmiley;

import java.util.ArrayList;
import java.util.List;

public class YWSmilyMgr {

    private static final List<YWIMSmiley> SMILEYS = new ArrayList<>();

    public static synchronized void addNewSmiley(YWIMSmiley smiley) {
        SMILEYS.add(smiley);
    }
}
