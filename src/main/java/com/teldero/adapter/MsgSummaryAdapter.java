/*
 * Lists message summaries, one row per BaseMsgSummaryData, showing a service logo, service name,
 * last message with its time, and a red unread marker. creatView reuses a row with its holder and
 * passes it to bindViewHolder. bindViewHolder reads the item's business info entity and hides the
 * row's inner layout when the entity can't be obtained.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.BaseMsgSummaryBizInfoData;
import com.teldero.bean.BaseMsgSummaryData;

import java.util.List;

public class MsgSummaryAdapter extends BaseListAdapter<BaseMsgSummaryData> {

    /**
     * The three constructors forward to the matching BaseListAdapter constructors; one also passes
     * a click listener through.
     */
    public MsgSummaryAdapter(Context context) {
        super(context);

    }

    public MsgSummaryAdapter(Context context, List<BaseMsgSummaryData> dataList, View.OnClickListener listener) {
        super(context, dataList, listener);

    }

    public MsgSummaryAdapter(List<BaseMsgSummaryData> dataList, Context context) {
        super(dataList, context);

    }

    @Override
    public View creatView(int i, View view, ViewGroup parent) {
        MsgSummaryViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.msg_cen_item, null);
            holder = new MsgSummaryViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MsgSummaryViewHolder) view.getTag();
        }

        bindViewHolder(holder, i);
        return view;
    }


    private void bindViewHolder(MsgSummaryViewHolder vh, int position) {

        BaseMsgSummaryBizInfoData entity = null;
        // The lookup is wrapped so that any exception, including an out-of-range position, leaves
        // entity null and takes the hiding branch instead of throwing out of the list.
        try {
            entity = list.get(position).getBizInfoEntity();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (entity != null) {
            loadSmallImage(entity.service_logo, vh.logo);
            // The red marker uses INVISIBLE rather than GONE so the row keeps its layout;
            // unread_count 3 shows it and 0 hides it.
            if (list.get(position).unread_count > 0) {
                vh.unreadRed.setVisibility(View.VISIBLE);
            } else {
                vh.unreadRed.setVisibility(View.INVISIBLE);
            }
            // The numeric count stays hidden on every bind, so only the marker signals unread
            // messages.
            vh.unreadCount.setVisibility(View.GONE);
            vh.serviceName.setText(entity.service_name);
            vh.lastMsgTime.setText(entity.update_time);
            vh.lastMsg.setText(entity.msg);
        } else {
            // A missing entity hides the inner mci_layout, not the row view returned to the list.
            vh.layout.setVisibility(View.GONE);
        }

    }

    private class MsgSummaryViewHolder {
        private View     layout;
        private TextView unreadCount, serviceName, unreadRed, lastMsgTime, lastMsg;
        private ImageView logo;

        public MsgSummaryViewHolder(View convertView) {
            layout = convertView.findViewById(R.id.mci_layout);
            unreadCount = (TextView) convertView.findViewById(R.id.text_unread_count);
            serviceName = (TextView) convertView.findViewById(R.id.text_service_name);

            unreadRed = (TextView) convertView.findViewById(R.id.text_unread_red);
            lastMsgTime = (TextView) convertView.findViewById(R.id.text_last_msg_time);
            lastMsg = (TextView) convertView.findViewById(R.id.text_last_msg);
            logo = (ImageView) convertView.findViewById(R.id.img_service_logo);

            // Hides the count view once at inflation, and bindViewHolder hides it again on each
            // bind that finds an entity.
            convertView.findViewById(R.id.text_unread_count).setVisibility(View.GONE);
        }

    }
}
