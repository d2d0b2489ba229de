/*
 * Fetches one help article by the "id" extra and shows its HTML in a web view, with LoadView
 * covering the loading and error states. onCreate injects the views, wires the error page to
 * retry, configures the web view and starts the first request. Each request runs onStart and then
 * onError or onSuccess. Success makes the web view visible with showSuccess; any failure keeps it
 * hidden behind the error page.
 */
package com.teldero.view.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.HelpQuestionReply;
import com.teldero.bean.HelpQuestionReplyBase;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyWebView;
import com.teldero.utils.http.ApiRequestParams;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

/**
 * the activity of help issue detail
 */
public class HelpDetailActivity extends BaseActivity {
    @ViewInject(R.id.help_webview)
    private MyWebView webView;
    @ViewInject(R.id.loadView)
    private LoadView loadView;

    /**
     * Kept across calls; holds the reply from the most recent parse that succeeded.
     */
    private HelpQuestionReply reply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        ViewUtils.inject(this);
        // Tapping the error page reruns the same request and reads the id extra again.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHelpDetail();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.page_head_title);
        titleView.setText(getResources().getString(R.string.helpdetailactivity_issue));
        setupWebView();
        loadHelpDetail();
    }

    private void setupWebView() {
        // JavaScript is on, zoom and scroll bars are off, and the single-column, non-wide-viewport
        // layout keeps the article within the view's width.
        WebSettings s = webView.getSettings();
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        s.setJavaScriptEnabled(true);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        s.setUseWideViewPort(false);
        s.setLoadWithOverviewMode(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
    }

    private void loadHelpDetail() {
        String id = getIntent().getStringExtra("id");
        ApiRequestParams apiRequestParams = new ApiRequestParams();
        apiRequestParams.addPublicParameter("help", "help_arc");
        apiRequestParams.addBodyParameter("id", id);
        netUtils.post(apiRequestParams, new HttpResponseHandler() {
            @Override
            public void onStart() {
                // The web view stays invisible until a response parses, so content from an earlier
                // load is not shown under the loading page.
                webView.setVisibility(View.INVISIBLE);
                loadView.showLoadPage();
            }

            @Override
            public void onError(HttpException e, String err) {
                webView.setVisibility(View.INVISIBLE);
                loadView.showErrorPage(getString(R.string.refresh_error2));
            }

            @Override
            public void onSuccess(String response) {
                HelpQuestionReplyBase base = null;
                try {
                    base = JSONObject.parseObject(response, HelpQuestionReplyBase.class);
                    // If parsing throws, reply keeps the value from the previous success, so only
                    // the base check below rejects this response.
                    reply = base.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checking base keeps it from being dereferenced when parsing threw; a
                // non-zero error code is treated as failure.
                if (reply != null && base != null && base.error == 0) {
                    webView.setVisibility(View.VISIBLE);
                    // A null base URL loads the HTML as plain data, so relative links in the
                    // content have no page address to resolve against.
                    webView.loadDataWithBaseURL(null, reply.getContent(), "text/html", "utf-8", null);
                    loadView.showSuccess();
                } else {
                    webView.setVisibility(View.INVISIBLE);
                    loadView.showErrorPage(getString(R.string.refresh_error2));
                }
            }
        });
    }

}
