/*
 * Shows a fixed, non-refreshing list parsed once from the IndianaResultBean JSON passed in the
 * "indiana_result" argument. The header holds an optional description and a row leading to the
 * ShaiDan screen, and the footer opens the history screen. bindResult runs right after initView
 * has created the header, adapter and results, so everything it writes to exists. Tapping a data
 * row opens the detail screen with its phase id converted to int.
 */
package com.teldero.view.onemoneyshop.indiana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldero.adapter.IndianaResultAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.IndianaResultBean;
import com.teldero.view.onemoneyshop.activity.IndianaHistoryActivity;
import com.teldero.view.onemoneyshop.activity.IndianaShaiDanActivity;
import com.teldero.view.onemoneyshop.activity.OneShopDetailActivity;
import com.teldero.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝结果fragment
 */
public class IndianaResultFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Set in onAttach before super and used as the context for the header, footer and row intents.
	 */
	private Activity activity;
	private View rootView;
	private ListView listView;
	private String resultJson;
	TextView descriptionView;
	private IndianaResultAdapter adapter;
	private List<IndianaResultBean.IndianaResultData.ResultBean> results;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if(arguments!=null){
			resultJson=arguments.getString("indiana_result");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity=activity;
		super.onAttach(activity);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built and bound once per instance; later calls return it unchanged, so
		// bindResult never appends the same rows twice.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_mine_comment, null);
			listView = (ListView) rootView.findViewById(R.id.mine_listveiw);
			listView.setOnItemClickListener(this);
			initView();
			bindResult(resultJson);
		}
		return rootView;
	}

	/**
	 * Header and footer are added before setAdapter, and results must exist before bindResult
	 * appends to it.
	 */
	public void initView() {
		initHeader();
		initFooter();
		results = new ArrayList<>();
		adapter = new IndianaResultAdapter(results, context);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化菜单脚布局
	 */
	private void initFooter() {
		View view = LayoutInflater.from(context).inflate(R.layout.indiana_result_foot,null);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入夺宝历史记录
				startActivity(new Intent(activity,IndianaHistoryActivity.class));
			}
		});
		listView.addFooterView(view);
	}

	/**
	 * 初始化菜单头布局
	 */
	private void initHeader() {
		View view = LayoutInflater.from(context).inflate(R.layout.indiana_result_head, null);
		descriptionView =(TextView) view.findViewById(R.id.tv_head_content);
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_gotoshai);
		relativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入晒单
				Intent intent = new Intent(context, IndianaShaiDanActivity.class);
				startActivity(intent);
			}
		});
		listView.addHeaderView(view);

	}
	/**
	 * 绑定首页UI数据
	 * @param s
	 */
	private void bindResult(String s) {
		// Sets the header description and appends the parsed rows to results, which is still empty
		// here, then notifies the adapter.
		Gson gson = new Gson();
		IndianaResultBean resultBean = null;
		try {
			resultBean = gson.fromJson(s, IndianaResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setDescription(resultBean.getData().getDesc());
		List<IndianaResultBean.IndianaResultData.ResultBean> list = resultBean.getData().getList();
		results.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置头布局的描述文字
	 * @param s
	 */
	private void setDescription(String s) {
		// An empty or null description hides the TextView instead of showing blank space in the
		// header.
		if(TextUtils.isEmpty(s)){
			descriptionView.setVisibility(View.GONE);
		}else{
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(s);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One header row sits before the data: position 1 is results[0], and with 5 results the
		// footer at position 6 gives i = 5 and is ignored.
		int i =position-1;
		// 头布局和脚布局不对应数据项
		if (i < 0 || i >= results.size()) {
			return;
		}
		IndianaResultBean.IndianaResultData.ResultBean resultBean = results.get(i);
		//跳转到商品详情
		Intent intent =new Intent(activity,OneShopDetailActivity.class);
		// OneShopDetailActivity reads the phase id as an int.
		intent.putExtra("intent_phase_id", StringUtils.toInt(resultBean.getPhase_id()));
		startActivity(intent);
	}

}
