/*
 * Shows goods cards in a grid from its own channelList rather than the base class list, and
 * getCount and getItem are overridden to read that list. Each card shows the name, the price split
 * into whole and decimal parts, a struck-through market price, a sales count and an image. The
 * bound item is stored on the card under a keyed tag, and a tap reads it back to open the shopping
 * detail screen.
 */
package com.teldero.view.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.ShoppingMallBean;
import com.teldero.bean.ShoppingMallNewBean;
import com.teldero.base.BaseListAdapter;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 套路购物列表数据的adapter
 */
public class ShoppingGridAdapter extends BaseListAdapter<ShoppingMallBean.GoodsType> implements View.OnClickListener {

    /**
     * Backing data for every override here; the base class list is not used by this adapter.
     */
    List<ShoppingMallNewBean.DataBean.ChannelListBean> channelList = new ArrayList<ShoppingMallNewBean.DataBean.ChannelListBean>();
    Context context;

    public ShoppingGridAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 增加
     */
    public void addNewDatas(List<ShoppingMallNewBean.DataBean.ChannelListBean> channelList) {
        // Appends without notifying; the grid shows the new items after a later
        // notifyDataSetChanged.
        this.channelList.addAll(channelList);
    }

    /**
     * 清空
     */
    public void clearDatas() {
        // Clears without notifying, like addNewDatas.
        this.channelList.clear();
    }

    /**
     * 刷新
     */
    public void reloadDatas(List<ShoppingMallNewBean.DataBean.ChannelListBean> newData) {
        // Clear, add and a single notify, so the grid redraws once with only the new data.
        channelList.clear();
        channelList.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item);
            holder.name = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.price = (TextView) convertView.findViewById(R.id.tv_money);
            holder.floatPrice = (TextView) convertView.findViewById(R.id.price_float);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.tv_oldmoney);
            holder.sales = (TextView) convertView.findViewById(R.id.tv_how);
            ScreenUtils.changeViewAuto1280(holder.image, 476, 476);

            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        ShoppingMallNewBean.DataBean.ChannelListBean item = channelList.get(position);
        holder.name.setText(item.getGoods_name());
        /*商品价格处理*/
        String price = item.getGoods_price();
        // The dot is escaped because split takes a regex: "12.50" gives "12" and ".50" with the
        // decimal view shown, "12" gives one part shown whole with the decimal view INVISIBLE, and
        // "1.2.3" also falls to the whole-string branch.
        String[] prices = price.split("\\.");
        if (prices != null && prices.length == 2) {
            holder.floatPrice.setVisibility(View.VISIBLE);
            // A leading space is put before the whole part of the price.
            holder.price.setText(" " + prices[0]);
            holder.floatPrice.setText("." + prices[1]);
        } else {
            holder.floatPrice.setVisibility(View.INVISIBLE);
            holder.price.setText(price);
        }
        // Sets the paint flags to strike-through, so the market price reads as the old price.
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPrice.setText(item.getMarket_price());
        holder.sales.setText(item.getPay_num());
        loadNormalImage(holder.image, DisplayOptions.getWhiteBgOptions(), item.getImg_url());

        // A keyed tag is used because the plain tag already holds the view holder; onClick reads
        // the item back with the same key.
        convertView.setTag(R.id.tag_goods, item);
        convertView.setOnClickListener(this);
        return convertView;

    }

    @Override
    public void onClick(View v) {
        // The goods id and extend type are strings in the bean and are converted with
        // StringUtils.toInt.
        ShoppingMallNewBean.DataBean.ChannelListBean item = (ShoppingMallNewBean.DataBean.ChannelListBean) v.getTag(R.id.tag_goods);
        ShopCartManager.getInstence().jumpToShoppingDetail(context, StringUtils.toInt(item.getGoods_id()), StringUtils.toInt(item.getExtend_type()));
    }

    static class GoodsViewHolder {
        ImageView image; //图片
        TextView name;
        TextView price;
        TextView floatPrice;//价格小数位
        TextView oldPrice;
        TextView sales;
    }

}
