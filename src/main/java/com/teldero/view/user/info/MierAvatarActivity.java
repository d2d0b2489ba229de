/*
 * Lets the user pick one avatar from a list fetched from the server and save it as their default
 * avatar. initContentViews wires the grid's item clicks and the title bar's right-hand button,
 * then calls loadAvatars, which posts a list request and passes the parsed entries to showAvatars.
 * Tapping an item toggles that item's check mark and selected flag, clears the previous item's,
 * and records the item in selectedAvatar. The right-hand button then runs submitAvatar, which
 * posts the avatar id and user id; on error code 0 it updates the cached user info and leaves the
 * screen. Clicking the error page runs loadAvatars again.
 */
package com.teldero.view.user.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.AccountManager;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.adapter.AvatarAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.base.BaseResponse;
import com.teldero.bean.MierAvatarBean;
import com.teldero.bean.MierAvatarEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

import java.util.List;

public class MierAvatarActivity extends BaseActivity implements View.OnClickListener {

	private LoadView loadView;
	private GridView gridView;
	private AvatarAdapter adapter;
	/**
	 * Most recently tapped grid item; submitAvatar reads its id and avatarUrl.
	 */
	private MierAvatarBean selectedAvatar;
	/**
	 * Item from the previous tap, kept so its flag can be cleared when another item is tapped.
	 */
	private MierAvatarBean previousAvatar;
	/**
	 * Check-mark view of the previous tap, kept so it can be hidden directly when another row is
	 * tapped.
	 */
	private ImageView selectedImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mier_avater);
	}

	@Override
	protected void initContentViews() {
		setTitleText("米尔头像");
		setRightTitleText("完成");
		gridView = (GridView) findViewById(R.id.mier_avatar_gridview);
		loadView = (LoadView) findViewById(R.id.mier_avatar_loadview);
		loadView.setErrorPageClickListener(this);
		rightTv.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedAvatar = (MierAvatarBean) parent.getItemAtPosition(position);
				ImageView iv = (ImageView) view.findViewById(R.id.mieravatar_item_select);
				// Tapping A and then B sets A.selected to false; tapping A twice leaves this to
				// the toggle below.
				if(previousAvatar !=null){
					if(!selectedAvatar.equals(previousAvatar)){
						previousAvatar.selected = false;
					}
				}
				// The check mark's current visibility decides the toggle, so a second tap on the
				// same item hides it and clears its flag.
				if(iv.getVisibility()==View.VISIBLE){
					iv.setVisibility(View.GONE);
					selectedAvatar.selected = false;
					
				}else{
					iv.setVisibility(View.VISIBLE);
					selectedAvatar.selected = true;
				}
				if (selectedImageView != null && !selectedImageView.equals(iv)) {
					selectedImageView.setVisibility(View.GONE);
				}
				selectedImageView = iv;
				previousAvatar = selectedAvatar;
				// The adapter is null only until the first successful load, so a tap before then
				// updates the views without a redraw.
				if(adapter !=null){
					adapter.notifyDataSetChanged();
				}
			}
		});
		loadAvatars();
	}

	private void loadAvatars() {
		// Called both on first show and on retry from the error page, so the loading page is shown
		// again each time.
		loadView.setVisibility(View.VISIBLE);
		loadView.showLoadPage();
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Avatar", "list");
		HttpClient2 httpClient2 = new HttpClient2();
		httpClient2.post(params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException error, String msg) {
				loadView.showErrorPage();
			}

			@Override
			public void onSuccess(String result) {
				// An empty body, a parse exception (entity stays null) and an empty list all end
				// on the same no-data error page.
				if (result != null && !TextUtils.isEmpty(result)) {
					MierAvatarEntity entity = null;
					try{
						entity = JSON.parseObject(result, MierAvatarEntity.class);
					}catch (Exception e) {
						e.printStackTrace();
					}
					if(entity !=null && entity.data !=null && entity.data.size()>0){
						loadView.showSuccess();
						gridView.setVisibility(View.VISIBLE);
						showAvatars(entity.data);
					}else{
						loadView.showErrorPage(getString(R.string.no_data));
					}
				}else{
					loadView.showErrorPage(getString(R.string.no_data));
				}
			}
		});
	}
	
	/**
	 * The first successful load creates and attaches the adapter; later loads, such as retries,
	 * swap its data in place.
	 */
	private void showAvatars(List<MierAvatarBean> avatars){
		if(adapter == null){
			adapter = new AvatarAdapter(avatars, this);
			gridView.setAdapter(adapter);
		}else{
			adapter.setDatas(avatars);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.error_page:
				loadAvatars();
				break;
			case R.id.page_head_function:
				// Guards submitAvatar, which reads selectedAvatar without a null check of its own.
				if(selectedAvatar !=null){
					submitAvatar();
				}else{
					ToastUtils.makeText("请选择头像");
				}
			default:
				break;
		}
	}

	private void submitAvatar() {
		// The dialog stays up until one of the two callbacks dismisses it.
		DialogUtils.getInstance().showProgressDialog(this,"正在修改");
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("avatar", "edit_default_avatar");
		params.addBodyParameter("avatar_id", selectedAvatar.id);
		params.addBodyParameter("user_id", AppApplication.getApp().getUserId_2());
		HttpClient2 httpClient2 = new HttpClient2();
		httpClient2.post(params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException error, String msg) {
				DialogUtils.getInstance().dismissProgressDialog();
				ToastUtils.makeText("修改失败！");
			}

			@Override
			public void onSuccess(String result) {
				DialogUtils.getInstance().dismissProgressDialog();
				if (result != null && !TextUtils.isEmpty(result)) {
					BaseResponse entity = JSON.parseObject(result, BaseResponse.class);
					// Only error code 0 counts as success; any other code shows the failure toast
					// and keeps the screen open.
					if(entity.getError()==0){
						ToastUtils.makeText("修改成功！");
						if (AppApplication.getApp().getUserInfo() != null) {
							// Resets the titleAvatarLoaded flag along with the cached user info.
							AppConstants.titleAvatarLoaded = false;
							AccountInformation accountInformation = AccountManager.getInstance(MierAvatarActivity.this)
									.getCurrLoginedAccountInfo(MierAvatarActivity.this);
							// The image URL is copied only when account information is present.
							if (accountInformation != null) {
								AppApplication.getApp().getUserInfo().setAccountInformation(accountInformation);
								AppApplication.getApp().getUserInfo().setUserImg(selectedAvatar.avatarUrl);
							}
						}
						onBackPressed();
					}else{
						ToastUtils.makeText("修改失败！");
					}
				} 
			}
		});
	}
}
