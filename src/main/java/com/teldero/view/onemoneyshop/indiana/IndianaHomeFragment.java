/*
 * Hosts the Indiana home screen: it requests homepage=index, may show a win dialog, and then adds
 * one child fragment under indiana_content, which receives the same raw response to parse itself.
 * A status of 0 picks IndianaResultFragment and any other status picks IndianaBeginFragment. The
 * LoadView covers loading and failure, and tapping its error page repeats the request. flushData
 * forwards a refresh only to the begin child, because beginFragment is set only on that path.
 */
package com.teldero.view.onemoneyshop.indiana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.IndianaBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.LoginManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.onemoneyshop.activity.MineIndianaHistoryActivity;

public class IndianaHomeFragment extends Fragment implements OnClickListener {
	private Activity activity;
	private FrameLayout contentLayout;
	private View rootView;
	private LoadView loadView;
	private IndianaBeginFragment beginFragment;
	private IndianaResultFragment resultFragment;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept for requests, dialogs and intents; onAttach runs before onCreateView, so it is set
		// before any of them.
		this.activity=activity;
		super.onAttach(activity);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is built and the request sent only once per instance; later calls return the
		// same view without a new request.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_indiana, null);
			initViews();
			loadHomeData();
		}
		return rootView;
	}
	
	/**
	 * 请求夺宝首页数据
	 */
	private void loadHomeData() {
		ApiRequestParams paramsBody=new ApiRequestParams();
		paramsBody.addPublicParameter("homepage", "index");
		new HttpClient2().postEgoByVolley(activity, paramsBody, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Gson gson=new Gson();
				IndianaBean indianaBean=null;
				try {
					indianaBean = gson.fromJson(response,IndianaBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The win check runs before the status branch, so the dialog can appear whichever
				// child follows, and even when the status-0 checks below end on an error page.
				if (indianaBean!=null&&indianaBean.getData()!=null) {
					//是否中奖弹层
					if (indianaBean.getData().getIs_win()!=null) {
						IndianaBean.IndianaData.Is_win is_win=indianaBean.getData().getIs_win();
						showWinDialog(is_win);
					}
					// Status 0 needs a non-empty list and an error other than 1 before the result
					// child is added; each failed check shows the error page and returns before
					// showSuccess.
					if (indianaBean.getData().getStatus()==0) {
						if (indianaBean.getData().getList()==null||indianaBean.getData().getList().size()==0) {
							loadView.showErrorPage();
							return;
						}
						if (indianaBean.getError()==1) {
							if (TextUtils.isEmpty(indianaBean.getMsg())) {
								loadView.showErrorPage();
							}else{
								loadView.showErrorPage(indianaBean.getMsg());
							}
							return;
						}
						showResultFragment(response);
					}else {
						showBeginFragment(response);
					}
					loadView.showSuccess();
				}else{
					loadView.showErrorPage();
				}
			}

			@Override
			public void onError(HttpException error, String msg) {
				// Any network failure shows this fixed text, regardless of msg.
				loadView.showErrorPage("网络连接失败");
			}
		});
	}

	/**
	 * 显示发起夺宝fragment
	 * @param indianaResult
	 */
	private void showBeginFragment(String indianaResult) {
		// The whole response goes into the "indiana_result" argument, and IndianaBeginFragment
		// parses it in initView as its first page.
		beginFragment =new IndianaBeginFragment();
		Bundle bundle=new Bundle();
		bundle.putString("indiana_result",indianaResult);
		beginFragment.setArguments(bundle);
		FragmentManager supportFragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
		if (!beginFragment.isAdded()) {
			fragmentTransaction.add(R.id.indiana_content, beginFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 显示夺宝结果Fragment
	 * @param response
	 */
	private void showResultFragment(String response) {
		// Same argument key as the begin path; IndianaResultFragment parses the string into its
		// own bean type.
		resultFragment =new IndianaResultFragment();
		Bundle bundle=new Bundle();
		bundle.putString("indiana_result",response);
		resultFragment.setArguments(bundle);
		FragmentManager supportFragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
		if (!resultFragment.isAdded()) {
			fragmentTransaction.add(R.id.indiana_content, resultFragment);
			// Like the begin path, commitAllowingStateLoss lets the add go through even if the
			// response arrives after the activity saved its state.
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	private void initViews() {
		TextView title=(TextView) rootView.findViewById(R.id.page_head_title);
		contentLayout = (FrameLayout) rootView.findViewById(R.id.indiana_content);
		loadView =(LoadView) rootView.findViewById(R.id.loadview);
		// Retry switches to the loading page first, then repeats the full request, including the
		// win check.
		loadView.setErrorPageClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadView.showLoadPage();
				loadHomeData();
			}
		});
		loadView.showLoadPage();
	}

	/**
	 * 展示中奖结果弹层
	 */
	private void showWinDialog(IndianaBean.IndianaData.Is_win is_win) {
		// Neither the dialog nor the mark-as-viewed request happens unless both title and phase
		// ids are non-empty.
		if (TextUtils.isEmpty(is_win.getTitle())||TextUtils.isEmpty(is_win.getPhase_ids())) {
			return;
		}
		android.view.LayoutInflater factory = activity.getLayoutInflater();
		View view = LayoutInflater.from(activity).inflate( R.layout.zhongjiang_ego_dialog, null);
		TextView tv_ego_content=(TextView)view.findViewById(R.id.tv_ego_content);
		TextView tv_button_sure=(TextView)view.findViewById(R.id.tv_button_sure);
		// The title is rendered as HTML, so markup in it is styled rather than shown as text.
		tv_ego_content.setText( Html.fromHtml(is_win.getTitle()));
		tv_button_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissDialog();
			}
		});
		DialogUtils.getInstance().showCoustomDialog(activity, view);
		// The ids are reported as soon as the dialog opens, not when the user taps the confirm
		// button.
		markPhasesViewed(is_win.getPhase_ids());
	}

	/**
	 * 标记中奖记录为已读
	 * @param phase_ids
	 */
	private void markPhasesViewed(String phase_ids) {
		// Posts homepage=view with the phase ids as one string; the success response is ignored.
		ApiRequestParams paramsBody=new ApiRequestParams();
		paramsBody.addPublicParameter("homepage", "view");
		paramsBody.addBodyParameter("phase_ids", phase_ids);
		new HttpClient2().postEgoByVolley(activity, paramsBody, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Users who are not logged in get the login flow instead of the history screen.
		if (i == R.id.page_head_function) {
			//跳转到个人历史奖品记录
			if(!AppApplication.getApp().isLogin()){
				LoginManager.getInstence().login(activity);
			}else{
				startActivity(new Intent(activity, MineIndianaHistoryActivity.class));
			}

		}
	}

	/**
	 * Only the begin child refreshes; if the result child is shown, or no response has arrived
	 * yet, this does nothing.
	 */
	public void flushData() {
		if(beginFragment!=null){
			beginFragment.flushData();
		}
	}

}
