// Stand-in for the Getui push SDK: one push tag.
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
