// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: one page set of image smileys for the chat
// input panel.
package com.alibaba.mobileim.fundamental.model;

public class YWIMSmiley {

    private final int[] drawables;
    private int horizontalCount;
    private int verticalCount;

    public YWIMSmiley(int[] drawables) {
        this.drawables = drawables;
    }

    public void setHorizontalCount(int horizontalCount) {
        this.horizontalCount = horizontalCount;
    }

    public void setVerticalCount(int verticalCount) {
        this.verticalCount = verticalCount;
    }
}
