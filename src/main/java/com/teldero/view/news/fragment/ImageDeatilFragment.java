/*
 * Shows one page of an image pager: a zoomable photo loaded from a URL, or a grid of related
 * images, chosen by the "img_type" argument. For photos, a drag on the surrounding touch layout
 * shifts and fades the host's top bar, bottom bar and title view, which the host passes in through
 * the setters. A close gesture backs out of the host activity. The image loads through the shared
 * big-image loader with a sector progress view and one retry on failure, and the loaded bitmap is
 * kept so it can be recycled when the view is destroyed.
 */
package com.teldero.view.news.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldero.adapter.ImgDetailAboutAdapter;
import com.teldero.app.R;
import com.teldero.ad.AdManager;
import com.teldero.config.AppConfig;
import com.teldero.base.BaseFragment;
import com.teldero.bean.ImgDetailReBase;
import com.teldero.bean.ImgDetaileRe;
import com.teldero.bean.ImgList;
import com.teldero.customview.ImageTouchRelativeLayout;
import com.teldero.customview.SectorProgressView;
import com.teldero.listener.OnClickPhotoView;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.AppImageLoader;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.ImageOptions;
import com.teldero.view.news.activity.ImagesDetail;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDeatilFragment extends BaseFragment {

	private PhotoView photoView;
	private LinearLayout linearLayout_topview;
	private RelativeLayout re_content,rl_view;
	private ImageTouchRelativeLayout it_relative;
	private OnClickPhotoView onClickPhotoView;
	/**
	 * Starts true; for the first page it follows whether the photo's displayed width equals the
	 * screen width, and the host reads it through isGoBack().
	 */
	private boolean isGoBack = true;
	private View comment_bottom;
	private SectorProgressView crpv;
	/**
	 * Never reset in this class, so the single retry is counted over the fragment's whole life,
	 * not once per URL.
	 */
	private int loadFail; // 加载失败次数，只重试一次

	public LinearLayout getLinearLayout_topview() {
		return linearLayout_topview;
	}

	public void setLinearLayout_topview(LinearLayout linearLayout_topview) {
		this.linearLayout_topview = linearLayout_topview;
	}

	public RelativeLayout getRl_view() {
		return rl_view;
	}

	public void setRl_view(RelativeLayout rl_view) {
		this.rl_view = rl_view;
	}

	public View getComment_bottom() {
		return comment_bottom;
	}

	public void setComment_bottom(View comment_bottom) {
		this.comment_bottom = comment_bottom;
	}

	public boolean isGoBack() {
		return isGoBack;
	}

	public void setIsGoBack(boolean isGoBack) {
		this.isGoBack = isGoBack;
	}

	public OnClickPhotoView getOnClickPhotoView() {
		return onClickPhotoView;
	}

	public void setOnClickPhotoView(OnClickPhotoView onClickPhotoView) {
		this.onClickPhotoView = onClickPhotoView;
	}

	private View view;
	private int type;
	/**
	 * Selects which page onCreateView builds; TYPE_AD has no branch there, so such a page returns
	 * whatever view was passed to setView, or null.
	 */
	public static final int TYPE_IMG = 0;
	public static final int TYPE_ABOUT = 1;
	public static final int TYPE_AD = 2;


	/**
	 * Returns the field rather than the framework's own view, so whatever onCreateView or setView
	 * stored is what callers get.
	 */
	@Override
	@Nullable
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Set in onDestroyView and cleared in onCreateView; the load callback checks it so a bitmap
	 * that arrives late is not put into a torn-down view.
	 */
	private boolean isDestroyView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isDestroyView = false;
		// A missing "img_type" key reads as 0, which is TYPE_IMG, so the photo page is the
		// default.
		type = getArguments().getInt("img_type");
		if (type == TYPE_IMG) {
			creatPhotoView(inflater, container);
		} else if (type == TYPE_ABOUT) {
			creatAboutView(inflater, container);
		}

		return view;
	}

	private void creatPhotoView(LayoutInflater inflater, ViewGroup container) {
		Bundle data = getArguments();
		String url = data.getString("img_url");
		final int position = data.getInt("img_position");
		// Only the first call inflates and wires the touch listener; later calls reuse the same
		// view and only rebuild the PhotoView below.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_image_detail_item, container, false);

			crpv = (SectorProgressView) view.findViewById(R.id.crpv);
			re_content = (RelativeLayout) view.findViewById(R.id.re_content);
			it_relative = (ImageTouchRelativeLayout) view.findViewById(R.id.it_relative);

			it_relative.setOnImageTouchListener(new ImageTouchRelativeLayout.OnImageTouchListener() {

				@Override
				public void onImageMoveListener(float offset) {

					moveAllView(offset);
				}

				/**
				 * 图片关闭
				 */
				@Override
				public void onImageCloseListener(boolean isClose) {
					// Backs out only when the host is an ImagesDetail, and
					// overridePendingTransition(0, 0) removes the exit animation.
					if (isClose && activity instanceof ImagesDetail) {
						((ImagesDetail) activity).onBackPressed();
						((ImagesDetail) activity).overridePendingTransition(0, 0);
					}
				}
			});

		}
		// A fresh PhotoView on every call, so its listeners capture the current position.
		photoView = new PhotoView(getActivity());
		photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Only the first page reports its fit state to the shared config flag and to isGoBack.
		if (position == 0) {
			photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {

				@Override
				public void onMatrixChanged(RectF rect) {

					// Exact comparison: a 1080-pixel-wide rect on a 1080-pixel screen sets both
					// flags true, while zooming it to 1620 sets both false.
					if (rect.width() - ScreenUtils.getWidthPixels() == 0) {
						AppConfig.imageFitsScreenWidth = true;
						isGoBack = true;
					} else {
						AppConfig.imageFitsScreenWidth = false;
						isGoBack = false;
					}
				}
			});
		}

		photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// 单击触发
				if (onClickPhotoView != null) {
					onClickPhotoView.onClick(position);
				}
				// Returns false, so the tap is not reported as consumed after the click callback
				// runs.
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}
		});

		re_content.removeAllViews(); // 防止第二次加载的时候有多余得图片
		re_content.addView(photoView);
		// crpv was found during the first inflation and is reused by every later load.
		loadImage(photoView, url);
	}

	// 随图片拖动移动顶部、底部和图片布局
	private void moveAllView(float off) {
		if (linearLayout_topview != null) {
			// Padding is the negated offset: an offset of -40 gives 40 pixels of top padding, and
			// +40 gives -40.
			linearLayout_topview.setPadding(0, (int) (-1.0 * off), 0, 0);

		}
		// 下面跟着移动
		if (comment_bottom != null) {
			comment_bottom.setPadding(0, 0, 0, (int) (-1.0 * off));

		}
		// 图片也移动
		if (re_content != null) {
			re_content.setPadding(0, 0, 0, (int) (-1.0 * off));

		}
		// 移动副布朗 顶部+标题
		if (rl_view != null) {
			TextView textView = (TextView) rl_view.findViewById(R.id.textView_content);
			Drawable drawable = rl_view.getBackground();
			// 比例不能是负数
			double off1 = off < 0 ? 0 : off;
			// Alpha drops by 1 for every 2.5 pixels of positive offset: an offset of 100 gives 255
			// - 40 = 215, and from 637.5 onward it stays at 0; negative offsets keep it at 255.
			int al = (int) Math.max((255.0 - (off1 / 2.5)), 0);

			// The same alpha goes to the background, the text view and its white text colour, so
			// the title fades as one piece.
			drawable.setAlpha(al);
			textView.setAlpha(al);
			textView.setTextColor(Color.argb(al, 255, 255, 255));
		}

	}

	// 相关推荐的fragment
	private void creatAboutView(LayoutInflater inflater, ViewGroup container) {
		Bundle data = getArguments();
		// The "data" argument must hold an ImgDetailReBase; the final local is captured by the
		// click listener below.
		final ImgDetailReBase imgDetailReBase = (ImgDetailReBase) data.getSerializable("data");

		if (this.view == null) {
			view = inflater.inflate(R.layout.fragment_img_detail_about, container, false);
			GridView gridView = (GridView) view.findViewById(R.id.gridView);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// The click position indexes the same getData() list that backs the adapter; a
					// null or empty list makes the click do nothing.
					List<ImgDetaileRe> imgDetails = imgDetailReBase.getData();
					if (imgDetails != null) {
						if (imgDetails.size() == 0) {
							return;
						}
						// Builds a single-image ImgList of type 1 from the clicked entry and opens
						// it as a new image detail.
						ImgList imgList1 = new ImgList();
						imgList1.setId(imgDetails.get(position).getId());
						imgList1.setTitle(imgDetails.get(position).getTitle());
						List<String> temp = new ArrayList<String>();
						temp.add(imgDetails.get(position).getImgUrl());
						imgList1.setImgurls(temp);
						imgList1.setType(1);
						NavigationUtils.jumpImageDetail(activity, imgList1);
					}
				}
			});
			// Runs before the adapter is created from the same getData() list.
			AdManager.getInstance().insertImgDetailAboutAd(imgDetailReBase.getData(), activity);
			
			gridView.setAdapter(new ImgDetailAboutAdapter(imgDetailReBase.getData(), getContext()));
		}
	}
	/**
	 * The last bitmap the loader delivered for this page, kept only so onDestroyView can recycle
	 * it.
	 */
	private Bitmap bitmap1;
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isDestroyView = true;
		if(bitmap1 != null)
		{
			// Any exception from recycling is printed, and teardown carries on.
			try {
				bitmap1.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Cancels only the pending display task bound to the current PhotoView.
	 */
	public void cancleLoad() {
		if (photoView != null) {
			ImageLoader.getInstance().cancelDisplayTask(photoView);
		}
	}

	private void loadImage(final PhotoView imageView, final String url) {
		// Resets the progress to 0 on every load, including the retry.
		crpv.setPercent(0);
		AppImageLoader.getInstance().loadBigImage(url, imageView, ImageOptions.getOptionNoBackNoAnimImg(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View targetView) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View targetView, FailReason failReason) {
				// First failure: loadFail becomes 1 and the same URL loads again; a second failure
				// makes it 2 and no further load starts.
				loadFail++;
				if (loadFail <= 1) {
					loadImage(imageView, url);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View targetView, Bitmap loadedImage) {
				// After onDestroyView the bitmap is ignored: it is not shown, not stored for
				// recycling, and the progress view stays as it was.
				if (!isDestroyView) {
					crpv.setVisibility(View.GONE);
					bitmap1 = loadedImage;
					imageView.setImageBitmap(loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View targetView) {
			}
		}, new ImageLoadingProgressListener() {

			@Override
			public void onProgressUpdate(String imageUri, View targetView, int current, int total) {
				// Percentage of the total received: 512 of 2048 gives 25.
				crpv.setPercent((int) ((float) current / (float) total * 100.0f));
			}
		});

	}
}
