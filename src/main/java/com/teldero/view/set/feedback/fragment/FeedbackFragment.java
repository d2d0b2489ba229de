package com.teldero.view.set.feedback.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teldero.R;
import com.teldero.config.AppConfig;
import com.teldero.g.ToastUtil;

/**
 * Feedback page of FeedBackActivity: sends the text and contact email as FeedbackActivity does,
 * and remembers the email for next time.
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener {
    private EditText message;
    private EditText mail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_feedback, container, false);
        message = (EditText) view.findViewById(R.id.et_message);
        mail = (EditText) view.findViewById(R.id.et_mail);
        view.findViewById(R.id.finish).setOnClickListener(this);
        SharedPreferences sf = getActivity().getSharedPreferences(AppConfig.spName, Context.MODE_PRIVATE);
        mail.setText(sf.getString(AppConfig.spKeyEmail, ""));
        return view;
    }

    @Override
    public void onClick(View v) {
        String messageBody = message.getText().toString().trim();
        String mailBody = mail.getText().toString().trim();
        if (TextUtils.isEmpty(messageBody)) {
            ToastUtil.makeText("意见不能为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "2");
        params.addBodyParameter("message", messageBody);
        params.addBodyParameter("email", mailBody);
        HttpUtils http = new HttpUtils();
        http.configResponseTextCharset("GBK");
        http.send(HttpMethod.POST, "http://bbs.forum.example/api/advice.php", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ToastUtil.makeText("发送成功,感谢您的反馈");
                message.setText("");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.makeText("发送失败,请稍后再试");
            }
        });
        getActivity().getSharedPreferences(AppConfig.spName, Context.MODE_PRIVATE).edit().putString(AppConfig.spKeyEmail, mailBody).commit();
    }
}
