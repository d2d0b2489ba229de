/*
 * An ImageView that opens a modal VIP offer dialog when tapped. The dialog shows a price text from
 * the app config, a register button and a cancel button. The register button launches
 * PayDetailsActivity with the VIP page URL and a title, then closes the dialog. Both buttons close
 * the dialog through the shared DialogManager singleton.
 */
package com.teldero.customview.imgview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.config.ApiUrls;
import com.teldero.utils.DialogManager;
import com.teldero.view.news.activity.PayDetailsActivity;

import java.util.HashMap;

public class DelADImgView extends ImageView implements View.OnClickListener{
	public DelADImgView(Context context) {
		super(context);
		init(context);
	}
	
	public DelADImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public DelADImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	/**
	 * Set by init, which every constructor calls, so that onClick can pass it to showView.
	 */
	Context context;
	public void init(Context context){
		this.context=context;
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		showView(context);
	}
	
	public void showView(final Context context) {
		if(context == null)return;
		// The context must be an Activity, because this cast throws otherwise; a finishing
		// Activity gets no dialog.
		if(((Activity)context).isFinishing())return;
		
		final View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_newhongbao, null);
		View cancel = layout.findViewById(R.id.iv_cancel);
		TextView money = (TextView) layout.findViewById(R.id.tv_bounds);
		money.setText(AppApplication.getApp().getStringInConfigFile("vip_money",
				"9.8元成为VIP"));
		((TextView) layout.findViewById(R.id.tv_register))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The context passed into showView starts the activity.
						Intent intent = new Intent(context,
								PayDetailsActivity.class);
						intent.putExtra("url", ApiUrls.vipIndexUrl);
						intent.putExtra("title", "星河VIP特权");
						context.startActivity(intent);
						DialogManager.getInstance().dismissCDialog();
					}
				});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().dismissCDialog();
			}
		});
		// Options handed to showCDialog by key: a width of 280, touchOutside set to false, and an
		// animation style.
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("width", 280);
		params.put("touchOutside", false);
		params.put("anim", R.style.dialogWindowAnim2);
		DialogManager.getInstance().showCDialog(layout,context,params);
	}
}
