/*
 * Shows how the draw result of one phase was calculated. It reads phase_id from the intent, posts
 * a goods/formula request, and fills the formula, A, B and result views from the reply. onCreate
 * must call readIntent before loadData so phaseId is set, and initViews before loadData because
 * loadData uses loadView. The LoadView shows a loading page until the reply arrives. It then shows
 * the content, or an error page whose click sends the same request again.
 */
package com.teldero.view.onemoneyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.JiSuanDetailBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.http.ApiRequestParams;

public class JiSuanDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays 0 when the intent has no phase_id; loadData still sends the request with 0.
     */
    private int phaseId;
    private LoadView loadView;
    private TextView formulaText;
    private TextView formulaAText;
    private TextView formulaANumText;
    private TextView formulaBText;
    private TextView formulaBNumText;
    private RelativeLayout resultLayout;
    private TextView resultNumText;
    private TextView waitingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_suan_detail);
        //读取页面传参
        readIntent();
        //页面
        initViews();
        //请求数据
        loadData();
    }

  /*
    *读取页面传参

        */

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0 rather than an exception.
            phaseId = intent.getIntExtra("phase_id", 0);
        }
    }

    /*
    *初始化页面
     */

    private void initViews() {
        setTitleText("计算详情");

        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.showLoadPage();
        // Retrying from the error page reuses phaseId, so the same phase is requested again.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        formulaText = (TextView) findViewById(R.id.tv_formula);
        formulaAText = (TextView) findViewById(R.id.tv_formula_A);
        formulaANumText = (TextView) findViewById(R.id.tv_formula_A_num);
        formulaBText = (TextView) findViewById(R.id.tv_formula_B);
        formulaBNumText = (TextView) findViewById(R.id.tv_formula_B_num);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_result);
        resultNumText = (TextView) findViewById(R.id.tv_result_number);
        waitingText = (TextView) findViewById(R.id.tv_waitting);
    }

    /*
   *请求数据
    */
    private void loadData() {
        // Showing the loading page here as well covers retries that start from the error page.
        loadView.showLoadPage();
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("goods", "formula");
        params.addBodyParameter("phase_id", phaseId);
        netUtils.postEgoByVolley(activity, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                JiSuanDetailBean jsuandata = null;
                try {
                    jsuandata = gson.fromJson(result, JiSuanDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure or a missing data object gives the plain error page. A transport
                // failure in onError shows the "network error" text instead.
                if (null != jsuandata && null != jsuandata.getData()) {
                    JiSuanDetailBean.JiSuanData data = jsuandata.getData();
                    bindData(data);
                    loadView.showSuccess();
                } else {
                    loadView.showErrorPage();
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                loadView.showErrorPage("网络异常");
            }
        });
    }

    /*
   *页面显示
   */
    private void bindData(JiSuanDetailBean.JiSuanData data) {
        formulaText.setText(data.getFormula());
        formulaAText.setText("=" + data.getFormula_A());
        // The A number is wrapped in a font tag so Html.fromHtml colours it #F9630E, with the "="
        // before it left uncoloured.
        formulaANumText.setText(Html.fromHtml("=<font color=#F9630E >" + data.getFormula_A_num() + " </font>"));
        formulaBText.setText("=" + data.getFormula_B());
        //判空处理，显示不同的文字
        if (TextUtils.isEmpty(data.getFormula_B_phase())) {
            // When formula B has no phase, only "=" is shown and the B number is dropped even if
            // it was sent.
            formulaBNumText.setText("=");
        } else {
            // For example, B number 12345 and phase 2001 render as "=12345 (2001)", with only the
            // number coloured.
            formulaBNumText.setText(Html.fromHtml("=<font color=#F9630E >" + data.getFormula_B_num() + " </font>(" + data.getFormula_B_phase() + ")"));
        }
        // Status 0 hides the result block and shows the waiting text; any other status does the
        // reverse.
        if (data.getStatus() == 0) {
            resultLayout.setVisibility(View.GONE);
            waitingText.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            waitingText.setVisibility(View.GONE);
        }
        // The result number is set whatever the status, so it is already filled in while hidden.
        resultNumText.setText(Html.fromHtml("<font color=#F9630E >" + data.getNumber() + " </font>"));
    }

    /*
  *页面点击事件
  */
    @Override
    public void onClick(View v) {
    }
}
