/*
 * Shows rank rows from RankData, reusing each row through a holder that looks up the row's views
 * once. A row gets a rank name, a grade number with its icon from MilitaryRankManager, and a
 * score. The row at highlightPosition has a special background and white text. Every other row has
 * a white background and resource colors.
 */
package com.teldero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.RankData;
import com.teldero.utils.MilitaryRankManager;

import java.util.List;

@SuppressLint("CutPasteId")
public class RankAdapter extends BaseListAdapter<RankData> {
    /**
     * Public, so a caller can move the highlight; the change shows only after the list is
     * refreshed.
     */
    public int highlightPosition;

    public RankAdapter(List<RankData> list, int highlightPosition, Context context) {
        super(list, context);
        this.highlightPosition = highlightPosition;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {

        RankViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_rank_list_item, null);
            holder = new RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        RankData data = list.get(position);
        if (data != null) {
            // Name and grade are set only when present, so for an item missing them a reused row
            // keeps the previous item's text.
            if (holder.nameView != null && !TextUtils.isEmpty(data.rank_name)) {
                holder.nameView.setText(data.rank_name);
            }
            if (data.rank_grade != null && !TextUtils.isEmpty(data.rank_grade)) {
                holder.gradeView.setText(data.rank_grade + "");
                // The grade string is parsed with Integer.parseInt, so a non-numeric value throws
                // NumberFormatException and breaks the row.
                MilitaryRankManager.displayRankIcon(context, holder.gradeIcon, Integer.parseInt(data.rank_grade));
            }
            if (data.rank_score != null && !TextUtils.isEmpty(data.rank_score)) {
                MilitaryRankManager.setRankScore(holder.scoreView, Integer.parseInt(data.rank_grade));
            }
            // Both branches set the background and all three text colors, so a reused row never
            // keeps the highlight. If highlightPosition is not a valid index, such as -1, no row
            // is highlighted.
            if (position == highlightPosition) {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.junxian));
                holder.nameView.setTextColor(Color.WHITE);
                holder.gradeView.setTextColor(Color.WHITE);
                holder.scoreView.setTextColor(Color.WHITE);
            } else {
                holder.itemLayout.setBackgroundColor(Color.WHITE);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.main_blue));
                holder.gradeView.setTextColor(context.getResources().getColor(R.color.set_color));
                holder.scoreView.setTextColor(context.getResources().getColor(R.color.set_color));
            }

        }

        return convertView;
    }

    class RankViewHolder {
        LinearLayout itemLayout;
        TextView gradeView;
        TextView scoreView;
        TextView nameView;
        ImageView gradeIcon;

        public RankViewHolder(View convertView) {
            itemLayout = (LinearLayout) convertView.findViewById(R.id.rank_item_tv_linear);
            gradeView = (TextView) convertView.findViewById(R.id.rank_item_tv_grade);
            scoreView = (TextView) convertView.findViewById(R.id.rank_item_tv_score);
            nameView = (TextView) convertView.findViewById(R.id.rank_item_tv_name);
            gradeIcon = (ImageView) convertView.findViewById(R.id.rank_item_iv_grade);
        }
    }

}
