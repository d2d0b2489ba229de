/*
 * Lists past participation rows per BeginBean and handles three row actions. creatView picks
 * sections by status: 0 and 1 show the in-progress block, and any other value shows the result
 * block. That block has the winner and an ll_gotishai entry, whose label and visibility depend on
 * is_me and on the win's is_sun. Each click first stores the row's bean in selectedBean. It then
 * does one of three things: fetches the user's numbers with requestMyNumbers and shows them in a
 * dialog backed by IndianaNumberAdapter, opens the phase detail, or opens either the share detail
 * or a new-post screen. A Handler hides the pop hint four seconds after it appears.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.EgoMyNumberBean;
import com.teldero.bean.IndianaBeginBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.OneMoneyShopProgressBar;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.circle.activity.SendArticleActivity;
import com.teldero.view.onemoneyshop.activity.OneShopDetailActivity;
import com.teldero.view.onemoneyshop.activity.ShaiDanDetailActivity;

import java.util.List;

public class IndianaHistoryAdapter extends BaseListAdapter<IndianaBeginBean.IndianaBeginData.BeginBean> implements OnClickListener {

	/**
	 * Bean of the most recently clicked row. It is set at the start of onClick and exposed through
	 * getBeginBean and setBeginBean.
	 */
	private IndianaBeginBean.IndianaBeginData.BeginBean selectedBean;
	/**
	 * The no-argument Handler is bound to the Looper of the thread that creates the adapter.
	 * Message code 0 carries a LinearLayout in obj and hides it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) { // 判断消息码是否为0
				LinearLayout layout = (LinearLayout) msg.obj;
				layout.setVisibility(View.GONE);
			}
		}
	};

	public IndianaHistoryAdapter(List<IndianaBeginBean.IndianaBeginData.BeginBean> datalist, Context c) {
		super(datalist, c);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		IndianaHistoryHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.indiana_history_item, null);
			holder = new IndianaHistoryHolder();
			holder.image = (CornerImageView) convertView.findViewById(R.id.iv_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.progressBar = (OneMoneyShopProgressBar) convertView.findViewById(R.id.shop_progressbar);
			holder.total = (TextView) convertView.findViewById(R.id.tv_sum);
			holder.number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.join = (TextView) convertView.findViewById(R.id.tv_join);
			holder.seeButton = (TextView) convertView.findViewById(R.id.tv_button_see);
			holder.gotoButton = (TextView) convertView.findViewById(R.id.tv_button_goto);
			holder.winning = (TextView) convertView.findViewById(R.id.tv_Winning);
			holder.shaiImage = (ImageView) convertView.findViewById(R.id.iv_shai);
			holder.shaiText = (TextView) convertView.findViewById(R.id.tv_gotoshai);
			holder.winningLayout =(RelativeLayout) convertView.findViewById(R.id.rl_winning);
			holder.gotoShaiLayout = (LinearLayout) convertView.findViewById(R.id.ll_gotishai);
			holder.egoShaiPopLayout = (LinearLayout) convertView.findViewById(R.id.ll_egoshaipop);
			holder.remainder = (TextView) convertView.findViewById(R.id.tv_remainder_num);
			holder.indianaIngLayout =  (RelativeLayout) convertView.findViewById(R.id.rl_indiana_ing);
			convertView.setTag(holder);
		} else {
			holder = (IndianaHistoryHolder) convertView.getTag();
		}
		IndianaBeginBean.IndianaBeginData.BeginBean bean = list.get(position);
		loadSmallImage(bean.getImg_url(), holder.image);
		holder.title.setText(bean.getTitle());
		holder.number.setText(Html.fromHtml("期号：<font color=#222222>"+bean.getPhase_sn()+"</font>"));
		holder.join.setText(Html.fromHtml("参与：<font color=#222222>"+bean.getBuy()+"份</font>"));

		// The hint is hidden on every bind so a recycled row does not keep it. Only the own-win,
		// not-yet-shared case below shows it again.
		holder.egoShaiPopLayout.setVisibility(View.GONE);


		// Statuses 0 and 1 share the in-progress layout and differ only in the goto button's text.
		if (bean.getStatus() == 0) {
			holder.winningLayout.setVisibility(View.GONE);
			holder.indianaIngLayout.setVisibility(View.VISIBLE);
			holder.gotoButton.setText("继续夺宝");
		} else if (bean.getStatus() == 1) {
			holder.winningLayout.setVisibility(View.GONE);
			holder.indianaIngLayout.setVisibility(View.VISIBLE);
			holder.gotoButton.setText("等待揭晓");
		} else {
			holder.winningLayout.setVisibility(View.VISIBLE);
			holder.indianaIngLayout.setVisibility(View.GONE);


			// is_me == 1 marks a win by the current user. The entry then either invites sharing
			// (is_sun 0) or links to the existing share.
			if (bean.getIs_me() == 1) {
				if(bean.getWin()!=null){
					holder.gotoShaiLayout.setVisibility(View.VISIBLE);
					if(bean.getWin().getIs_sun()==0){
						holder.shaiImage.setImageResource(R.drawable.inside_photo_icon);
						holder.shaiImage.setVisibility(View.VISIBLE);
						holder.shaiText.setText("晒战利品");
						holder.gotoShaiLayout.setTag(R.id.tag_three,"晒战利品");

						holder.egoShaiPopLayout.setVisibility(View.VISIBLE);
						// The message holds the layout view itself, not a position. After 4000 ms
						// that view is hidden, whichever row it is bound to by then.
						Message message = Message.obtain();
						message.what = 0;
						message.obj = holder.egoShaiPopLayout;
						handler.sendMessageDelayed(message, 4000);
					}else{
						holder.shaiImage.setVisibility(View.GONE);
						holder.shaiText.setText("去围观");
						holder.gotoShaiLayout.setTag(R.id.tag_three,"去围观");
					}
				}else{
					holder.gotoShaiLayout.setVisibility(View.GONE);
				}
			}else{
				if(bean.getWin()!=null){
					holder.gotoShaiLayout.setVisibility(View.VISIBLE);
					// Another user's win that has not been shared shows no entry at all.
					if(bean.getWin().getIs_sun()==0){
						holder.gotoShaiLayout.setVisibility(View.GONE);
					}else{
						holder.shaiImage.setVisibility(View.GONE);
						holder.shaiText.setText("去围观");
						holder.gotoShaiLayout.setTag(R.id.tag_three,"去围观");
					}
				}else{
					holder.gotoShaiLayout.setVisibility(View.GONE);
				}

			}
		}
		
		// Tags are set after the branches for every row, so onClick always finds this row's bean,
		// even on views that were hidden.
		holder.seeButton.setTag(R.id.tag_goods, bean);
		holder.gotoButton.setTag(R.id.tag_goods, bean);
		holder.gotoShaiLayout.setTag(R.id.tag_goods, bean);

		// Same progress rule as the counts: total minus surplus sold out of total.
		holder.progressBar.setImageVisible();
		holder.progressBar.setProgress(bean.getTotal() - bean.getSurplus(), bean.getTotal());
		holder.total.setText("总需"+bean.getTotal());
		holder.remainder.setText(Html.fromHtml("剩余<font color=#F9630E>"+bean.getSurplus()+"</font>"));
		// Rows without a win object get an empty winner text, so a recycled row does not show the
		// previous winner.
		if (bean.getWin() != null) {
			holder.winning.setText(Html.fromHtml("获奖者<font color=#F9630E>"+bean.getWin().getNick_name()+"</font>"));
		} else {
			holder.winning.setText("");
		}

		holder.seeButton.setOnClickListener(IndianaHistoryAdapter.this);
		holder.gotoButton.setOnClickListener(IndianaHistoryAdapter.this);
		holder.gotoShaiLayout.setOnClickListener(IndianaHistoryAdapter.this);

		return convertView;
	}

	private class IndianaHistoryHolder {
		CornerImageView image;
		TextView title;
		TextView number;
		TextView join;
		TextView seeButton;
		TextView gotoButton;
		OneMoneyShopProgressBar progressBar;
		TextView total;
		TextView remainder;
		TextView winning;
		TextView shaiText;
		ImageView shaiImage;
		LinearLayout gotoShaiLayout;
		LinearLayout egoShaiPopLayout;
		RelativeLayout indianaIngLayout;
		RelativeLayout winningLayout;
	}

	public IndianaBeginBean.IndianaBeginData.BeginBean getBeginBean() {
		return selectedBean;
	}

	public void setBeginBean(IndianaBeginBean.IndianaBeginData.BeginBean beginBean) {
		this.selectedBean = beginBean;
	}

	@Override
	public void onClick(View v) {
		// creatView puts a tag_goods bean on all three clickable views, so selectedBean is this
		// row's bean before the switch runs.
		selectedBean = (IndianaBeginBean.IndianaBeginData.BeginBean) v.getTag(R.id.tag_goods);
		int id = v.getId();
		switch (id) {
		case R.id.tv_button_see:
			requestMyNumbers(selectedBean.getPhase_id());
			break;
		case R.id.tv_button_goto:
			Intent intent = new Intent(context, OneShopDetailActivity.class);
			intent.putExtra("intent_phase_id", selectedBean.getPhase_id());
			((Activity) context).startActivity(intent);
			break;
		case R.id.ll_gotishai:
			String shaiString = (String) v.getTag(R.id.tag_three);
			// Only the exact "去围观" label opens the share detail with sun_id. Any other tag,
			// including none, opens SendArticleActivity for a result with request code 100 and the
			// phase id.
			if("去围观".equals(shaiString)){
				Intent intent2 = new Intent(context, ShaiDanDetailActivity.class);
				intent2.putExtra("sid", selectedBean.getWin().getSun_id());
				((Activity) context).startActivity(intent2);
			}else{
				Intent intent2 = new Intent(context, SendArticleActivity.class);
				intent2.putExtra("fromindiana",true);
				intent2.putExtra("indiana_phase_id",selectedBean.getPhase_id());
				((Activity) context).startActivityForResult(  intent2,100);
				((Activity) context).overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
			}
			break;
		default:
			break;
		}
	}

	private void requestMyNumbers(int phaseId) {



		// The progress dialog opens before the request, and every success and error branch below
		// dismisses it.
		DialogUtils.getInstance().showProgressDialog(context);

		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("goods", "number");
		params.addBodyParameter("phase_id", phaseId);
		HttpClient2 http = new HttpClient2();

		http.postEgoByVolley(
				context,
				params,
				new HttpResponseHandler() {

					@Override
					public void onSuccess(String result) {
						EgoMyNumberBean bean = null;
						Gson gson = new Gson();
						try {

							// A parse failure is caught here and leaves bean null, which the check
							// below treats like missing data.
							bean = gson.fromJson(result, EgoMyNumberBean.class);

						} catch (Exception e) {
							e.printStackTrace();
						}
						// There are three outcomes: no usable data gives a generic toast, error 0
						// shows the numbers dialog, and any other error shows the server message
						// or the generic toast if it is empty.
						if (bean == null || bean.getData() == null) {
							ToastUtils.makeText("网络异常");
							DialogUtils.getInstance().dismissProgressDialog();
						} else if (bean.getError() == 0) {
							DialogUtils.getInstance().dismissProgressDialog();
							showNumberDialog(bean.getData().getList());
						} else {
							if (TextUtils.isEmpty(bean.getMsg())) {
								ToastUtils.makeText("网络异常");
							} else {
								ToastUtils.makeText(bean.getMsg());
							}
							DialogUtils.getInstance().dismissProgressDialog();
						}
					}

					@Override
					public void onError(HttpException error, String msg) {
						DialogUtils.getInstance().dismissProgressDialog();
						ToastUtils.makeText("网络异常");
					}
				});
	}

	/**
	 * Builds the numbers dialog view, fills its ListView with the strings, and closes the dialog
	 * from the text_ok button.
	 */
	private void showNumberDialog(List<String> dataList) {
		View view = getInflater().inflate(R.layout.dialog_indiana_num, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		IndianaNumberAdapter adapter = new IndianaNumberAdapter(context, dataList);
		listView.setAdapter(adapter);

		view.findViewById(R.id.text_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissDialog();
			}
		});
		DialogUtils.getInstance().showCoustomDialog(context, view);

	}

}
