package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.SlideView;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.BaseMsgSummaryBizInfoData;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.bean.FollowMineData;
import com.teldero.bean.NewSysMsgData;
import com.teldero.config.AppConfig;
import com.teldero.db.AppDBUtils;
import com.teldero.view.message.MessageManager;
import com.teldero.view.message.data.Callbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Message center rows are each wrapped in a SlideView so they can be swiped.
 */
public class MsgCenAdapter extends AppBaseAdapter<BaseMsgSummaryData> {

    // 滑动监听器
    private SlideView.OnSlideListener onSlideListener;

    public MsgCenAdapter(List<BaseMsgSummaryData> list, Context context,
                         SlideView.OnSlideListener listener) {
        super(list, context);
        this.onSlideListener = listener;
        // Field initializers run before this constructor body, so this clears the new empty list.
        slideViews.clear();
    }

    // 缓存SlideView
    public List<SlideView> slideViews = new ArrayList<SlideView>();

    @Override
    public SlideView getItem(int position) {

        // This returns a cached SlideView, not the data item. Views are stored in the order they
        // were first bound, so the index follows creation order, not list order.
        return slideViews.get(position);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        // This cast holds because every view this adapter returns is a SlideView.
        SlideView slideView = (SlideView) convertView;
        // 缓存SlideView,避免重复加载布局
        MsgHolder holder;
        if (convertView == null) {
            View layout = inflater.inflate(R.layout.msg_cen_item, null);
            slideView = new SlideView(context);
            slideView.setContentView(layout);

            holder = new MsgHolder(slideView);
            slideView.setOnSlideListener(onSlideListener);

            slideView.setTag(holder);
        } else {
            holder = (MsgHolder) slideView.getTag();
        }
        setData(slideView, holder, position);

        return slideView;
    }

    private void setData(SlideView slideView, final MsgHolder holder, int position) {
        BaseMsgSummaryBizInfoData data = null;
        try {
            data = list.get(position).getBizInfoEntity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseMsgSummaryData sData = list.get(position);
        if (sData != null) {
            // Rows in the "my_msg" domain cannot be swiped; all other rows can.
            if ("my_msg".equals(data.service_domain)) {
                slideView.scroll = false;
            } else {
                slideView.scroll = true;
            }
        }
        // 免扰标示
        try {
            // The mute icon shows only for "my_msg" when KEY_SHOW_MY_MSG is true. If anything here
            // fails, it is logged and the icon is left as it was.
            if ("my_msg".equals(sData.getBizInfoEntity().service_domain)) {
                if (AppApplication.getApp().getAppConfigFile().getBoolean(AppConfig.KEY_SHOW_MY_MSG, false)) {
                    holder.noSound.setVisibility(View.VISIBLE);
                } else {
                    holder.noSound.setVisibility(View.GONE);
                }
            } else {
                holder.noSound.setVisibility(View.GONE);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Collapses any open swipe state, so a reused view does not appear slid open.
        slideView.shrink();

        // Each distinct view is stored once, so this list grows with the number of views created,
        // not the number of rows.
        if (!slideViews.contains(slideView)) {
            slideViews.add(slideView);
        }
        if (null != data) {
            loadSmallImage(data.service_logo, holder.serviceLogo);
            // The count is shown as a number. INVISIBLE keeps the space for it in the layout.
            if (list.get(position).unread_count > 0) {
                holder.unreadCount.setText(String.valueOf(list.get(position).unread_count));
                holder.unreadCount.setVisibility(View.VISIBLE);
            } else {
                holder.unreadCount.setVisibility(View.INVISIBLE);
            }
            holder.serviceName.setText(data.service_name);
            holder.lastMsgTime.setText(data.update_time);
            holder.lastMsg.setText(data.last_msg);
            // The position is stored on the click target, so the listener reads the latest bound
            // position, not one captured at creation. The tag is set only when biz info exists.
            holder.holder.setTag(R.id.tag_first, position);
        } else {
            holder.layout.setVisibility(View.GONE);
        }
        // The click marks the domain as read, saves its last message id and clears that domain's
        // local cache. It then removes the row, refreshes the list and reports the read state,
        // using the data reference taken before removal.
        holder.holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag(R.id.tag_first);
                BaseMsgSummaryData data = list.get(position);
                BaseMsgSummaryBizInfoData bizInfoEntity = null;
                try {
                    bizInfoEntity = data.getBizInfoEntity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != bizInfoEntity) {
                    MessageManager.getInstance().saveMsgStatus(bizInfoEntity.service_domain, true);
                    MessageManager.getInstance().saveLastMsgId(bizInfoEntity.service_domain, bizInfoEntity.last_msg_id);
                    if ("sys_msg".equals(bizInfoEntity.service_domain)) {
                        Callbacks.getInstence().deleteSysMsgData();
                    } else if ("user_follow".equals(bizInfoEntity.service_domain)) {
                        new AppDBUtils<FollowMineData>(FollowMineData.class).deleteData();
                    } else if ("user_sys_msg".equals(bizInfoEntity.service_domain)) {
                        new AppDBUtils<NewSysMsgData>(NewSysMsgData.class).deleteData();
                    } else if ("user_praise".equals(bizInfoEntity.service_domain)) {
                        Callbacks.getInstence().deletePraiseMsg();
                    } else if ("user_comment".equals(bizInfoEntity.service_domain)) {
                        Callbacks.getInstence().deleteCommentMsg();
                    }
                    list.remove(position);
                    notifyDataSetChanged();
                    MessageManager.getInstance().callbackReadBiz(data, bizInfoEntity.last_msg_id, null);

                }
            }
        });
    }

    private class MsgHolder {
        private View layout;
        private TextView unreadCount;
        private TextView serviceName;
        private TextView lastMsgTime;
        private TextView lastMsg;
        private ImageView serviceLogo;
        private ImageView noSound;
        /**
         * The click target that carries the row position tag.
         */
        public ViewGroup holder;

        public MsgHolder(View layout) {
            this.layout = layout.findViewById(R.id.mci_layout);
            unreadCount = (TextView) layout.findViewById(R.id.text_unread_count);
            serviceName = (TextView) layout.findViewById(R.id.text_service_name);
            lastMsgTime = (TextView) layout.findViewById(R.id.text_last_msg_time);
            lastMsg = (TextView) layout.findViewById(R.id.text_last_msg);
            serviceLogo = (ImageView) layout.findViewById(R.id.img_service_logo);
            noSound = (ImageView) layout.findViewById(R.id.img_no_sound);
            holder = (ViewGroup) layout.findViewById(R.id.holder);
        }

    }
}
