/*
 * Lets a logged-in user rate and review one shop goods item and submit the review to the server.
 * onCreate reads the order and goods identifiers from the launching Intent, copies the user's
 * profile fields, binds the views and shows the goods image and name. The rating bar keeps the
 * rating field current, and a tap on the title bar's submit text runs validation and then
 * submitComment. On a successful reply the activity sets result code 1 for its caller and
 * finishes; any other reply leaves the user on this screen with a toast.
 */
package com.teldero.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.HttpBaseResponseData;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.AppManager;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

/**
 * 商城商品评价
 */
public class ShoppingCommitPJActivity extends BaseActivity implements View.OnClickListener {
	private String orderId;
	private TextView goodsNameText;
	private EditText commentEdit;
	private String goodsId;
	private String goodsName;
	private String goodsThumb;
	private ImageView commentImg;
	private RatingBar ratingBar;
	/**
	 * Starts at 5 to match the rating bar's initial setRating(5); a value of 0 means no star is
	 * chosen and blocks submission.
	 */
	private int rating = 5;
	private String userName = "";
	private String nickname = "";
	private String userAvatar =  "";
	private String content = "";
	private String recId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_pingjia);
		setTitleText("评价");
		setRightTitleText("提交");
		orderId = getIntent().getStringExtra("order_id");
		goodsId = getIntent().getStringExtra("goods_id");
		goodsName = getIntent().getStringExtra("goods_name");
		goodsThumb = getIntent().getStringExtra("goods_thumb");
		recId = getIntent().getStringExtra("rec_id");

		// getUserInfo is only read after this check, so a logged-out user leaves before any views
		// are bound.
		if(!AppApplication.getApp().isLogin()){
			finish();
			return;
		}

		nickname = AppApplication.getApp().getUserInfo().getNickname();
		userName = AppApplication.getApp().getUserInfo().getUserName();
		userAvatar = AppApplication.getApp().getUserInfo().getUserImg();

		rightTv.setOnClickListener(this);
		initViews();
		showGoodsInfo();
	}

	private void showGoodsInfo() {
		imageAsyncTask.loadSmallImage(commentImg, goodsThumb);
		goodsNameText.setText(goodsName);
	}

	private void initViews() {
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		commentEdit = (EditText) findViewById(R.id.commit_edittext);
		commentImg = (ImageView) findViewById(R.id.commit_img);
		goodsNameText = (TextView) findViewById(R.id.commit_goodsname);
		ratingBar.setRating(5);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The float rating is truncated, so 3.5 stars becomes 3 and 0.5 becomes 0, which
				// onClick then rejects.
				ShoppingCommitPJActivity.this.rating = (int) rating;
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order: stars first, then non-empty text, and only when both pass is the
		// text stored in content and the request sent.
		case R.id.page_head_function://提交
				if(rating == 0){
					ToastUtils.makeText("请评星");
					return;
				}
			if(TextUtils.isEmpty(commentEdit.getText().toString())){
				ToastUtils.makeText("还没有输入内容哦！");
				return;
			}
			content = commentEdit.getText().toString();
			submitComment();
			break;
		default:
		}

	}

	private void submitComment() {
		// Each outcome path below dismisses this dialog: network error, success and server
		// failure.
		DialogUtils.getInstance().showProgressDialog(this);
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Goods", "commentAdd");
		params.addBodyParameter("goods_id", goodsId);
		params.addBodyParameter("comment_type", "0");
		params.addBodyParameter("user_name", nickname);
		params.addBodyParameter("user_avatar", userAvatar);
		params.addBodyParameter("content",content);
		params.addBodyParameter("comment_rank", rating + "");
		// Appending "" turns orderId into a String for the body parameter.
		params.addBodyParameter("order_id", orderId + "");
		params.addBodyParameter("rec_id", recId);
		new HttpClient2().post_shop(params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException error, String msg) {
				DialogUtils.getInstance().dismissProgressDialog();
				ToastUtils.makeText(R.drawable.handle_fail,"没有可用的网络");
			}

			@Override
			public void onSuccess(String result) {
				HttpBaseResponseData responseData = null;
				// A reply that cannot be parsed leaves responseData null, which the branch below
				// treats as a failure.
				try {
					responseData = JSONObject.parseObject(result, HttpBaseResponseData.class);
				}catch (Exception ex){
					ex.printStackTrace();
				}
				if (responseData != null && responseData.error == 0) {
					DialogUtils.getInstance().dismissProgressDialog();
					ToastUtils.makeText(R.drawable.handle_success,"提交成功");
					Intent intent = new Intent(ShoppingCommitPJActivity.this,
							ShoppingOrderDaiPJActivity.class);
					// Result code 1 tells the caller the review was saved; the Intent only names
					// the target class and carries no extras.
					setResult(1, intent);
					AppManager.getAppManager().finishActivity();

				} else {
					// Falls back to a generic toast when the reply could not be parsed or carries
					// no msg, and otherwise shows the server's own text.
					if(responseData == null || TextUtils.isEmpty(responseData.msg)){
						ToastUtils.makeText("没有可用的网络");
					}else {
						ToastUtils.makeText(responseData.msg);
					}
					DialogUtils.getInstance().dismissProgressDialog();
				}
			}
		});
	}

}
