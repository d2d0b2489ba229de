/*
 * Lets the user pick local images by album. Buckets load on a background thread, then the handler
 * builds a bucket list and a strip of chosen images on the UI thread. Tapping a bucket opens
 * PhotoItemActivity with that bucket's images, the limit and the current selection, and its result
 * refills selectList. Tapping a chosen image removes it. The label reads selected/limit, and the
 * done button or back returns selectList as RESULT_OK.
 */
package com.teldero.view.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbenix.account.utils.DialogUtils;
import com.teldero.adapter.ImageBucketAdapter;
import com.teldero.adapter.SendGridAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ImageBucket;
import com.teldero.utils.image.ImageBucketLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllPhotoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private GridView gridView;
	private ImageBucketAdapter listAdapter;
	private SendGridAdapter gridAdapter;
	private TextView countButton;
	private TextView countText;
	private final int requestCode = 1;
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	private ArrayList<String> selectList;
	private ImageBucketLoader photoManager;
	/**
	 * Built on the main thread while the activity is created, so it delivers to the main looper.
	 * Message 0 is how the loader thread hands off to initViews, which must touch views on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				initViews();
				DialogUtils.getInstance().dismissProgressDialog();
			}
		};
	};
	/**
	 * Read in loadBuckets from the can_add_image_size extra, 6 when absent. Used as the
	 * denominator of the count label and passed on to PhotoItemActivity.
	 */
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allphoto);
		photoManager = ImageBucketLoader.getInstance(getApplicationContext());
		// A missing extra becomes an empty list, so later size, remove and addAll calls always
		// have a list.
		selectList = getIntent().getStringArrayListExtra("selectList");
		if (selectList == null) {
			selectList = new ArrayList<String>();
		}
		DialogUtils.getInstance().showProgressDialog(this);
		// 后台扫描图片后加载相册列表
		final List<String> paths = new ArrayList<String>();
		new Thread() {
			public void run() {
				if (paths.size() != 0) {
					String[] files = new String[paths.size()];
					for (int i = 0; i < paths.size(); i++) {
						files[i] = paths.get(i);
					}
					MediaScannerConnection.scanFile(AllPhotoActivity.this,
							files, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								@Override
								public void onScanCompleted(String path, Uri uri) {
									if (path.equals(paths.get(paths.size() - 1))) {
										loadBuckets();
										handler.sendEmptyMessage(0);
									}
								}
							});
				} else {
					loadBuckets();
					handler.sendEmptyMessage(0);
				}

			};
		}.start();
	}

	/**
	 * Runs on the loader thread. buckets is reassigned here and only read by initViews after the
	 * handler message arrives.
	 */
	private void loadBuckets() {

		buckets = photoManager.getImagesBucketList(false);

		maxCount = getIntent().getIntExtra("can_add_image_size", 6);

	}

	/**
	 * Views are looked up here rather than in onCreate, so until message 0 arrives every view
	 * field is null, which the null checks in onActivityResult and onItemClick allow for.
	 */
	private void initViews() {
		setTitleText("本地图片");
		countButton = (TextView) findViewById(R.id.countbtn);
		countText = (TextView) findViewById(R.id.text_count);
		if (selectList != null) {
			countButton.setText("完成");
			countText.setText(selectList.size() + "/" + maxCount);
		} else {
			countButton.setText("完成");
			countText.setText("0/" + maxCount);
		}
		countButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listAdapter = new ImageBucketAdapter(this, buckets);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		gridView = (GridView) findViewById(R.id.gridView);
		gridAdapter = new SendGridAdapter(selectList, activity);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK
				&& data != null) {
			if (selectList == null) {
				selectList = new ArrayList<String>();
			}
			ArrayList<String> list = data.getStringArrayListExtra("selectList");
			// The list is refilled in place rather than replaced, so the reference handed to
			// SendGridAdapter in initViews is the one that changes before notifyDataSetChanged.
			selectList.clear();
			if (list != null) {
				selectList.addAll(list);
			}
			// When the picker reports the pick as finished, the merged selection goes straight
			// back to this activity's caller.
			boolean is_finish = data.getBooleanExtra("is_select_finish", false);
			if (is_finish) {
				onBackPressed();
			} else {
				if (gridAdapter != null) {
					gridAdapter.notifyDataSetChanged();
				} else {
					gridAdapter = new SendGridAdapter(selectList, activity);
					gridView.setAdapter(gridAdapter);
				}

				if (countButton != null) {
					countButton.setText("完成");
					countText.setText(selectList.size() + "/" + maxCount);
				}
			}
		}
	}

	/**
	 * Marks only the bucket at position as selected and clears the flag on every other bucket.
	 */
	private void selectBucket(int position, View view) {
		int size = buckets.size();
		for (int i = 0; i != size; i++) {
			if (i == position) {
				buckets.get(i).selected = true;
			} else {
				buckets.get(i).selected = false;
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(activity, SendArticleActivity.class);
		intent.putStringArrayListExtra("selectList", selectList);
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive selectList.
		this.setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int viewId = parent.getId();
		// Both views share this listener, so the parent's id tells a bucket row from a
		// chosen-image tile.
		if (viewId == R.id.listView) {
			selectBucket(position, view);
			Intent intent = new Intent(this, PhotoItemActivity.class);
			intent.putExtra("image_list",
					(Serializable) buckets.get(position).imageList);
			intent.putExtra("can_add_image_size", maxCount);
			intent.putStringArrayListExtra("selectList", selectList);
			startActivityForResult(intent, requestCode);
		} else if (viewId == R.id.gridView) {
			// position indexes selectList directly. For example, tapping the second of three tiles
			// removes that path, and the label becomes 2/6 under the default limit.
			selectList.remove(position);

			if (gridAdapter != null) {
				gridAdapter.notifyDataSetChanged();
			}

			if (countButton != null) {
				countButton.setText("完成");
				countText.setText(selectList.size() + "/" + maxCount);
			}
		}

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.countbtn) {
			onBackPressed();
		}
	}

}
