package com.teldero.view.set.feedback.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teldero.adapter.HelpAdapter;
import com.teldero.bean.HelpQuestion;
import com.teldero.g.HttpHelper;
import com.teldero.view.set.HelpDetailActivity;

import java.util.List;

/**
 * Help page of FeedBackActivity: the help questions (as HelpActivity loads them); tapping one opens
 * its answer by id. A screen this page starts for a result answers through resultHandler, when one
 * is registered.
 */
public class HelpFragment extends ListFragment {

    public interface ResultHandler {
        void onResult(Object host, Object target, int requestCode, int resultCode, Intent data);
    }

    public ResultHandler resultHandler;
    public Object handlerHost;
    public Object handlerTarget;

    private List<HelpQuestion> list;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText("暂无数据");
        HttpHelper.getHttputils().send(HttpMethod.GET, "http://api.news.example/api/help.php",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            list = JSON.parseArray(responseInfo.result, HelpQuestion.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (getActivity() != null && list != null) {
                            setListAdapter(new HelpAdapter(list, getActivity()));
                        } else if (getActivity() != null) {
                            setListShown(true);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (getActivity() != null) {
                            setEmptyText("加载失败，请稍后再试");
                            setListShown(true);
                        }
                    }
                });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent i = new Intent(getActivity(), HelpDetailActivity.class);
        i.putExtra("id", list.get(position).getId());
        startActivity(i);
    }
}
