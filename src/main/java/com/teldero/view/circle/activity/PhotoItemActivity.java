/*
 * Lets the user pick local images from a grid of ImageItems passed in the intent, shows the picks
 * in a second grid, and returns the chosen paths to the caller as the activity result.
 * selectedPaths is shared state: SendGridAdapter is built on that same list, so adding or removing
 * a path shows up after notifyDataSetChanged. Scroll callbacks switch ImageSelectAdapter into
 * fast-scroll mode while the grid is flung. When scrolling stops, that mode is cleared and images
 * are loaded for the visible range.
 */
package com.teldero.view.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldero.adapter.ImageSelectAdapter;
import com.teldero.adapter.SendGridAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ImageItem;
import com.teldero.utils.AppManager;
import com.teldero.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 原始图片;
 * 
 */
public class PhotoItemActivity extends BaseActivity implements OnScrollListener, OnItemClickListener {
	private GridView photoGridView;
	private GridView selectedGridView;
	private TextView confirmButton;
	private TextView countText;
	private List<ImageItem> imageItems;
	public ArrayList<String> selectedPaths;//已经选中的items
	private ImageSelectAdapter photoAdapter;//所有图片
	private SendGridAdapter selectedAdapter;//选中的
	/**
	 * Tag views in the order they were picked during this session; the selected grid's click
	 * handler uses a position to index into this list.
	 */
	private List<ImageView> selectedTagViews = new ArrayList<ImageView>();
	private int maxCount ;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_photoitem);
		readIntent();//取出数据来
		setupViews();
		bindListeners();
	}
	private void readIntent() {
		// A missing list or selection falls back to an empty list, and the limit defaults to 6.
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if(imageItems == null){
			imageItems = new ArrayList<ImageItem>();
		}
		maxCount = getIntent().getIntExtra("can_add_image_size",6);
		selectedPaths = getIntent().getStringArrayListExtra("selectList");
		if(selectedPaths == null){
			selectedPaths = new ArrayList<String>();
		}
		// Marks each item whose sourcePath is in the incoming selection, so pictures chosen
		// earlier show as selected. Every item is compared with every path.
		for(ImageItem item:imageItems){
			if(item != null && !item.isSelected){
				for(String selectedItem : selectedPaths){
					if(!TextUtils.isEmpty(selectedItem) && selectedItem.equals(item.sourcePath)){
						item.isSelected = true;
					}
				}
			}
		}
	}
	private void setupViews() {
		setTitleText("本地图片");
		photoGridView = (GridView) findViewById(R.id.gridview);
		// A transparent selector, so tapping a cell draws no highlight.
		photoGridView.setSelector(new ColorDrawable(0));
		photoAdapter = new ImageSelectAdapter(imageItems, this);
		photoGridView.setOnScrollListener(this);
		photoGridView.setAdapter(photoAdapter);
		selectedGridView = (GridView) findViewById(R.id.gridView);//照片的显示
		selectedAdapter = new SendGridAdapter(selectedPaths, activity);
		selectedGridView.setAdapter(selectedAdapter);
		selectedGridView.setOnItemClickListener(this);
		confirmButton = (TextView) findViewById(R.id.countbtn);
		countText =(TextView) findViewById(R.id.text_count);
		confirmButton.setText("完成");
		countText.setText(selectedPaths.size()+"/"+maxCount);
		photoAdapter.notifyDataSetChanged();
	}
	private void bindListeners() {
		confirmButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming returns the paths with is_select_finish set to true. A back press
					// returns the paths without that flag.
					Intent intent = new Intent(PhotoItemActivity.this, AllPhotoActivity.class);
					intent.putStringArrayListExtra("selectList", selectedPaths);
					intent.putExtra("is_select_finish", true);
					setResult(Activity.RESULT_OK, intent);
					AppManager.getAppManager().finishActivity();
				}
		});
		photoGridView.setOnItemClickListener(this);
		selectedGridView.setOnItemClickListener(this);
	}
	
	// 回退
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, AllPhotoActivity.class);
		intent.putStringArrayListExtra("selectList", selectedPaths);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		switch (parent.getId()) {
			case R.id.gridView://已选中的
				if(selectedPaths != null && imageItems != null){
					if(selectedTagViews.size() > position){
						ImageView imageView = selectedTagViews.get(position);
						if(imageView != null){
							imageView.setVisibility(View.GONE);
							selectedTagViews.remove(position);
						}
					}
					// Removes the path at the tapped position of the selected grid, whether or not
					// a matching tag view was found.
					selectedPaths.remove(position);
					if(selectedAdapter != null){
						selectedAdapter.notifyDataSetChanged();
					}	
				}
				break;
			case R.id.gridview://所有本地相册里的图片
				final ImageView imageView = (ImageView) view.findViewById(R.id.selected_tag);
				if(imageItems == null || selectedPaths == null){
					ToastUtils.makeText("选择图片失败,请重新打开相册");
					return;
				}
				// Indexes imageItems by the grid position, so the photo grid's adapter must list
				// items in the same order.
				ImageItem imageItem = imageItems.get(position);
				if(imageItem == null || TextUtils.isEmpty(imageItem.sourcePath)){
					Toast.makeText(getApplicationContext(), "没有获取到资源,请重新选择", Toast.LENGTH_SHORT).show();
					return;
				}
				// The visibility of the check mark counts as the real state, so a hidden mark
				// resets the flag before it is toggled below.
				if(imageView.getVisibility() == View.GONE){//未选中
					imageItem.isSelected = false;
				}
				if(imageItem.isSelected){
					imageItem.isSelected = false;
					selectedPaths.remove(imageItem.sourcePath);
					selectedTagViews.remove(imageView);
				}else{
					selectedPaths.add(imageItem.sourcePath);//把路径加进去
					// The path is added first and then checked against the limit. With maxCount 6
					// and six paths already chosen, the seventh makes the size 7, so it is taken
					// out again and a toast shows the limit.
					if(selectedPaths.size() > maxCount){//已经选择的图片不能超过上限
						selectedPaths.remove(imageItem.sourcePath);
						Toast.makeText(getApplicationContext(), "最多选择"+maxCount+"张图片", Toast.LENGTH_SHORT).show();
						return;
					}
					imageItem.isSelected = true;
					selectedTagViews.add(imageView);
				}
				if(selectedAdapter == null){//选中的
					selectedAdapter = new SendGridAdapter(selectedPaths, activity);
					selectedGridView.setAdapter(selectedAdapter);
				}else{
					selectedAdapter.notifyDataSetChanged();
				}
				if(imageItem.isSelected){
					imageView.setVisibility(View.VISIBLE);
				}else{
					imageView.setVisibility(View.GONE);
				}
				// Updates the count shown as selected/maximum, for example "2/6".
				confirmButton.setText("完成");//点击每弹一下就刷新一下数字
				countText.setText(selectedPaths.size()+"/"+maxCount);
				break;
		}
	}
	private int currentScrollY;//停止滚动时第一个可见的位置
	private boolean isStop = true ;//是否滑到底部
	private long lastItemTime;
	private int  lastItemPosition;
	private int currentItemPosition;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Saves the visible range when scrolling stops; loadVisibleImages relies on it.
			currentScrollY = photoGridView.getFirstVisiblePosition();
			lastItemPosition=photoGridView.getLastVisiblePosition() ;
			if (photoAdapter.isFastScroll()) {
				photoAdapter.setFastScroll(false);
				loadVisibleImages();
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// isStop becomes true once the last item or the one before it is visible. For example,
		// with 30 items, a first visible item of 20 and 9 visible gives 29 >= 29.
		if(totalItemCount > 0  && (firstVisibleItem + visibleItemCount >= totalItemCount-1)){
			isStop = true;
		} else{
			isStop = false;
		}
		// Fast scrolling means the first visible position changed again within 500 ms of its
		// previous change.
		if (firstVisibleItem != currentItemPosition) {
			long now = System.currentTimeMillis();
			if (!photoAdapter.isFastScroll() && (now - lastItemTime <=500)) {
				photoAdapter.setFastScroll(true);
			}
			currentItemPosition = firstVisibleItem;
			lastItemTime = now;
		}
		
	}
	/**
	 * 加载图片
	 */
	private void loadVisibleImages() {
		// Widens the visible range by two on each side, clamped to the grid. For example, first
		// 10, last 25 and 100 items load positions 8 through 26.
		int end = Math.min(photoGridView.getCount(), lastItemPosition+2);
		int start = Math.max(currentScrollY-2, 0);
		for (int i = start; i < end; i++) {
			ImageItem item = (ImageItem)photoAdapter.getItem(i);
			if (item != null) {
				String url = item.sourcePath;
				// Views are found by a tag equal to the image path, so only cells still on screen
				// get an image loaded.
				ImageView imageView = (ImageView) photoGridView.findViewWithTag(url);
				if (imageView != null)
					photoAdapter.loadImage(item, imageView);
			}
		}
	}
}
