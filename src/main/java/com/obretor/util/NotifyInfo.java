package com.obretor.util;

import android.text.TextUtils;

import com.obretor.plugin.PluginManager;
import com.obretor.push.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push notification and its rich page, from its JSON: "ct" the text and "ns" the notify settings
 * ("sd" sound, "sk" vibration), "title", "ticker", "app_name", "action" ({@link ClickActionType}),
 * "image_url", "landing_url", "download_url", "has_download", "badge", "effective_time" (seconds), and
 * for the rich page "message", "image_path", "display_seconds", "show_skip" (1: the skip button shows),
 * "popup_style" (1: image and text, else title, image and button), "popup_title", "info_flow_style"
 * (2: a list), "url", "image_click_url", "text_click_url" and "articles" (each "title", "summary",
 * "image" (a file path), "text"). Text that is not JSON leaves content null.
 */
public class NotifyInfo implements PushMessage {

    public String content;
    public boolean soundEnabled;
    public boolean vibrateEnabled;
    public String title;
    public String ticker;
    public String appName;
    public int clickActionType;
    public String imageUrl;
    public String landingUrl;
    public String downloadUrl;
    public boolean hasDownload;
    /** The app's icons for the notification; 0 uses the app's icon. */
    public int iconResId;
    public int smallIcon;
    public int badge;
    public long effectiveTime;
    public String message;
    public String imagePath;
    public long displaySeconds;
    public int showSkip;
    public int popupStyle;
    public String popupTitle;
    public int infoFlowStyle;
    public String url;
    public String imageClickUrl;
    public String textClickUrl;
    public List<PluginManager> articles = new ArrayList<PluginManager>();

    public NotifyInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            content = object.optString("ct", "");
            JSONObject settings = object.optJSONObject("ns");
            if (settings != null) {
                soundEnabled = settings.optBoolean("sd");
                vibrateEnabled = settings.optBoolean("sk");
            }
            title = object.optString("title", "");
            ticker = object.optString("ticker", "");
            appName = object.optString("app_name", "");
            clickActionType = object.optInt("action");
            imageUrl = object.optString("image_url", "");
            landingUrl = object.optString("landing_url", "");
            downloadUrl = object.optString("download_url", "");
            hasDownload = object.optBoolean("has_download");
            badge = object.optInt("badge");
            effectiveTime = object.optLong("effective_time");
            message = object.optString("message", "");
            imagePath = object.optString("image_path", "");
            displaySeconds = object.optLong("display_seconds");
            showSkip = object.optInt("show_skip");
            popupStyle = object.optInt("popup_style");
            popupTitle = object.optString("popup_title", "");
            infoFlowStyle = object.optInt("info_flow_style");
            url = object.optString("url", "");
            imageClickUrl = object.optString("image_click_url", "");
            textClickUrl = object.optString("text_click_url", "");
            JSONArray list = object.optJSONArray("articles");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                PluginManager article = new PluginManager();
                article.title = item.optString("title", "");
                article.summary = item.optString("summary", "");
                article.image = item.optString("image", "");
                article.text = item.optString("text", "");
                articles.add(article);
            }
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }

    public String getSummary() {
        return title + ": " + content;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("ct", content);
            object.put("ns", new JSONObject().put("sd", soundEnabled).put("sk", vibrateEnabled));
            object.putOpt("title", title);
            object.putOpt("ticker", ticker);
            object.putOpt("app_name", appName);
            object.put("action", clickActionType);
            object.putOpt("image_url", imageUrl);
            object.putOpt("landing_url", landingUrl);
            object.putOpt("download_url", downloadUrl);
            object.put("has_download", hasDownload);
            object.put("badge", badge);
            object.put("effective_time", effectiveTime);
            object.putOpt("message", message);
            object.putOpt("image_path", imagePath);
            object.put("display_seconds", displaySeconds);
            object.put("show_skip", showSkip);
            object.put("popup_style", popupStyle);
            object.putOpt("popup_title", popupTitle);
            object.put("info_flow_style", infoFlowStyle);
            object.putOpt("url", url);
            object.putOpt("image_click_url", imageClickUrl);
            object.putOpt("text_click_url", textClickUrl);
            JSONArray list = new JSONArray();
            for (PluginManager article : articles) {
                list.put(new JSONObject().putOpt("title", article.title).putOpt("summary", article.summary)
                        .putOpt("image", article.image).putOpt("text", article.text));
            }
            object.put("articles", list);
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
        return object.toString();
    }
}
