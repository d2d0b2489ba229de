/*
 * Binds shopping-cart entries to list rows, showing name, model, thumbnail, price and quantity,
 * and blocks selection when stock is not positive. Row views are cached in a ViewHolder kept in
 * each row's tag. Each row's entity is also stored as the tag of its delete text, checkbox and
 * quantity text, so the click handlers can find it. Delete asks for confirmation and then calls
 * ShopCartManager. Plus and minus send an edited quantity and apply the returned value on success.
 * After each successful change, the shared checked-change listener is called with a null button
 * and false.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ShoppingCarEntity;
import com.teldero.customview.CornerImageView;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.LogUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.List;

public class ShoppingListAdapter extends AppBaseAdapter<ShoppingCarEntity> implements
		View.OnClickListener {

	/**
	 * Read only in adapterData, so a change takes effect when rows are next bound.
	 */
	private boolean showDelete;
	/**
	 * Attached to each checkbox when its holder is built, and also called directly with a null
	 * button after a delete or a quantity change.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;

	public boolean isShowDelete() {
		return showDelete;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
		return checkedChangeListener;
	}

	public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}

	public ShoppingListAdapter(Context c) {
		super(c);
	}

	public ShoppingListAdapter(Context c, List<ShoppingCarEntity> l, View.OnClickListener click) {
		super(c, l, click);
	}

	public ShoppingListAdapter(List<ShoppingCarEntity> list, Context activity) {
		super(list, activity);
	}
	@Override
	public View creatView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		// A null view means no recycled row is available, so a new one is inflated and its holder
		// is created and cached.
		if (view == null) {
			view = inflater.inflate(R.layout.item_shopping_car, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		adapterData(holder, list.get(position));
		return view;
	}

	private void adapterData(ViewHolder holder, ShoppingCarEntity entity) {
		// Tags are reset on every bind so that a recycled row's handlers act on the entity now
		// shown, not the one shown before.
		holder.deleteText.setTag(entity);
		holder.selectCheck.setTag(entity);
		holder.numText.setTag(entity);
		holder.titleText.setText(entity.getGoods_name());
		holder.modelText.setText(entity.getXinghao());
		loadNormalImage(holder.shopImage, entity.getGoods_thumb());
		// 无库存时不可选中，并显示无货提示
		if(entity.getGoods_stock()>0){
			holder.selectCheck.setEnabled(true);
			// Both states are set explicitly because a recycled checkbox keeps its old state. The
			// listener is already attached, so setChecked fires it whenever the state actually
			// changes.
			if (entity.isCheck()) {
				holder.selectCheck.setChecked(true);
			} else {
				holder.selectCheck.setChecked(false);
			}
			holder.noGoodsText.setVisibility(View.GONE);
		}else{
			holder.selectCheck.setEnabled(false);
			holder.selectCheck.setChecked(false);
			holder.noGoodsText.setVisibility(View.VISIBLE);
		}
		// Concatenating with an empty string turns the value into text before it is shown.
		holder.moneyText.setText(entity.getShop_price() + "");
		holder.numText.setText(entity.getGoods_number() + "");
		if (showDelete) {
			holder.deleteText.setVisibility(View.VISIBLE);
		} else {
			holder.deleteText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the entity stored by adapterData. Only the delete text is handled here.
		final ShoppingCarEntity entity = (ShoppingCarEntity) v.getTag();
		switch (v.getId()) {
			case R.id.text_delete:
				DialogUtils.getInstance().showTwoBtnDialog(context, "提示", "您确定要从购物车中删除吗？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
					@Override
					public void onOkClick() {
						ShopCartManager.getInstence().removeShopping(context, entity, new HttpCallback() {
							@Override
							public void onSuccess(String t) {
								// The listener gets a null button, so it must not rely on its
								// first argument.
								ShoppingListAdapter.this.notifyDataSetChanged();
								if(checkedChangeListener != null){
									checkedChangeListener.onCheckedChanged(null,false);
								}
							}

							@Override
							public void onError(HttpException e, String errorMsg) {
							}
						});
					}

					@Override
					public void onCancleClick() {

					}
				});
				break;
		}
	}

	private class ViewHolder {
		TextView deleteText;
		TextView titleText;
		TextView moneyText;
		TextView numText;
		TextView noGoodsText;
		TextView modelText;
		CheckBox selectCheck;
		CornerImageView shopImage;
		ImageView minusImage;
		ImageView plusImage;
		RelativeLayout imageContainer;
		public ViewHolder(View v) {
			deleteText = (TextView) v.findViewById(R.id.text_delete);
			titleText = (TextView) v.findViewById(R.id.text_title);
			moneyText = (TextView) v.findViewById(R.id.text_money);
			numText = (TextView) v.findViewById(R.id.text_num);
			noGoodsText = (TextView) v.findViewById(R.id.text_no_goods);
			modelText = (TextView) v.findViewById(R.id.text_xinghao);
			selectCheck = (CheckBox) v.findViewById(R.id.check_select);
			shopImage = (CornerImageView) v.findViewById(R.id.image_shop);
			ScreenUtils.changeViewAuto1080(shopImage, 300, 300);
			// Captured when the holder is built, so a listener set afterwards never reaches
			// existing checkboxes.
			selectCheck.setOnCheckedChangeListener(checkedChangeListener);
			deleteText.setOnClickListener(ShoppingListAdapter.this);
			minusImage = (ImageView)v.findViewById(R.id.shop_delete);
			plusImage = (ImageView)v.findViewById(R.id.shop_add);
			imageContainer = (RelativeLayout)v.findViewById(R.id.re_image);
			ScreenUtils.changeViewAuto1080(imageContainer,300,300);
			plusImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reading the quantity text's tag gives whichever entity this recycled row
					// currently shows.
					final ShoppingCarEntity tag = (ShoppingCarEntity) numText.getTag();
					if(tag != null){
						if(tag.getGoods_stock()> 0){
							// Only the goods id, rec id and new count are sent, in a fresh entity.
							// The shown entity changes only after the server confirms, so a count
							// of 2 requests 3 and stays 2 on error.
							final ShoppingCarEntity entity = new ShoppingCarEntity();
							entity.setGoods_id(tag.getGoods_id());
							entity.setRec_id(tag.getRec_id());
							entity.setGoods_number(tag.getGoods_number() +1);
							ShopCartManager.getInstence().editShgoppingCar(context, entity, new HttpCallback() {
								@Override
								public void onSuccess(String data) {
									// The response string is the new count. It is parsed into the
									// entity and shown as returned.
									tag.setGoods_number(LogUtils.toInt(data));
									numText.setText(data);
									if(checkedChangeListener != null){
										checkedChangeListener.onCheckedChanged(null,false);
									}
									// Runs after the local update so the cart count reflects the
									// confirmed quantity.
									ShopCartManager.getInstence().flushCountNum();
								}

								@Override
								public void onError(HttpException error, String s) {
									// On failure the quantity is left unchanged and only a toast
									// with the message is shown.
									ToastUtils.makeText(R.drawable.handle_fail, s);
								}
							});
						}

					}
				}
			});
			minusImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ShoppingCarEntity tag = (ShoppingCarEntity) numText.getTag();
					// A count of 1 does nothing, so this button never requests less than 1. A
					// count of 3 requests 2.
					if(tag != null && tag.getGoods_number() > 1){
						// As with plus, no request is sent when stock is not positive, so
						// out-of-stock rows cannot change quantity.
						if(tag.getGoods_stock()> 0){
							final ShoppingCarEntity entity = new ShoppingCarEntity();
							entity.setGoods_id(tag.getGoods_id());
							entity.setRec_id(tag.getRec_id());
							entity.setGoods_number(tag.getGoods_number() -1);
							ShopCartManager.getInstence().editShgoppingCar(context, entity, new HttpCallback() {
								@Override
								public void onSuccess(String data) {
									tag.setGoods_number(LogUtils.toInt(data));
									numText.setText(data);
									if(checkedChangeListener != null){
										checkedChangeListener.onCheckedChanged(null,false);
									}
									ShopCartManager.getInstence().flushCountNum();
								}

								@Override
								public void onError(HttpException error, String s) {
									ToastUtils.makeText(R.drawable.handle_fail, s);
								}
							});
						}
					}
				}
			});
		}
	}

}
