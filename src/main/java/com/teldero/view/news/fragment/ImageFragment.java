/*
 * A fragment that shows one of two pages, chosen by the "img_type" argument: 0 gives a zoomable
 * single image and 1 gives a grid of related images. The photo page inflates its layout once, puts
 * a fresh PhotoView in it on each onCreateView and loads the URL through ImageLoaderHelper,
 * drawing progress in a SectorProgressView and reloading once after a failure. On the page at
 * position 0, zoom changes write both the shared AppConstants.backSwipeAllowed flag and this
 * fragment's goBack flag. Tapping a grid item opens ImagesDetail with a one-image ImgList.
 * onDestroyView sets destroyed so that late load results are dropped, and recycles the held
 * bitmap.
 */
package com.teldero.view.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.teldero.ad.AdManager;
import com.teldero.adapter.ImgDetailAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.ImgDetailReBase;
import com.teldero.bean.ImgDetaileRe;
import com.teldero.bean.ImgList;
import com.teldero.callback.IndexClickListener;
import com.teldero.config.AppConstants;
import com.teldero.customview.SectorProgressView;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.news.activity.ImagesDetail;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends BaseFragment {

	private RelativeLayout contentLayout;
	private PhotoView photoView;
	private SectorProgressView progressView;
	private View contentView;
	/**
	 * Incremented on every failed load and not reset anywhere here, so the fragment issues at most
	 * one reload in its lifetime.
	 */
	private int retryCount;
	/**
	 * Set false in onCreateView and true in onDestroyView; the load-complete callback reads it
	 * before it touches any view.
	 */
	private boolean destroyed;
	/**
	 * The last bitmap delivered to the photo page, kept so onDestroyView can recycle it.
	 */
	private Bitmap bitmap;
	private int imgType;
	/**
	 * Starts true and changes only through the setter or the matrix listener on the page at
	 * position 0.
	 */
	private boolean goBack = true;

	public boolean isGoBack() {
		return goBack;
	}

	public void setIsGoBack(boolean isGoBack) {
		this.goBack = isGoBack;
	}

	public IndexClickListener getOnClickPhotoView() {
		return photoClickListener;
	}

	public void setOnClickPhotoView(IndexClickListener onClickPhotoView) {
		this.photoClickListener = onClickPhotoView;
	}

	private IndexClickListener photoClickListener;

	/**
	 * Returns the cached contentView field rather than the framework's view, so it can be non-null
	 * before onCreateView or after the view is destroyed.
	 */
	@Override
	@Nullable
	public View getView() {
		return contentView;
	}

	public void setView(View contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		destroyed = false;
		// getArguments() must be non-null; a type other than 0 or 1 builds nothing, and
		// onCreateView then returns whatever contentView already holds, possibly null.
		imgType = getArguments().getInt("img_type");
		if (imgType == 0) {
			createPhotoPage(inflater, container);
		} else if (imgType == 1) {
			createAboutPage(inflater, container);
		}
		return contentView;
	}

	private void createPhotoPage(LayoutInflater inflater, ViewGroup container) {
		final Bundle args = getArguments();
		final String url = args.getString("img_url");
		final int position = args.getInt("img_position");
		// The layout is inflated only once per instance; when the view is recreated, the old
		// contentView, progressView and contentLayout are reused.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_image_detail_item, container, false);
			progressView = (SectorProgressView) contentView.findViewById(R.id.crpv);
			contentLayout = (RelativeLayout) contentView.findViewById(R.id.re_content);
		}
		photoView = new PhotoView(getActivity());
		photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		if (position == 0) {
			photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {

				// With a 1080-pixel screen, an unzoomed rect 1080 wide gives f = 0 and allows
				// going back, while zooming to 1620 gives f = 540 and blocks it.
				@Override
				public void onMatrixChanged(RectF arg0) {
					// Going back is only allowed while the image is shown no wider than the screen width
					float f = arg0.width() - ScreenUtils.getWidthPixels();
					// Any width above the screen width, even by a fraction of a pixel, blocks going
					// back.
					if (f <= 0.0f) {
						AppConstants.backSwipeAllowed = true;
						goBack = true;
					} else {
						AppConstants.backSwipeAllowed = false;
						goBack = false;
					}
				}
			});
		}
		photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent arg0) {
				if (photoClickListener != null) {
					photoClickListener.onClick(position);
				}
				// Returning false leaves the single tap unconsumed after the listener has been
				// told the position.
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent arg0) {
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent arg0) {
				return false;
			}
		});
		// Needed because contentLayout survives recreation and would otherwise still hold the
		// previous PhotoView.
		contentLayout.removeAllViews();
		contentLayout.addView(photoView);
		loadImage(photoView, url);
	}

	private void createAboutPage(LayoutInflater inflater, ViewGroup container) {
		final Bundle args = getArguments();
		// The "data" extra must be present, because the grid setup below calls getData() on it
		// without a null check.
		final ImgDetailReBase detail = (ImgDetailReBase) args.getSerializable("data");
		// The grid, its click handler and the ad insertion are set up only on the first creation
		// of the view.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_img_detail_about, container, false);
			GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					List<ImgDetaileRe> list = detail.getData();
					if (list == null || list.size() == 0) {
						return;
					}
					// The new ImgList carries only the tapped item's id, title and single image
					// URL, marked with type 1.
					final ImgList img = new ImgList();
					img.setId(list.get(position).getId());
					img.setTitle(list.get(position).getTitle());
					List<String> imgurls = new ArrayList<String>();
					imgurls.add(list.get(position).getImgUrl());
					img.setImgurls(imgurls);
					img.setType(1);
					Intent intent = new Intent(getActivity(), ImagesDetail.class);
					intent.putExtra("imgList", img);
					getActivity().startActivity(intent);

				}
			});

			// This runs before the adapter is built, and both calls are given the same list from
			// detail.getData().
			AdManager.getInstance().insertImgDetailAboutAd(detail.getData(), context);
			gridView.setAdapter(new ImgDetailAdapter(detail.getData(), getContext()));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyed = true;
		if (bitmap != null) {
			try {
				bitmap.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing before a photo page has been built, so it is harmless on an about page.
	 */
	public void cancleLoad() {
		if (photoView != null)
			ImageLoader.getInstance().cancelDisplayTask(photoView);
	}

	private void loadImage(final PhotoView photoView, final String url) {
		// Resets the progress to zero on each attempt, including the reload after a failure.
		progressView.setPercent(0);
		ImageLoaderHelper.getInstance().loadBigImage(url, photoView, DisplayOptions.getOptionNoBackNoAnimImg(),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String uri, View view) {
					}

					@Override
					public void onLoadingFailed(String uri, View view, FailReason failReason) {
						// Retry a failed load once
						retryCount++;
						// The first failure makes the count 1 and reloads; a second failure makes
						// it 2 and stops, leaving the progress view visible.
						if (retryCount <= 1) {
							loadImage(photoView, url);
						}
					}

					@Override
					public void onLoadingComplete(String uri, View view, Bitmap loadedBitmap) {
						// Once the view is destroyed the result is dropped, and the bitmap is not
						// stored, so it is never recycled here.
						if (!destroyed) {
							progressView.setVisibility(View.GONE);
							bitmap = loadedBitmap;
							photoView.setImageBitmap(loadedBitmap);
						}
					}

					@Override
					public void onLoadingCancelled(String uri, View view) {
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String arg0, View arg1, int current, int total) {
						// For example, 512 of 2048 gives 0.25, which is shown as 25 percent; with
						// total 0 the float division yields NaN or infinity, and the int cast
						// turns these into 0 or Integer.MAX_VALUE.
						float f = current / (total * 1.0f);
						progressView.setPercent((int) (f * 100));
					}
				});
	}
}
