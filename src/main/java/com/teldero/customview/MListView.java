/*
 * A ListView that adds a pull-to-refresh style header in each constructor. initHeader inflates the
 * header layout, finds its arrow, title, subtitle and progress views, sets the title text and
 * arrow background, attaches the header, and records the current time formatted as text in
 * lastUpdateTime.
 */
package com.teldero.customview;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;

public class MListView extends ListView{

	private TextView titleText;
	private TextView subTitleText;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	String lastUpdateTime;
	private Context context;

	int refreshThreshold = 100;

	public MListView(Context context) {
		super(context);
		this.context = context;
		this.initHeader();
	}
	public MListView(Context context, AttributeSet attrs) {
	     super(context, attrs);
	     this.context = context;
	     this.initHeader();
	}
	public MListView(Context context, AttributeSet attrs, int defStyle) {
	     super(context, attrs, defStyle);
	     this.context = context;
	     this.initHeader();
	}

	private void initHeader() {
		LayoutInflater layoutinflater = LayoutInflater.from(context);
		// Inflated with this list as parent but not attached, so the list's layout params apply
		// and addHeaderView below does the attaching.
		View header = layoutinflater.inflate(R.layout.earn_view_header_placeholder, this, false);

		arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		titleText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		subTitleText = (TextView) header.findViewById(R.id.pull_to_refresh_sub_text);

		progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);

		titleText.setText(AppApplication.getApp().getString(R.string.appsizeutils_downbullet));
		arrowImage.setBackgroundResource(R.drawable.jiazai);

		addHeaderView(header);

		// Formatted with both date and time, all parts abbreviated, by the platform date
		// formatter.
		lastUpdateTime = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	}



}
