package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.SlideView;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.BaseMsgSummaryBizInfoData;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Message summary rows, each wrapped in a swipeable SlideView. The adapter keeps every SlideView
 * it has bound.
 */
public class FindAdapter extends AppBaseAdapter<BaseMsgSummaryData> {

    private DisplayImageOptions options;

    /**
     * Returns a SlideView, not the data. slideViews is ordered by first bind, so this index is not
     * the data position.
     */
    @Override
    public SlideView getItem(int position) {
        return slideViews.get(position);
    }

    private class FindViewHolder {
        private View itemLayout;
        private View unreadIcon;
        private TextView serviceNameText;
        private TextView lastMsgText;
        private CircleImageView serviceLogo;

        public FindViewHolder(View view) {
            itemLayout = view.findViewById(R.id.mci_layout);
            unreadIcon = view.findViewById(R.id.icon_red_comment);
            serviceNameText = (TextView) view.findViewById(R.id.text_service_name);
            lastMsgText = (TextView) view.findViewById(R.id.text_last_msg);
            serviceLogo = (CircleImageView) view.findViewById(R.id.img_service_logo);
        }
    }

    private SlideView.OnSlideListener onSlideListener;
    /**
     * Gets one entry per distinct SlideView created, so its size is bounded by the number of row
     * views ListView makes.
     */
    public List<SlideView> slideViews = new ArrayList<SlideView>();

    public FindAdapter(List<BaseMsgSummaryData> list, Context mContext, SlideView.OnSlideListener onSlideListener) {
        super(list, mContext);
        this.onSlideListener = onSlideListener;
        options = ImageOptions.getNewsListOptions();
        slideViews.clear();
    }

    @Override
    public View creatView(int position, View view, ViewGroup parent) {

        // The cast holds because this method only ever returns SlideViews.
        SlideView slideView = (SlideView) view;
        FindViewHolder viewHolder = null;
        if (view == null) {
            View v = inflater.inflate(R.layout.fragment_find_item, null);
            slideView = new SlideView(context);
            slideView.setContentView(v);
            // The holder searches from the SlideView, so its lookups reach the content view placed
            // inside it.
            viewHolder = new FindViewHolder(slideView);
            slideView.setOnSlideListener(onSlideListener);

            slideView.setTag(viewHolder);
        } else {
            viewHolder = (FindViewHolder) slideView.getTag();
        }
        setData(slideView, viewHolder, position);
        return slideView;
    }

    private void setData(SlideView slideView, FindViewHolder viewHolder, int position) {
        try {
            BaseMsgSummaryBizInfoData biy = list.get(position).getBizInfoEntity();
            if (list.get(position) != null) {
                // 只有系统消息可以滑动
                if (!"sys_msg".equals(biy.service_domain)) {
                    slideView.scroll = false;
                } else {
                    slideView.scroll = true;
                }
            }
            slideView.shrink();
            // The contains check keeps slideViews free of duplicates as recycled views are
            // rebound.
            if (!slideViews.contains(slideView)) {
                slideViews.add(slideView);
            }
            if (biy != null) {
                ImageLoader.getInstance().displayImage(biy.service_logo, viewHolder.serviceLogo, options);
                if (list.get(position).unread_count > 0) {
                    viewHolder.unreadIcon.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not
                    // shift.
                    viewHolder.unreadIcon.setVisibility(View.INVISIBLE);
                }
                viewHolder.serviceNameText.setText(biy.service_name);
                viewHolder.lastMsgText.setText(biy.last_msg);
            } else {

                viewHolder.itemLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            viewHolder.itemLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }
}
