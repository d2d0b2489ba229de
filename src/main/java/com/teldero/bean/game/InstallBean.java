package com.teldero.bean.game;

import java.io.Serializable;

public class InstallBean implements Serializable {
    protected String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
