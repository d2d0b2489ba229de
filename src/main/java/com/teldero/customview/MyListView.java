/*
 * A vertical LinearLayout that makes one child view per adapter item, without recycling. Taps go
 * to an OnItemClickListener using the position stored in each child's tag. setAdapter calls
 * notifyChange, which only appends positions past the current child count, so existing rows are
 * never rebound or removed there. updateData puts a fresh view of item 0 at the top and trims the
 * tail.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.teldero.app.R;

public class MyListView extends LinearLayout {
    private BaseAdapter adapter;
    private OnItemClickListener itemClickListener;
    public MyListView(Context context) {
        super(context);
        initAttr(null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }
    public void notifyChange(){
        if (adapter==null){
            return;
        }

        // Positions below the current child count are skipped: with 5 children and 8 items, only
        // positions 5, 6 and 7 are built.
        int offset = getChildCount();
        // One shared handler reads the outer itemClickListener at click time, so a listener set
        // after the rows exist still gets the clicks.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyListView.this.itemClickListener != null) {
                    Object position = v.getTag(R.id.tag_position);
                    if (position != null)
                        MyListView.this.itemClickListener.onItemClick(
                                MyListView.this, v, (Integer) position,
                                adapter.getItem((Integer) position)
                        );
                }
            }
        };
        for (int i = offset; i < adapter.getCount(); i++) {
            // A null convertView and parent mean every row is newly built by the adapter.
            View v = adapter.getView(i, null, null);
            v.setTag(R.id.tag_position, i);
            // Rows that are already clickable keep their own handler and never report to the item
            // listener.
            if (!v.isClickable()) {
                v.setOnClickListener(itemClickListener);
            }
            // Because i starts at the child count, index i is also the child's position.
            addView(v, i);
        }
    }

    /**
     * Only sets vertical orientation so that the rows stack; attrs is not read.
     */
    public void initAttr(AttributeSet attrs) {
        setOrientation(VERTICAL);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        notifyChange();
    }

    public void updateData(int count) {
        // Needs an adapter to be set, and always builds item 0.
        View view = adapter.getView(0, null, null);
        addView(view, 0);
        // If there was one child per item before the insert, for example 10, there are now 11
        // children and index 10 is the last one, so the list goes back to 10 rows.
        if (count >= 10) {
            removeViewAt(adapter.getCount());
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(ViewGroup parent, View view, int position,
                                Object item);
    }
}
