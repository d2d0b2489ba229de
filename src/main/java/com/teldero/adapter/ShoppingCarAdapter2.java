/*
 * Shows shopping-cart lines with title, model, price, quantity, stock state and a selection box,
 * and lets the user change quantities and delete lines. Each recycled row keeps its current
 * ShoppingCarEntity in the tags of its delete, check and quantity views, and the plus, minus and
 * delete handlers read it from there rather than from a position. Quantity changes and deletes go
 * through ShopCartManager, and after each success the checked-change listener is called with a
 * null button and false as a signal to recompute. Because that listener is attached when a row is
 * first inflated, setCheckedChangeListener must be called before the list is shown.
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
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ShoppingCarEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.CornerImageView;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.List;

public class ShoppingCarAdapter2 extends BaseListAdapter<ShoppingCarEntity> implements View.OnClickListener{
	private CompoundButton.OnCheckedChangeListener checkedListener;
	/**
	 * Read only while binding, so a change needs a redraw to show on rows already visible.
	 */
	private boolean showDelete;//是否显示删除图标
	
	

	public boolean isShowDelete() {
		return showDelete;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
		return checkedListener;
	}

	public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedListener) {
		this.checkedListener = checkedListener;
	}

	public ShoppingCarAdapter2(Context context) {
		super(context);
	}

	public ShoppingCarAdapter2(Context context, List<ShoppingCarEntity> list,View.OnClickListener listener) {
		super(context, list, listener);
	}

	public ShoppingCarAdapter2(List<ShoppingCarEntity> list, Context context) {
		super(list, context);
	}

	
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ShoppingCarHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_shopping_car,null);
			holder = new ShoppingCarHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ShoppingCarHolder)convertView.getTag();
		}
		ShoppingCarEntity shoppingCarEntity = this.list.get(position);
		bindItem(holder, shoppingCarEntity);
		return convertView;
	}
	
	/**
	 * Built once for each inflated row. All listeners are attached here rather than in bindItem,
	 * so they survive recycling and find their data through numView's tag.
	 */
	private class ShoppingCarHolder {
		TextView deleteView;//删除按钮
		TextView titleView;//标题
		TextView moneyView;//钱
		TextView numView;//数量
		TextView noGoodsView;//缺货
		TextView xinghaoView;//型号
		CheckBox checkBox;//选择
		CornerImageView goodsImageView;//图片
		ImageView minusButton,addButton;

		RelativeLayout imageLayout;
		
		public ShoppingCarHolder(View view){
			deleteView = (TextView)view.findViewById(R.id.text_delete);
			titleView = (TextView)view.findViewById(R.id.text_title);
			moneyView = (TextView)view.findViewById(R.id.text_money);
			numView = (TextView)view.findViewById(R.id.text_num);
			noGoodsView = (TextView)view.findViewById(R.id.text_no_goods);
			xinghaoView = (TextView)view.findViewById(R.id.text_xinghao);
			checkBox = (CheckBox)view.findViewById(R.id.check_select);
			goodsImageView = (CornerImageView)view.findViewById(R.id.image_shop);
			// The image and its container get the same 300 by 300 arguments.
			ScreenUtils.changeViewAuto1080(goodsImageView, 300, 300);
			// Captures the listener held at this moment; a later setCheckedChangeListener does not
			// reach checkboxes already created.
			checkBox.setOnCheckedChangeListener(checkedListener);
			deleteView.setOnClickListener(ShoppingCarAdapter2.this);
			minusButton = (ImageView)view.findViewById(R.id.shop_delete);
			addButton = (ImageView)view.findViewById(R.id.shop_add);
			imageLayout = (RelativeLayout)view.findViewById(R.id.re_image);
			ScreenUtils.changeViewAuto1080(imageLayout, 300, 300);
			// Raises the quantity by one on the server, and sends nothing when the line is out of
			// stock. The request carries only the goods id, line id and new count, so a count of 3
			// becomes a request for 4; the local count and text change only after success, to the
			// value the server returns.
			addButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final ShoppingCarEntity  entity=(ShoppingCarEntity)numView.getTag();
					if(entity!=null){
						if(entity.getGoods_stock()<=0){
							return;
						}
						ShoppingCarEntity shoppingEntity = new ShoppingCarEntity();
						shoppingEntity.setGoods_id(entity.getGoods_id());
						shoppingEntity.setRec_id(entity.getRec_id());
						shoppingEntity.setGoods_number(entity.getGoods_number()+1);
						ShopCartManager.getInstence().editShgoppingCar(context, shoppingEntity, new HttpResponseHandler() {
							
							@Override
							public void onSuccess(String data) {
								entity.setGoods_number(StringUtils.toInt(data));
								numView.setText(data);
								if(checkedListener!=null){
									// A null button with false is the recompute signal, so the
									// listener must tolerate a null view.
									checkedListener.onCheckedChanged(null, false);
								}
								ShopCartManager.getInstence().flushCountNum();
							}
							
							@Override
							public void onError(HttpException arg0, String arg1) {
								// On failure the server's message is shown and the count stays as
								// it was.
								ToastUtils.makeText(R.drawable.handle_fail, arg1);
								
							}
						});;
					}
				}
			});
			// Lowers the quantity by one using the same request and callbacks as the plus button.
			// It stops at 1, so a count of 1 sends nothing, and out-of-stock lines are ignored.
			minusButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final ShoppingCarEntity  entity=(ShoppingCarEntity)numView.getTag();
					if(entity!=null){
						if(entity.getGoods_number()<=1){
							return;
						}
						if(entity.getGoods_stock()<=0){
							return;
						}
						ShoppingCarEntity shoppingEntity = new ShoppingCarEntity();
						shoppingEntity.setGoods_id(entity.getGoods_id());
						shoppingEntity.setRec_id(entity.getRec_id());
						shoppingEntity.setGoods_number(entity.getGoods_number()-1);
						ShopCartManager.getInstence().editShgoppingCar(context, shoppingEntity, new HttpResponseHandler() {
							
							@Override
							public void onSuccess(String data) {
								entity.setGoods_number(StringUtils.toInt(data));
								numView.setText(data);
								if(checkedListener!=null){
									checkedListener.onCheckedChanged(null, false);
								}
								ShopCartManager.getInstence().flushCountNum();
							}
							
							@Override
							public void onError(HttpException arg0, String arg1) {
								ToastUtils.makeText(R.drawable.handle_fail, arg1);
								
							}
						});
					}
				}
			});
		}
	}
	
	/**
	 * Writes one line into a holder. The tags are set before setChecked because a state change
	 * fires the checkbox listener, which then reads the new line from the tag rather than the
	 * recycled one.
	 */
	private void bindItem(ShoppingCarHolder holder, ShoppingCarEntity shoppingCarEntity) {
		holder.deleteView.setTag(shoppingCarEntity);
		holder.checkBox.setTag(shoppingCarEntity);
		holder.numView.setTag(shoppingCarEntity);
		holder.titleView.setText(shoppingCarEntity.getGoods_name());
		holder.xinghaoView.setText(shoppingCarEntity.getXinghao());
		loadNormalImage(holder.goodsImageView, shoppingCarEntity.getGoods_thumb());
		// Only lines in stock can be selected; out-of-stock lines are forced unchecked, disabled
		// and labelled as missing.
		if (shoppingCarEntity.getGoods_stock() > 0) {
			holder.checkBox.setEnabled(true);
			if (shoppingCarEntity.isCheck()) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			 holder.noGoodsView.setVisibility(View.GONE);
		}else{
			holder.checkBox.setEnabled(false);
			holder.checkBox.setChecked(false);
			holder.noGoodsView.setVisibility(View.VISIBLE);
		}
		// Concatenating with an empty string turns both values into text; passing an int straight
		// to setText would be read as a string resource id.
		holder.moneyView.setText(shoppingCarEntity.getShop_price()+"");
		holder.numView.setText(shoppingCarEntity.getGoods_number()+"");
		if(showDelete){
			holder.deleteView.setVisibility(View.VISIBLE);
		}else{
			holder.deleteView.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles only the delete view. After the user confirms the dialog, the line from the tag is
	 * removed through ShopCartManager, the list is redrawn and the listener gets the same
	 * recompute signal. Cancel and a failed removal change nothing here.
	 */
	@Override
	public void onClick(View v) {
		final ShoppingCarEntity goods = (ShoppingCarEntity) v.getTag();
		if(R.id.text_delete==v.getId()){
			DialogUtils.getInstance().showTwoBtnDialog(context,"提示","您确定要从购物车中删除吗？","确定","取消",new DialogUtils.OnDialogTwoBtnClick() {
				
				@Override
				public void onOkClick() {
					ShopCartManager.getInstence().removeShopping(context, goods, new HttpResponseHandler() {
						
						@Override
						public void onSuccess(String data) {
							notifyDataSetChanged();
							if(checkedListener !=null){
								checkedListener.onCheckedChanged(null, false);
							}
						}
						
						@Override
						public void onError(HttpException arg0, String arg1) {
						}
					});
				}
				
				@Override
				public void onCancleClick() {
				}
			});
		}
	}
}
