package com.obretor.sync;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obretor.plugin.PluginManager;

import java.util.List;

/** The articles of an info-flow rich push: a row each with its title and summary. */
public class ArticleListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<PluginManager> articles;

    public ArticleListAdapter(Activity activity, List<PluginManager> articles) {
        this.activity = activity;
        this.articles = articles;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        PluginManager article = articles.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(article.title);
        ((TextView) row.findViewById(android.R.id.text2)).setText(article.summary);
        return row;
    }
}
