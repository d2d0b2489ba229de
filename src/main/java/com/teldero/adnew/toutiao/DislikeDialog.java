package com.teldero.adnew.toutiao;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists an express ad's dislike reasons; picking one tells the listener and closes the dialog.
 */
public class DislikeDialog extends Dialog {

    private OnDislikeItemClickListener onDislikeItemClick;

    public DislikeDialog(Context context, final List<FilterWord> filterWords) {
        super(context);
        List<String> names = new ArrayList<>();
        for (FilterWord filterWord : filterWords) {
            names.add(filterWord.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (onDislikeItemClick != null) {
                    onDislikeItemClick.onItemClick(filterWords.get(position));
                }
            }
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClickListener onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClickListener {
        void onItemClick(FilterWord filterWord);
    }
}
