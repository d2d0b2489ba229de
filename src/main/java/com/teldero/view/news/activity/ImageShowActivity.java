/*
 * Shows the images passed in the intent as a full-screen pager, with a page counter and a button
 * that downloads the current image and adds it to the device gallery. onCreate binds views and
 * listeners in initViews15, then loadImages builds one ImageFragment per URL and opens the pager
 * at the requested index. The counter and the download both index imageUrls by pager position, so
 * the list and the fragments stay one-to-one. Tapping the root layout acts as back.
 */
package com.teldero.view.news.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.adapter.ImagePagerAdapter3;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.AppConstants;
import com.teldero.utils.ToastUtils;
import com.teldero.view.news.fragment.ImageFragment;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

public class ImageShowActivity extends BaseActivity implements View.OnClickListener {

	private HackyViewPager pager;
	private TextView pageNumber;
	private ArrayList<String> imageUrls;
	private ImageView downloadButton;
	private List<ImageFragment> fragments;
	private ImagePagerAdapter3 adapter;
	private String title;
	private boolean fromFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_imageshow);
		initViews15();
		loadImages();
	}

	private void loadImages() {
		// Intent extras: infos is the URL list, index the start page (default 0), and fromfeedback
		// hides the re_content area.
		imageUrls = getIntent().getStringArrayListExtra("infos");
		final int index = getIntent().getIntExtra("index", 0);
		fromFeedback=getIntent().getBooleanExtra("fromfeedback", false);
		if(fromFeedback){
			findViewById(R.id.re_content).setVisibility(View.GONE);
		}

		// A missing list becomes empty, so the counter reads 1/0 and no fragments are built.
		if (imageUrls == null) {
			imageUrls = new ArrayList<String>();
		}
		pageNumber.setText(1 + "/" + imageUrls.size());
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageFragment f = new ImageFragment();
			Bundle bundle = new Bundle();
			// Each fragment gets its URL, its zero-based position and img_type 0.
			bundle.putString("img_url", imageUrls.get(i));
			bundle.putInt("img_position", i);
			bundle.putInt("img_type", 0);
			f.setArguments(bundle);
			fragments.add(f);
		}
		if (adapter == null) {
			adapter = new ImagePagerAdapter3(this.getSupportFragmentManager(), fragments);
			pager.setAdapter(adapter);
			// The jump is posted to run after the current main-thread work, once the adapter is
			// attached; for example, index 2 with 5 URLs opens on the third image, and
			// onPageSelected then shows 3/5.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					pager.setCurrentItem(index);

				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void initViews15() {
		pager = (HackyViewPager) findViewById(R.id.image_pager);
		((RelativeLayout) findViewById(R.id.full_image_root)).setOnClickListener(this);
		pageNumber = (TextView) findViewById(R.id.page_number);
		downloadButton = (ImageView) findViewById(R.id.download);

		fragments = new ArrayList<ImageFragment>();

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so position 0 shows 1/N.
				pageNumber.setText((position + 1) + "/" + imageUrls.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = pager.getCurrentItem();
				// Stops when there is no image at the current position.
				if (imageUrls == null || imageUrls.size() <= position) {
					return;
				}
				final String url = imageUrls.get(pager.getCurrentItem());
				// The file name is the URL's last path segment; for example, a URL ending in
				// /pics/a.png is saved as a.png in imgDir.
				String fileName = AppConstants.imgDir + AppConstants.fileSeparator
						+ url.substring(url.lastIndexOf("/") + 1);

				netUtils.downLoad(url, fileName, new HttpResponseHandler() {

					@Override
					public void onStart() {
						ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_start));
					}

					@Override
					public void onError(HttpException error, String msg) {
						// An HTTP 416 from the download is reported as already downloaded; other
						// errors show the imagesdetail_h5_open_sd string.
						if (error != null && error.getExceptionCode() == 416) {
							ToastUtils.makeText("已下载成功");
						} else {
							ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_open_sd));
						}

					}

					@Override
					public void onSuccess(String data) {
						// data is the saved file path, which is appended to the toast and checked
						// on disk.
						ToastUtils.makeText(AppApplication.getApp().getString(R.string.downappservice_save) + data);
						final File file = new File(data);
						if(!file.exists()){
							return;
						}
						// 兼容android10
						try {
							// Above Android 9, the image is decoded and re-encoded as JPEG at
							// quality 100 into a new MediaStore entry; earlier versions hand the
							// file to insertImage directly. Any exception here is only logged.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
								values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
								Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
								OutputStream outputStream = getContentResolver().openOutputStream(uri);
								Bitmap bitmap = null;
								try {
									bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								}catch (OutOfMemoryError e){
									e.printStackTrace();
								}
								// A decode failure, including out of memory, leaves bitmap null
								// and stops before anything is written.
								if (bitmap == null){
									return;
								}
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
								outputStream.flush();
								outputStream.close();
								if (!bitmap.isRecycled()){
									bitmap.recycle();
								}
							}else {
								MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			}
		});
		// The title extra is shown in the header text view.
		title = getIntent().getStringExtra("title");
		TextView titleText = (TextView) findViewById(R.id.textView1);
		titleText.setText(title);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.full_image_root) {
			this.onBackPressed();
		}

	}
}
