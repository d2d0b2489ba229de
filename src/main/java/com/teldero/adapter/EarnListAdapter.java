/*
 * Binds EarnListNews items to rows whose layout and thumbnail sizing depend on the adapter's type
 * field. Type 1 uses the hot layout with a thumbnail resized to 144 by 100. Any other value uses
 * the tuijian layout, resized through changeImageHW. Since both inflation and holder construction
 * read type, it must be set before rows are created; recycled rows are not rebuilt when it
 * changes.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.EarnListNews;
import com.teldero.customview.CornerImageView;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ScreenUtils;

import java.util.List;

public class EarnListAdapter extends BaseListAdapter<EarnListNews> {

    /**
     * Defaults to 0, which selects the tuijian layout.
     */
    private int type;

    public EarnListAdapter(List<EarnListNews> list, Context context) {
        super(list, context);
    }

    /**
     * Affects only rows inflated after the call, because existing holders keep their layout.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        View createView = createView(position, convertView);
        return createView;
    }

    private View createView(int position, View convertView) {
        EarnListHolder holder = null;
        if (convertView == null) {
            if (type == 1) {
                convertView = inflater.inflate(R.layout.earn_list_item_hot, null);
            } else {
                convertView = inflater.inflate(R.layout.earn_list_item_tuijian, null);
            }
            holder = new EarnListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EarnListHolder) convertView.getTag();
        }
        EarnListNews news = list.get(position);
        bindNews(news, holder);
        return convertView;
    }

    private void bindNews(EarnListNews news, EarnListHolder holder) {
        holder.titleText.setText(news.getTitle());
        // The total line is cleared when the amount is empty.
        if (news.getAll_money() != null && !TextUtils.isEmpty(news.getAll_money())) {
            holder.allMoneyText.setText("总额" + news.getAll_money());
        } else {
            holder.allMoneyText.setText("");
        }
        holder.paymentText.setText(news.getPayment());
        // The count is concatenated before "转发", so a value of 12 shows "12转发".
        holder.shareCountText.setText(news.getShare_count() + "转发");
        loadNormalImage(holder.thumbImage, news.getPicOne());
    }

    private class EarnListHolder {
        private TextView titleText, allMoneyText, paymentText, shareCountText;
        private CornerImageView thumbImage;
        private LinearLayout textLayout;

        public EarnListHolder(View convertView) {
            titleText = (TextView) convertView.findViewById(R.id.text_title);
            allMoneyText = (TextView) convertView.findViewById(R.id.text_all_money);
            paymentText = (TextView) convertView.findViewById(R.id.text_fafang);
            shareCountText = (TextView) convertView.findViewById(R.id.text_share_num);
            thumbImage = (CornerImageView) convertView.findViewById(R.id.image_thumb);
            textLayout = (LinearLayout) convertView.findViewById(R.id.Linear_text);
            // The holder reads the outer adapter's type at construction, so sizing is fixed per
            // inflated row.
            if (type == 1) {
                ScreenUtils.changeWH(thumbImage, 144, 100);
                // Re-measures the text column after the thumbnail's size has changed.
                textLayout.invalidate();
                textLayout.requestLayout();
            } else {
                // Passes 17 dp converted to pixels for this context, together with 412 and 980.
                ScreenUtils.changeImageHW(thumbImage, DisplayUtils.dip2px(context, 17f), 412f, 980f);
            }
        }
    }
}
