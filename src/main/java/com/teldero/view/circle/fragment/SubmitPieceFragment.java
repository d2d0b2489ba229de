/*
 * Lets the user paste an article link, fills in the link's title automatically and submits both to
 * the server. Each text change calls obtainTitle, which fetches a page only when the text contains
 * one fixed http host prefix. getTitle extracts the title from the fetched HTML, and myHandler
 * sets it on the title view. The submit button hides the keyboard, requires non-empty title and
 * link text plus a logged-in user, then posts both. The in-flight title request is kept in
 * httpHandler so that a newer link or onDestroy can cancel it.
 */
package com.teldero.view.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.AppViewUtils;
import com.teldero.utils.LoginHelper;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.view.news.activity.PayDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPieceFragment extends Fragment {

    public static final String TAG = SubmitPieceFragment.class.getSimpleName();

    public EditText submitPieceContent;
    private TextView tellCopyAritice,submitPieceTitle;
    private Button submitPiece;

    private Context context;
    /**
     * Both fetch outcomes send messages with this code, so success and failure alike end up
     * setting the title view's text.
     */
    private final int PIECE_TITLE_FLAG = 0x111;

    public static SubmitPieceFragment newInstance() {

        return new SubmitPieceFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_piece, container, false);
        submitPieceTitle = (TextView) view.findViewById(R.id.submitPieceTitle);
        tellCopyAritice = (TextView) view.findViewById(R.id.tellCopyAritice);
        submitPieceContent = (EditText) view.findViewById(R.id.submitPieceContent);
        submitPiece = (Button) view.findViewById(R.id.submitPiece);


        submitPiece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a statistics event before the submit checks run, so the event is counted
                // even when validation fails.
                StatService.onEvent(context,"1159","我要投稿页提交按钮",1);
                submitPiece();
            }
        });
        // Opens a help page by passing PayDetailsActivity a NewsEntity whose extend type and URL
        // describe the page to show.
        tellCopyAritice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setExtend_type("is_weixincopy");
                newsEntity.setExtend_url("http://static.app.example/static/copytip/copytip.html");
                Intent intent = new Intent(context, PayDetailsActivity.class);
                intent.putExtra("news", newsEntity);
                context.startActivity(intent);
            }
        });

        submitPieceContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String url = s.toString();
                obtainTitle(url);
            }
        });

        submitPieceContent.setFocusable(false);
        submitPieceContent.setFocusableInTouchMode(true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending title fetch so that its callback does not post a title after the
        // fragment is destroyed.
        doHttpHandler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void submitPiece() {
        // The cast needs the context stored in onAttach to be an Activity.
        AppViewUtils.closeInputSoft(((Activity) context),submitPieceContent);
        if (TextUtils.isEmpty(submitPieceTitle.getText().toString())
                || TextUtils.isEmpty(submitPieceContent.getText().toString())) {
            ToastUtils.makeText("投稿链接不能为空！");
        } else if (!AppApplication.getApp().isLogin()) {
            LoginHelper.getInstence().login(context);
        } else {
            submitData();
        }
    }

    private void submitData() {
        // The progress dialog is shown before the request, and both onError and onSuccess dismiss
        // it.
        DialogUtils.getInstance().showProgressDialog(getContext());
        RequestParams params = new RequestParams();
        params.addBodyParameter("controller", "Contribute");
        params.addBodyParameter("action", "postArticleInfo");
        params.addBodyParameter("article_title", submitPieceTitle.getText().toString());
        params.addBodyParameter("article_url", submitPieceContent.getText().toString());

        HttpPoster htp = new HttpPoster();
        htp.post(params, "http://api.app.example/api/apps/index.php?", new HttpCallback() {
            @Override
            public void onError(HttpException arg0, String arg1) {
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
                DialogUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onSuccess(String arg0) {
                // If parsing fails, these defaults remain and the response falls into the "1"
                // branch, which shows an empty toast. Any error code other than "0" or "1" shows
                // nothing and only dismisses the dialog.
                String message = "";
                String errno = "1";
                try {
                    JSONObject json = new JSONObject(arg0);
                    errno = json.getString("error");
                    message = json.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (errno.equals("0")) {
                    ToastUtils.makeText("提交成功，等待审核");
                    // Clearing the field fires afterTextChanged with empty text, which obtainTitle
                    // ignores, so no fetch or error dialog follows.
                    submitPieceContent.setText("");
                    submitPieceTitle.setText("此处为自动读取复制后的链接标题");
                } else if (errno.equals("1")) {
                    ToastUtils.makeText(message);
                }
                DialogUtils.getInstance().dismissProgressDialog();
            }
        }, false, false);
    }


    /**
     * Holds the handle of the latest title fetch. It is replaced on each qualifying text change
     * and stays null until the first one.
     */
    HttpHandler<String> httpHandler;

    HttpUtils httpUtils = new HttpUtils();
    /**
     * Uses the looper of the thread that constructs the fragment. Network callbacks post here, and
     * the title view is updated on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case PIECE_TITLE_FLAG :

                    submitPieceTitle.setText(msg.obj.toString());

                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Runs after every edit. Empty text is skipped, and any text without the exact http host
     * prefix shows an error dialog, so typing a link character by character shows it repeatedly.
     * The contains check also rejects an https link to that host.
     */
    private void obtainTitle(String url) {
        if(!TextUtils.isEmpty(url)) {
            if(url.contains("http://mp.weixin.qq.com")) {
                // Cancels the previous fetch so that an older, slower response cannot overwrite
                // the title for the newest link.
                doHttpHandler();
                httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Message msg = myHandler.obtainMessage(PIECE_TITLE_FLAG, getTitle(responseInfo.result));
                        msg.sendToTarget();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Message msg1 = myHandler.obtainMessage(PIECE_TITLE_FLAG, getString(R.string.link_title_error));
                        msg1.sendToTarget();
                    }
                });
            }else {
                DialogUtils.getInstance().showSimpleBtnDialog(context, getString(R.string.myarcriesactivity_ts), getString(R.string.monitor_link_come_error), getString(R.string.confrim), new DialogUtils.OnDialogSimpleBtnClick() {
                    @Override
                    public void onClick() {
                        // Clearing the text re-enters obtainTitle with an empty string, which
                        // returns at once and so does not reopen this dialog.
                        submitPieceContent.setText("");
                    }
                });
            }
        }
    }

    private void doHttpHandler() {
        if (httpHandler != null && !httpHandler.isCancelled()) {
            httpHandler.cancel();
        }
    }


    /**
     * Collects every non-greedy match of a title element, concatenates them and strips the tags.
     * For example, "<title>A</title><p/><title>B</title>" gives "AB". Matching is case-sensitive,
     * and "." does not cross line breaks, so a title split across lines or written in upper case
     * yields "". A page with no match also returns "". A null argument throws inside the try and
     * returns the error string instead.
     */
    public String getTitle(String html) {
        String str_title = "";
        try {
            List<String> list = new ArrayList<String>();
            String reg = "<title>" + ".*?" + "</title>";//定义<title>节点的正则表达式
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(html);
            while (m.find()) {
                list.add(m.group());
            }

            for (int i = 0; i < list.size(); i++) {
                str_title += list.get(i);
            }

            if(str_title.contains("<title>")){
                str_title = str_title.replace("<title>","");
            }

            if(str_title.contains("</title>")){
                str_title = str_title.replace("</title>","");
            }



        }catch (Exception e){
            str_title = getString(R.string.link_title_error);
        }

        return str_title;
    }



}
