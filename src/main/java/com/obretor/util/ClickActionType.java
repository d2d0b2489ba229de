package com.obretor.util;

/** What a push notification is and does when tapped; the value is what the push's "action" field holds. */
public enum ClickActionType {
    /** a plain notification */
    PUSH_MESSGE(0),
    /** a web page */
    RICHPUSH_URL(1),
    /** a full-screen image page with its text, closing after its seconds */
    RICHPUSH_LANDINGPAGE(2),
    /** a dialog with an image and text */
    RICHPUSH_POPUP(3),
    /** a list of articles under a title */
    RICHPUSH_INFOMATION(4),
    /** one article of an info flow */
    RICHPUSH_INFOMATION_CUSTOM_ARTICLE(5);

    private final int value;

    ClickActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type of the value; an unknown value is a plain notification. */
    public static ClickActionType fromValue(int value) {
        for (ClickActionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return PUSH_MESSGE;
    }
}
