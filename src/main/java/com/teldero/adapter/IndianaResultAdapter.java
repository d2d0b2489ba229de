/*
 * Binds each result record to a reusable list row. creatView inflates the row layout only when no
 * row is recycled, caches its child views in a holder stored as the view's tag, and on every call
 * fills the image, phase label, purchase count, lucky number and time from the record at that
 * position. The winner line and a success badge depend on whether the record's user id equals the
 * current user's id held by the application object. Records are read from the list kept by
 * BaseListAdapter, so the constructor's list must hold ResultBean items.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.IndianaResultBean;
import com.teldero.customview.CornerImageView;

import java.util.List;

public class IndianaResultAdapter extends BaseListAdapter implements OnClickListener {

    /**
     * Holds the row's child views so recycled rows skip findViewById; one instance exists per
     * inflated row, kept in the row's tag.
     */
    private class IndianaResultViewHolder {
        CornerImageView icon;
        TextView        titleText;
        TextView        buyText;
        TextView        numberText;
        TextView        timeText;
        TextView        tagText;

        ImageView       successIcon;
    }

    public IndianaResultAdapter(List<IndianaResultBean.IndianaResultData.ResultBean> list, Context context) {
        super(list, context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        IndianaResultViewHolder indianaResultViewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views looked up once; otherwise the holder saved in the tag at creation is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.indiana_result_item, null);
            indianaResultViewHolder = new IndianaResultViewHolder();
            indianaResultViewHolder.icon = (CornerImageView) convertView.findViewById(R.id.iv_icon);
            indianaResultViewHolder.successIcon = (ImageView) convertView.findViewById(R.id.indiana_success);
            indianaResultViewHolder.tagText = (TextView) convertView.findViewById(R.id.tv_icon_tag);
            indianaResultViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_text1);
            indianaResultViewHolder.buyText = (TextView) convertView.findViewById(R.id.tv_text2);
            indianaResultViewHolder.numberText = (TextView) convertView.findViewById(R.id.tv_text3);
            indianaResultViewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_text4);

            convertView.setTag(indianaResultViewHolder);
        } else {
            indianaResultViewHolder = (IndianaResultViewHolder) convertView.getTag();
        }
        // The cast is needed because the base class is used without a type argument; an element of
        // another type would throw ClassCastException here.
        IndianaResultBean.IndianaResultData.ResultBean indianaresultBean = (IndianaResultBean.IndianaResultData.ResultBean) list.get(position);
        loadSmallImage(indianaresultBean.getImg_url(), indianaResultViewHolder.icon);
        indianaResultViewHolder.tagText.setText("第" + indianaresultBean.getPhase_sn() + "期");
        // Html.fromHtml renders the font tag, so only the value after the fixed label is colored;
        // a buy count of 3, for example, shows the label in the default color and 3 in the font
        // color.
        indianaResultViewHolder.buyText.setText(Html.fromHtml("购买份数：" +"<font color=#F9630E>"+ indianaresultBean.getBuy()+"</font>"));
        indianaResultViewHolder.numberText.setText(Html.fromHtml("幸运号码：" +"<font color=#333333>"+ indianaresultBean.getNumber()+"</font>"));
        indianaResultViewHolder.timeText.setText(Html.fromHtml("夺宝时间：" +"<font color=#333333>"+ indianaresultBean.getDatetime()+"</font>"));


        // Both branches set the title and the badge visibility, so a recycled row never keeps the
        // other case's state; equals is called on the current user id, so that id must not be
        // null.
        if (AppApplication.getApp().getCurrentUserId().equals(indianaresultBean.getUser_id())) {
            indianaResultViewHolder.titleText.setText(Html.fromHtml("获奖用户："+"<font color=#1676BD>自己</font>"));
            indianaResultViewHolder.successIcon.setImageResource(R.drawable.list_success_icon);
            indianaResultViewHolder.successIcon.setVisibility(View.VISIBLE);

        }else{
            // the nickname is user input, so it is escaped before being parsed as HTML
            indianaResultViewHolder.titleText.setText(Html.fromHtml("获奖用户："+"<font color=#1676BD>"+TextUtils.htmlEncode(String.valueOf(indianaresultBean.getNick_name()))+"</font>"));
            indianaResultViewHolder.successIcon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
