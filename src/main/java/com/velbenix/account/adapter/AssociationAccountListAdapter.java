/*
 * Backs a list view with one row per linked third-party account, showing the platform's name and
 * icon, the account's info text and whether it is linked. The list passed in is held by reference,
 * and a null list yields zero rows.
 */
package com.velbenix.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbenix.account.R;
import com.velbenix.account.entity.ItemAssAccList;

import java.util.List;

public class AssociationAccountListAdapter extends BaseAdapter {

    private List<ItemAssAccList> items;
    private Context context;

    public AssociationAccountListAdapter(Context context, List<ItemAssAccList> itemDatas) {
        this.context = context;
        this.items = itemDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows nothing instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the row order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, without using convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ass_acc, null);

        TextView accName = (TextView) view.findViewById(R.id.ass_acc_name);
        TextView accNickname = (TextView) view.findViewById(R.id.ass_acc_nickname);
        TextView accStatus = (TextView) view.findViewById(R.id.ass_acc_status);
        ImageView accIcon = (ImageView) view.findViewById(R.id.ass_acc_icon);

        // Platform codes are 1 for QQ, 2 for Weibo and 4 for WeChat, and there is no case 3. Any
        // other value leaves the name and icon as the layout sets them.
        switch (items.get(position).acc_platform) {
            case 1: //QQ
                accName.setText("QQ");
                accIcon.setBackgroundResource(R.drawable.ic_acc_cor_qq);
                break;
            case 2://微博
                accName.setText("微博");
                accIcon.setBackgroundResource(R.drawable.ic_acc_cor_sina);
                break;
            case 4://微信
                accName.setText("微信");
                accIcon.setBackgroundResource(R.drawable.ic_acc_cor_weixin);
                break;
        }

        accNickname.setText(items.get(position).association_info);

        // State 0 means not linked and uses the primary color. Any other value, for example 1,
        // counts as linked and uses the default text color.
        if (items.get(position).association_state == 0) {
            accStatus.setText("未关联");
            accStatus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            accStatus.setText("已关联");
            accStatus.setTextColor(context.getResources().getColor(R.color.colorTextDefault));
        }

        return view;
    }
}
