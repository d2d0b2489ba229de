package com.teldero.bean;

/**
 * Avatar choice with public fields; selected starts false.
 */
public class MierAvatarBean {
    public String id;
    public String name;
    public String avatarUrl;
    public boolean selected;
}
