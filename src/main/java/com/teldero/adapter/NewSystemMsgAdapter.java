/*
 * Renders system messages as list rows showing time, title, content, an icon and an unread marker.
 * Every position reports the single text view type, so one layout is inflated and recycled through
 * a SystemMsgViewHolder kept in the row's tag. The message's msg_type string then decides how the
 * content is rendered, how many lines it may take and which icon appears.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.NewSysMsgData;
import com.teldero.utils.LogUtils;
import com.teldero.utils.TimeUtils;

import java.util.List;

public class NewSystemMsgAdapter extends AppBaseAdapter<NewSysMsgData> {
    /**
     * 私信内容类型：文本
     */
    private static final int SYS_TEXT = 0;
    /**
     * 私信内容类型：网页
     */
    private static final int SYS_WEB = 1;
    /**
     * 私信内容类型：图文
     */
    private static final int SYS_IMG_TEXT = 2;

    /**
     * Always returns the text type regardless of position, matching the count of one below;
     * ListView requires every returned type to be below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return SYS_TEXT;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public NewSystemMsgAdapter(List<NewSysMsgData> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        NewSysMsgData msg = list.get(position);
        switch (getItemViewType(position)) {
            case SYS_TEXT:
                SystemMsgViewHolder viewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.sys_msg_text_item, null);
                    viewHolder = new SystemMsgViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (SystemMsgViewHolder) convertView.getTag();
                }
                // 显示时间
                if (!TextUtils.isEmpty(msg.getCreate_time())) {
                    String sysTime = TimeUtils.getSysTime(msg.getCreate_time());
                    if (sysTime != null) {
                        viewHolder.timeView.setVisibility(View.VISIBLE);
                        viewHolder.timeView.setText(sysTime);
                    } else {
                        viewHolder.timeView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.timeView.setVisibility(View.GONE);
                }
                viewHolder.titleView.setText(msg.getTitle());
                String msg_type = msg.getMsg_type();
                // Type "2" passes the content and url through LogUtils.getWeblinkText and renders
                // the result as HTML; every other type sets the plain content.
                if ("2".equals(msg_type)) {
                    String weblinkText = LogUtils.getWeblinkText(msg.getContent(), msg.getUrl());
                    viewHolder.contentView.setText(Html.fromHtml(weblinkText));
                } else {
                    viewHolder.contentView.setText(msg.getContent());
                }
                // Line limits are reset on each bind because recycled views keep the previous
                // row's setting. Type "1" gets a limit of 20000, so its text is effectively uncut,
                // and every other type is cut to two lines.
                if ("1".equals(msg_type)) {
                    viewHolder.contentView.setMaxLines(20000);
                } else {
                    viewHolder.contentView.setMaxLines(2);
                }
                // Type "6" uses the message_list_draft drawable; any other type, null included,
                // uses message_list_mier.
                if ("6".equals(msg_type)) {
                    viewHolder.iconView.setImageResource(R.drawable.message_list_draft);
                } else {
                    viewHolder.iconView.setImageResource(R.drawable.message_list_mier);
                }
                // The unread marker follows isNewMsg on every bind, so a reused row does not keep
                // a stale marker.
                if (msg.isNewMsg()) {
                    viewHolder.unreadView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.unreadView.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    private class SystemMsgViewHolder {
        private TextView timeView;
        private TextView titleView;
        private TextView contentView;
        private ImageView iconView;
        private View unreadView;

        public SystemMsgViewHolder(View convertView) {
            timeView = (TextView) convertView.findViewById(R.id.sys_text_time);
            titleView = (TextView) convertView.findViewById(R.id.sys_text_title);
            contentView = (TextView) convertView.findViewById(R.id.sys_text_content);
            iconView = (ImageView) convertView.findViewById(R.id.sys_icon);
            unreadView = convertView.findViewById(R.id.text_unread_count);
        }
    }
}
