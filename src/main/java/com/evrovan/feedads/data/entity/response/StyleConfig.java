/*
 * Holds style settings parsed from one JSON object: many plain ints, one double scale and one
 * boolean flag. The JSON constructor fills every field except the flag in a single pass. Each
 * field comes from a DeviceUtils.getInt or getDouble call on a key named like the field, except
 * img_scale. The no-argument constructor leaves all fields at Java defaults for callers to fill
 * through the setters. Values are stored exactly as read, with no range or meaning checks, so the
 * code using the getters decides what a value such as 0 or -1 means. Being Serializable, instances
 * can be written out and read back whole.
 */
package com.evrovan.feedads.data.entity.response;

import com.evrovan.feedads.Persisted;
import com.evrovan.feedads.utils.DeviceUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StyleConfig implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as field
     * changes stay compatible. Changing the value makes previously written instances fail to
     * deserialize.
     */
    @Persisted
    private static final long serialVersionUID = -1L;
    private int small_img_width; //小图宽
    private int small_img_height; //小图高
    /**
     * Each element group (img, title, des, button) has its own left, top, right and bottom ints.
     * They are stored independently, and nothing ties an offset to its group's size fields.
     */
    private int img_left;
    private int img_top;
    private int img_right;
    private int img_bottom;
    /**
     * This is the only floating-point field, and it is filled from the big_img_scale key, not from
     * img_scale.
     */
    private double img_scale;//大图比例
    /**
     * The title_ and des_ fields form parallel groups: a color, a size, four offsets, and later a
     * max_lines count.
     */
    private int title_color;
    private int title_size;
    private int title_left;
    private int title_top;
    private int title_right;
    private int title_bottom;
    private int des_color;
    private int des_size;
    private int des_left;
    private int des_top;
    private int des_right;
    private int des_bottom;
    /**
     * Kept as an int rather than a boolean, so whatever integer the JSON carries is preserved as
     * is.
     */
    private int is_close; // 是否显示关闭按钮
    private int bg_color;
    private int button_bg;
    private int button_frame_color;
    private int button_text_color;
    private int button_text_size;
    private int button_left;
    private int button_top;
    private int button_right;
    private int button_bottom;
    private int is_show_star;
    private int img_type;
    private int three_img_space;
    private int countdown_num;
    /**
     * Line counts are stored raw. No lower bound is enforced, so 0 or a negative value set here or
     * through the setter reaches callers unchanged.
     */
    private int title_max_lines;
    private int button_width;
    private int button_height;
    private int des_max_lines;
    private int open_outside_web;
    private int reward_end_card_type;// 激励视频尾帧样式
    private int reward_bottom_card_show_time;
    private int reward_center_button_ani_type;
    /**
     * The feed_video_end_ fields repeat the title and button settings under their own prefix, plus
     * an image radius and an image top offset.
     */
    private int feed_video_end_img_radius;
    private int feed_video_end_img_top;
    private int feed_video_end_title_size;
    private int feed_video_end_title_color;
    private int feed_video_end_title_top;
    private int feed_video_end_title_left;
    private int feed_video_end_title_right;
    private int feed_video_end_title_bottom;
    private int feed_video_end_button_top;
    private int feed_video_end_button_bottom;
    private int feed_video_end_button_bg;
    private int feed_video_end_button_frame_color;
    private int feed_video_end_button_text_color;
    private int feed_video_end_button_text_size;
    private int feed_video_end_button_width;
    private int feed_video_end_button_height;
    private int feed_video_end_title_max_lines;
    private int reward_screen_type;

    /**
     * The only boolean field. It is set only through its setter, never from JSON, so a parsed
     * instance starts with false.
     */
    private boolean isShowNotifyDownLoadStatus;

    /**
     * The accessors below return or replace a single field with no checks, and every setter
     * accepts any int, including negatives.
     */
    public int getSmall_img_width() {
        return small_img_width;
    }

    public void setSmall_img_width(int small_img_width) {
        this.small_img_width = small_img_width;
    }

    public int getSmall_img_height() {
        return small_img_height;
    }

    public void setSmall_img_height(int small_img_height) {
        this.small_img_height = small_img_height;
    }

    public int getImg_left() {
        return img_left;
    }

    public void setImg_left(int img_left) {
        this.img_left = img_left;
    }

    public int getImg_top() {
        return img_top;
    }

    public void setImg_top(int img_top) {
        this.img_top = img_top;
    }

    public int getImg_right() {
        return img_right;
    }

    public void setImg_right(int img_right) {
        this.img_right = img_right;
    }

    public int getImg_bottom() {
        return img_bottom;
    }

    public void setImg_bottom(int img_bottom) {
        this.img_bottom = img_bottom;
    }

    /**
     * Returns the value the JSON constructor took from the big_img_scale key.
     */
    public double getImg_scale() {
        return img_scale;
    }

    public void setImg_scale(double img_scale) {
        this.img_scale = img_scale;
    }

    public int getTitle_color() {
        return title_color;
    }

    public void setTitle_color(int title_color) {
        this.title_color = title_color;
    }

    public int getTitle_size() {
        return title_size;
    }

    public void setTitle_size(int title_size) {
        this.title_size = title_size;
    }

    public int getTitle_left() {
        return title_left;
    }

    public void setTitle_left(int title_left) {
        this.title_left = title_left;
    }

    public int getTitle_top() {
        return title_top;
    }

    public void setTitle_top(int title_top) {
        this.title_top = title_top;
    }

    public int getTitle_right() {
        return title_right;
    }

    public void setTitle_right(int title_right) {
        this.title_right = title_right;
    }

    public int getTitle_bottom() {
        return title_bottom;
    }

    public void setTitle_bottom(int title_bottom) {
        this.title_bottom = title_bottom;
    }

    public int getDes_color() {
        return des_color;
    }

    public void setDes_color(int des_color) {
        this.des_color = des_color;
    }

    public int getDes_size() {
        return des_size;
    }

    public void setDes_size(int des_size) {
        this.des_size = des_size;
    }

    public int getDes_left() {
        return des_left;
    }

    public void setDes_left(int des_left) {
        this.des_left = des_left;
    }

    public int getDes_top() {
        return des_top;
    }

    public void setDes_top(int des_top) {
        this.des_top = des_top;
    }

    public int getDes_right() {
        return des_right;
    }

    public void setDes_right(int des_right) {
        this.des_right = des_right;
    }

    public int getDes_bottom() {
        return des_bottom;
    }

    public void setDes_bottom(int des_bottom) {
        this.des_bottom = des_bottom;
    }

    /**
     * Returns the raw int, so callers compare it against their own constants; nothing here maps it
     * to true or false.
     */
    public int getIs_close() {
        return is_close;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public int getBg_color() {
        return bg_color;
    }

    public void setBg_color(int bg_color) {
        this.bg_color = bg_color;
    }

    public int getButton_bg() {
        return button_bg;
    }

    public void setButton_bg(int button_bg) {
        this.button_bg = button_bg;
    }

    public int getButton_frame_color() {
        return button_frame_color;
    }

    public void setButton_frame_color(int button_frame_color) {
        this.button_frame_color = button_frame_color;
    }

    public int getButton_text_color() {
        return button_text_color;
    }

    public void setButton_text_color(int button_text_color) {
        this.button_text_color = button_text_color;
    }

    public int getButton_text_size() {
        return button_text_size;
    }

    public void setButton_text_size(int button_text_size) {
        this.button_text_size = button_text_size;
    }

    public int getButton_left() {
        return button_left;
    }

    public void setButton_left(int button_left) {
        this.button_left = button_left;
    }

    public int getButton_top() {
        return button_top;
    }

    public void setButton_top(int button_top) {
        this.button_top = button_top;
    }

    public int getButton_right() {
        return button_right;
    }

    public void setButton_right(int button_right) {
        this.button_right = button_right;
    }

    public int getButton_bottom() {
        return button_bottom;
    }

    public void setButton_bottom(int button_bottom) {
        this.button_bottom = button_bottom;
    }

    public int getIs_show_star() {
        return is_show_star;
    }

    public void setIs_show_star(int is_show_star) {
        this.is_show_star = is_show_star;
    }

    public int getImg_type() {
        return img_type;
    }

    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }

    public int getThree_img_space() {
        return three_img_space;
    }

    public void setThree_img_space(int three_img_space) {
        this.three_img_space = three_img_space;
    }

    public int getCountdown_num() {
        return countdown_num;
    }

    public void setCountdown_num(int countdown_num) {
        this.countdown_num = countdown_num;
    }

    public int getTitle_max_lines() {
        return title_max_lines;
    }

    public void setTitle_max_lines(int title_max_lines) {
        this.title_max_lines = title_max_lines;
    }

    public int getButton_width() {
        return button_width;
    }

    public void setButton_width(int button_width) {
        this.button_width = button_width;
    }

    public int getButton_height() {
        return button_height;
    }

    public void setButton_height(int button_height) {
        this.button_height = button_height;
    }

    public int getDes_max_lines() {
        return des_max_lines;
    }

    public void setDes_max_lines(int des_max_lines) {
        this.des_max_lines = des_max_lines;
    }

    public int getOpen_outside_web() {
        return open_outside_web;
    }

    public void setOpen_outside_web(int open_outside_web) {
        this.open_outside_web = open_outside_web;
    }

    public int getReward_bottom_card_show_time() {
        return reward_bottom_card_show_time;
    }

    public void setReward_bottom_card_show_time(int reward_bottom_card_show_time) {
        this.reward_bottom_card_show_time = reward_bottom_card_show_time;
    }

    public int getReward_center_button_ani_type() {
        return reward_center_button_ani_type;
    }

    public void setReward_center_button_ani_type(int reward_center_button_ani_type) {
        this.reward_center_button_ani_type = reward_center_button_ani_type;
    }

    public int getFeed_video_end_img_radius() {
        return feed_video_end_img_radius;
    }

    public void setFeed_video_end_img_radius(int feed_video_end_img_radius) {
        this.feed_video_end_img_radius = feed_video_end_img_radius;
    }

    public int getFeed_video_end_img_top() {
        return feed_video_end_img_top;
    }

    public void setFeed_video_end_img_top(int feed_video_end_img_top) {
        this.feed_video_end_img_top = feed_video_end_img_top;
    }

    public int getFeed_video_end_title_size() {
        return feed_video_end_title_size;
    }

    public void setFeed_video_end_title_size(int feed_video_end_title_size) {
        this.feed_video_end_title_size = feed_video_end_title_size;
    }

    public int getFeed_video_end_title_color() {
        return feed_video_end_title_color;
    }

    public void setFeed_video_end_title_color(int feed_video_end_title_color) {
        this.feed_video_end_title_color = feed_video_end_title_color;
    }

    public int getFeed_video_end_title_top() {
        return feed_video_end_title_top;
    }

    public void setFeed_video_end_title_top(int feed_video_end_title_top) {
        this.feed_video_end_title_top = feed_video_end_title_top;
    }

    public int getFeed_video_end_title_left() {
        return feed_video_end_title_left;
    }

    public void setFeed_video_end_title_left(int feed_video_end_title_left) {
        this.feed_video_end_title_left = feed_video_end_title_left;
    }

    public int getFeed_video_end_title_right() {
        return feed_video_end_title_right;
    }

    public void setFeed_video_end_title_right(int feed_video_end_title_right) {
        this.feed_video_end_title_right = feed_video_end_title_right;
    }

    public int getFeed_video_end_title_bottom() {
        return feed_video_end_title_bottom;
    }

    public void setFeed_video_end_title_bottom(int feed_video_end_title_bottom) {
        this.feed_video_end_title_bottom = feed_video_end_title_bottom;
    }

    public int getFeed_video_end_button_top() {
        return feed_video_end_button_top;
    }

    public void setFeed_video_end_button_top(int feed_video_end_button_top) {
        this.feed_video_end_button_top = feed_video_end_button_top;
    }

    public int getFeed_video_end_button_bottom() {
        return feed_video_end_button_bottom;
    }

    public void setFeed_video_end_button_bottom(int feed_video_end_button_bottom) {
        this.feed_video_end_button_bottom = feed_video_end_button_bottom;
    }

    public int getFeed_video_end_button_bg() {
        return feed_video_end_button_bg;
    }

    public void setFeed_video_end_button_bg(int feed_video_end_button_bg) {
        this.feed_video_end_button_bg = feed_video_end_button_bg;
    }

    public int getFeed_video_end_button_frame_color() {
        return feed_video_end_button_frame_color;
    }

    public void setFeed_video_end_button_frame_color(int feed_video_end_button_frame_color) {
        this.feed_video_end_button_frame_color = feed_video_end_button_frame_color;
    }

    public int getFeed_video_end_button_text_color() {
        return feed_video_end_button_text_color;
    }

    public void setFeed_video_end_button_text_color(int feed_video_end_button_text_color) {
        this.feed_video_end_button_text_color = feed_video_end_button_text_color;
    }

    public int getFeed_video_end_button_text_size() {
        return feed_video_end_button_text_size;
    }

    public void setFeed_video_end_button_text_size(int feed_video_end_button_text_size) {
        this.feed_video_end_button_text_size = feed_video_end_button_text_size;
    }

    public int getFeed_video_end_button_width() {
        return feed_video_end_button_width;
    }

    public void setFeed_video_end_button_width(int feed_video_end_button_width) {
        this.feed_video_end_button_width = feed_video_end_button_width;
    }

    public int getFeed_video_end_button_height() {
        return feed_video_end_button_height;
    }

    public void setFeed_video_end_button_height(int feed_video_end_button_height) {
        this.feed_video_end_button_height = feed_video_end_button_height;
    }

    public int getReward_screen_type() {
        return reward_screen_type;
    }

    public void setReward_screen_type(int reward_screen_type) {
        this.reward_screen_type = reward_screen_type;
    }

    public int getReward_end_card_type() {
        return reward_end_card_type;
    }

    public void setReward_end_card_type(int reward_end_card_type) {
        this.reward_end_card_type = reward_end_card_type;
    }

    public int getFeed_video_end_title_max_lines() {
        return feed_video_end_title_max_lines;
    }

    public void setFeed_video_end_title_max_lines(int feed_video_end_title_max_lines) {
        this.feed_video_end_title_max_lines = feed_video_end_title_max_lines;
    }

    /**
     * By bean naming, this getter and setShowNotifyDownLoadStatus expose a property called
     * showNotifyDownLoadStatus, not isShowNotifyDownLoadStatus.
     */
    public boolean isShowNotifyDownLoadStatus() {
        return isShowNotifyDownLoadStatus;
    }

    public void setShowNotifyDownLoadStatus(boolean showNotifyDownLoadStatus) {
        isShowNotifyDownLoadStatus = showNotifyDownLoadStatus;
    }

    /**
     * Leaves every int at 0, img_scale at 0.0 and the flag false; callers fill the instance
     * through the setters.
     */
    public StyleConfig() {
    }

    /**
     * Reads the fields in declaration order from json_style. Calls take two forms: three-argument
     * calls pass -1 (or -1.0 for the scale), and two-argument calls pass nothing extra. What each
     * form yields for an absent key is up to DeviceUtils.
     */
    public StyleConfig(JSONObject json_style) throws JSONException {
        // The image width and height pass -1, while the four image offsets after them use the
        // two-argument form.
        small_img_width = DeviceUtils.getInt(json_style, "small_img_width", -1);
        small_img_height = DeviceUtils.getInt(json_style, "small_img_height", -1);
        img_left = DeviceUtils.getInt(json_style, "img_left");
        img_top = DeviceUtils.getInt(json_style, "img_top");
        img_right = DeviceUtils.getInt(json_style, "img_right");
        img_bottom = DeviceUtils.getInt(json_style, "img_bottom");
        // The JSON key is big_img_scale, so renaming either side must keep this mapping. Example:
        // {"big_img_scale": 1.5} gives img_scale 1.5, and an img_scale key in the same object is
        // never looked up.
        img_scale = DeviceUtils.getDouble(json_style, "big_img_scale", -1.0);
        // Title color and size pass -1; the title's four offsets do not.
        title_color = DeviceUtils.getInt(json_style, "title_color", -1);
        title_size = DeviceUtils.getInt(json_style, "title_size", -1);
        title_left = DeviceUtils.getInt(json_style, "title_left");
        title_top = DeviceUtils.getInt(json_style, "title_top");
        title_right = DeviceUtils.getInt(json_style, "title_right");
        title_bottom = DeviceUtils.getInt(json_style, "title_bottom");
        // The description group follows the title pattern: color and size pass -1, offsets do not.
        des_color = DeviceUtils.getInt(json_style, "des_color", -1);
        des_size = DeviceUtils.getInt(json_style, "des_size", -1);
        des_left = DeviceUtils.getInt(json_style, "des_left");
        des_top = DeviceUtils.getInt(json_style, "des_top");
        des_right = DeviceUtils.getInt(json_style, "des_right");
        des_bottom = DeviceUtils.getInt(json_style, "des_bottom");
        // Every read from is_close through button_text_size passes -1.
        is_close = DeviceUtils.getInt(json_style, "is_close", -1);
        bg_color = DeviceUtils.getInt(json_style, "bg_color", -1);
        button_bg = DeviceUtils.getInt(json_style, "button_bg", -1);
        button_frame_color = DeviceUtils.getInt(json_style, "button_frame_color", -1);
        button_text_color = DeviceUtils.getInt(json_style, "button_text_color", -1);
        button_text_size = DeviceUtils.getInt(json_style, "button_text_size", -1);
        // The button offsets use the two-argument form, matching the other offset groups.
        button_left = DeviceUtils.getInt(json_style, "button_left");
        button_top = DeviceUtils.getInt(json_style, "button_top");
        button_right = DeviceUtils.getInt(json_style, "button_right");
        button_bottom = DeviceUtils.getInt(json_style, "button_bottom");
        // Every read from is_show_star through des_max_lines passes -1.
        is_show_star = DeviceUtils.getInt(json_style, "is_show_star", -1);
        img_type = DeviceUtils.getInt(json_style, "img_type", -1);
        three_img_space = DeviceUtils.getInt(json_style, "three_img_space", -1);
        countdown_num = DeviceUtils.getInt(json_style, "countdown_num", -1);
        title_max_lines = DeviceUtils.getInt(json_style, "title_max_lines", -1);
        button_width = DeviceUtils.getInt(json_style, "button_width", -1);
        button_height = DeviceUtils.getInt(json_style, "button_height", -1);
        des_max_lines = DeviceUtils.getInt(json_style, "des_max_lines", -1);
        // These two keys use the two-argument form, unlike the -1-passing reads on either side of
        // them.
        open_outside_web = DeviceUtils.getInt(json_style, "open_outside_web");
        reward_end_card_type = DeviceUtils.getInt(json_style, "reward_end_card_type");
        // Both reward reads here pass -1.
        reward_bottom_card_show_time = DeviceUtils.getInt(json_style, "reward_bottom_card_show_time", -1);
        reward_center_button_ani_type = DeviceUtils.getInt(json_style, "reward_center_button_ani_type", -1);
        // Among the feed_video_end_ keys, only the radius and the four colors pass -1. Sizes,
        // offsets, widths, heights and max lines use the two-argument form.
        feed_video_end_img_radius = DeviceUtils.getInt(json_style, "feed_video_end_img_radius", -1);
        feed_video_end_img_top = DeviceUtils.getInt(json_style, "feed_video_end_img_top");
        feed_video_end_title_size = DeviceUtils.getInt(json_style, "feed_video_end_title_size");
        feed_video_end_title_color = DeviceUtils.getInt(json_style, "feed_video_end_title_color", -1);
        feed_video_end_title_top = DeviceUtils.getInt(json_style, "feed_video_end_title_top");
        feed_video_end_title_left = DeviceUtils.getInt(json_style, "feed_video_end_title_left");
        feed_video_end_title_right = DeviceUtils.getInt(json_style, "feed_video_end_title_right");
        feed_video_end_title_bottom = DeviceUtils.getInt(json_style, "feed_video_end_title_bottom");
        feed_video_end_button_top = DeviceUtils.getInt(json_style, "feed_video_end_button_top");
        feed_video_end_button_bottom = DeviceUtils.getInt(json_style, "feed_video_end_button_bottom");
        feed_video_end_button_bg = DeviceUtils.getInt(json_style, "feed_video_end_button_bg", -1);
        feed_video_end_button_frame_color = DeviceUtils.getInt(json_style, "feed_video_end_button_frame_color", -1);
        feed_video_end_button_text_color = DeviceUtils.getInt(json_style, "feed_video_end_button_text_color", -1);
        feed_video_end_button_text_size = DeviceUtils.getInt(json_style, "feed_video_end_button_text_size");
        feed_video_end_button_width = DeviceUtils.getInt(json_style, "feed_video_end_button_width");
        feed_video_end_button_height = DeviceUtils.getInt(json_style, "feed_video_end_button_height");
        feed_video_end_title_max_lines = DeviceUtils.getInt(json_style, "feed_video_end_title_max_lines");
        // This is the last read and uses the two-argument form. A new field needs its own line
        // here as well as a declaration, or it keeps its Java default after parsing.
        reward_screen_type = DeviceUtils.getInt(json_style, "reward_screen_type");
    }
}
