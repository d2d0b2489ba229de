package com.teldero.bean;

import java.util.List;

public class RedHelpChangeResult {
    private List<HelpQuestion> res;

    public List<HelpQuestion> getRes() {
        return res;
    }

    public void setRes(List<HelpQuestion> res) {
        this.res = res;
    }
}
