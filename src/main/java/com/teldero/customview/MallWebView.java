/*
 * Wraps a caller's HTML body in a fixed page shell before the WebView loads it, and rewrites img
 * tags into lazy-load placeholders. loadDataWithBaseURL puts a head with inline styles and an
 * opening body tag in front of the data. It then appends a script that loads two JavaScript files
 * from the app's assets, one after the other. replaceImg turns each image into the bundled
 * placeholder picture, keeps the real address in data-original, marks it with class lazy and sizes
 * it to the screen width less 30dp. A destroyed flag records whether destroy has run, and touch
 * dispatch is declined so the parent handles touches.
 */
package com.teldero.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.teldero.utils.StringUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.DisplayUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MallWebView extends WebView {
    public MallWebView(Context context) {
        super(context);
    }

    public MallWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        try {
            // The format fills the two %d slots with 20 and 30, so every element gets 20px text
            // and a 30px line height, and the body gets 15px padding on every side.
            data = String.format("<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>" +
                            "* {font-size:%dpx;line-height:%dpx;color:#464646;text-align:justify;}" +
                            " p {color:#464646;margin-bottom:10px;}" +
                            " img{margin-bottom:-2px; margin-top:10px}" +
                            " </style></head>" +
                            "<body style='margin:0px;padding:15px;background:#ffffff;'>",
                    20, 30) + data;
            // The script waits 300 ms, then adds zepto.min.js from the assets, and adds
            // lazyload.js only in zepto's onload handler, so the second file always loads after
            // the first.
            data = data + "<script type=\"text/javascript\">" +
                    "setTimeout(function () {\n" +
                    "        var zepto = document.createElement('script');\n" +
                    "        zepto.setAttribute('type', \"text/javascript\");\n" +
                    "        zepto.setAttribute('charset', \"utf-8\");\n" +
                    "        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n" +
                    "        document.body.appendChild(zepto);\n" +
                    "        zepto.onload = function () {\n" +
                    "            var lazyload = document.createElement('script');\n" +
                    "            lazyload.setAttribute('type', \"text/javascript\");\n" +
                    "            lazyload.setAttribute('charset', \"utf-8\");\n" +
                    "            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n" +
                    "            document.body.appendChild(lazyload);\n" +
                    "        };\n" +
                    "    }, 300);\n" +
                    "</script>\n" +
                    "</div></body></html>";

            // Any exception thrown while building or loading the page is caught here and not
            // passed on to the caller.
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        } catch (Exception e) {
        }
    }
    /**
     * 换成使用懒加载的图片标签
     */
     public String replaceImg(String html) {
         // Null or empty input comes back unchanged, without the wrapping paragraph tags added
         // below.
         if(TextUtils.isEmpty(html)){
             return html;
         }
         // Matches "<img", at least one whitespace character, then everything up to the first '>',
         // so a bare "<img>" with no attributes is not matched.
         String compile = "<img\\s[^>]+>";
         Pattern pat = Pattern.compile(compile);
         Matcher matcher = pat.matcher(html);
         boolean find = matcher.find();
         StringBuilder newHtml= new StringBuilder();
     // Each rewritten image closes the current paragraph and opens a new one, so text between
     // images stays inside the paragraph opened here or the one closed at the end.
     newHtml.append("<p white-space:nowrap; >");
         //当前界面显示的宽
         float displayWidth = DisplayUtils.px2dip(getContext(),ScreenUtils.getWidthPixels()-DisplayUtils.dip2px(getContext(),30));
        // The matcher scans the original string even though html is reassigned, so match positions
        // stay valid; String.replace swaps every copy of an identical tag on its first hit, and
        // later hits on those copies change nothing.
        while(find){
         if (find) {

             String group = matcher.group();
             String url = extractAttributeValue(group, "src");
    // If either attribute yields 0, the tag takes the branch that writes no height attribute.
    int height = StringUtils.toInt(extractAttributeValue(group, "height"));
    int width = StringUtils.toInt(extractAttributeValue(group, "width"));
String replace;
             if(height!=0 && width!=0){
                  // Float division keeps the aspect ratio: with displayWidth 330 and a 600×400
                  // image, 330/600*400 gives j = 220.
                  int j = (int) (displayWidth/width*height);
                 // displayWidth is a float, so the width attribute is written with a decimal part,
                 // for example width=330.0.
                 replace="</p><img class=\"lazy\" src=\"file:///android_asset/loadpic_mier.png\" data-original=\"" + url + "\"" + " width="+displayWidth+" height="+j + " /><p white-space:nowrap; >";

    }else{
                  replace="</p><img class=\"lazy\" src=\"file:///android_asset/loadpic_mier.png\" data-original=\"" + url + "\"" + " width="+displayWidth+ " /><p white-space:nowrap; >";
             }
           html= html.replace(matcher.group(),replace);

             find = matcher.find();
         }


        }
         newHtml.append(html);
         newHtml.append("</p>");
        return newHtml.toString();
    }

    private String extractAttributeValue(String item, String attribute) {
        // The greedy .* runs to the last quote in the tag, and splitting on quotes then takes the
        // text between the first pair. For src in `src="a.jpg" width="600"` this gives "a.jpg".
        // For `src=""` the split leaves one piece, so the method returns null.
        Matcher m = Pattern.compile(attribute + "=\".*\"").matcher(item);
        if (m.find()) {
            String[] kvs = m.group().split("\"");
            if (kvs.length > 1)
                return kvs[1];
        }
        return null;
    }

    /**
     * Set by destroy or setIsDestroy and read through isDestroy.
     */
    private boolean destroyed;

    @Override
    public void destroy() {
        super.destroy();
        // Set only after super.destroy returns, so if that call throws, the flag stays false.
        destroyed = true;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void setIsDestroy(boolean destroyed) {
        this.destroyed = destroyed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//允许父容器拦截触摸事件，本身不处理
        // Returning false without calling super means the page content never gets the touch, and
        // the parent sees the gesture as unconsumed.
        requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
