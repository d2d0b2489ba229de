/*
 * Shows on-screen notices in three ways: a plain system toast posted to the main thread, one
 * reused centre toast with text or icon and text, and a banner added to the top of the last
 * activity's window. All state is static and shared, and a main-looper handler removes the toast
 * and banner after a delay. While a makeText call is building or showing the toast, isUse is true;
 * the release message then re-posts itself every 300 ms and only cancels the toast once isUse is
 * false.
 */
package com.teldero.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldero.app.AppApplication;
import com.teldero.app.R;

/**
 * 弹出提示文字类
 * 
 */
public class ToastUtils {

	/**
	 * Release message: cancels and drops the shared toast unless a makeText call is running.
	 */
	private static final int MSG_SHOW_TOAST_DELAY = 0;
	/**
	 * Carries the text in obj. After the toast it falls through into the banner removal.
	 */
	private static final int MSG_SHOW_TOAST_NOW = 1;
	private static final int MSG_SHOW_POP_DELAY = 2;
	/**
	 * Last text shown by makeText(String). Together with mLastTime it suppresses repeats within
	 * 2000 ms.
	 */
	private static String mLastStr = "";
	/**
	 * Kept from the activity that built the banner, so the same manager removes it.
	 */
	private static WindowManager windowManager;
	private static WindowManager.LayoutParams wmParams;
	/**
	 * Reused by the shared makeText overloads until the release message sets it to null. A later
	 * call swaps its text or icon in place.
	 */
	private static Toast mToast;
	/**
	 * Non-null while a banner is shown, so the next banner call only updates its text.
	 */
	private static View contentView;
	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SHOW_TOAST_DELAY:
				// A makeText call is still using the toast, so check again in 300 ms rather than
				// dropping it.
				if (!isUse) {
					cancelToast();
					mToast = null;
				} else {
					sendEmptyMessageDelayed(MSG_SHOW_TOAST_DELAY, 300);
				}
				break;
			case MSG_SHOW_TOAST_NOW:
				String msgStr = (String) msg.obj;
				if (!TextUtils.isEmpty(msgStr)) {
					Toast.makeText(AppApplication.getApp(), msgStr,
							Toast.LENGTH_SHORT).show();
				}
				// 无 break：继续执行下面的移除消息中心提示
			case MSG_SHOW_POP_DELAY:
				if (windowManager != null && contentView != null) {
					try {
						// removeView throws if the view is no longer attached, for example after
						// its activity has gone; contentView is cleared then too, so the next call
						// builds a new banner.
						windowManager.removeView(contentView);
					} catch (Exception e) {
						e.printStackTrace();
					}
					contentView = null;
				}
				break;
			default:
				break;
			}
		}


	};
	  /**
	   * Shows msg in a top banner, or replaces the text of the banner already shown, then removes
	   * it 2000 ms later. An update cancels the pending removal first, so the banner stays until 2
	   * s after the last message: calls at 0 and 1500 ms remove it at 3500 ms. The listener is
	   * only set when the banner is built. An empty msg or no last activity does nothing.
	   */
	  public static void makeTextForMessageCenter(String msg,View.OnClickListener listener) {
	        if (TextUtils.isEmpty(msg)) {
	            return;
	        }
	        Activity activity = AppManager.getAppManager().getLastActivity();
	        if (activity != null) {
	            try {
	                if (contentView == null) {
	                    windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
	                    wmParams = new LayoutParams();
	                    wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;// 顶部水平居中
	                    wmParams.alpha = 1.0f;
	                    wmParams.type = LayoutParams.TYPE_APPLICATION;
	                    // Keys and touches outside the banner still reach the activity beneath.
	                    wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
	                    wmParams.format = PixelFormat.TRANSLUCENT;
	                    wmParams.width = LayoutParams.MATCH_PARENT;
	                    wmParams.height = LayoutParams.WRAP_CONTENT;
	                    LayoutInflater inflater = LayoutInflater.from(AppApplication.getApp());
	                    contentView = inflater.inflate(R.layout.message_center_toast, null);
	                    TextView textView = (TextView) contentView.findViewById(R.id.toast_id);
	                    textView.setText(msg);
	                    TextView textViews = (TextView) contentView.findViewById(R.id.toast_id);
	                    textViews.setOnClickListener(listener);
	                    windowManager.addView(contentView, wmParams);
	                } else {
	                    TextView textView = (TextView) contentView.findViewById(R.id.toast_id);
	                    textView.setText(msg);
	                    handler.removeMessages(MSG_SHOW_POP_DELAY);
	                   
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            // Queued even when building the banner threw.
	            handler.sendEmptyMessageDelayed(MSG_SHOW_POP_DELAY, 2000);
	        }
	    }
	  /**
	   * Goes through the handler so the view is removed on the main thread. A removal already
	   * queued later finds contentView null and does nothing.
	   */
	  public static void dismissWindow(){
		  if(handler!=null){
			  handler.sendEmptyMessage(MSG_SHOW_POP_DELAY);
		  }
	  }
	  public static void makeTextForMessageCenter(String msg) {
		  makeTextForMessageCenter( msg,null);
	  }

	/**
	 * Only cancels; mToast stays set, so makeText keeps reusing it.
	 */
	public static void cancelToast() {
		if (mToast != null) {
			mToast.cancel();

		}
	}

	/**
	 * Posts instead of showing directly, so it can be called off the main thread. Empty text shows
	 * nothing but still removes any banner through the fall-through.
	 */
	public static void showText(String text) {
		Message msg = new Message();
		msg.what = MSG_SHOW_TOAST_NOW;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	/**
	 * Set by the shared makeText overloads while they build and show the toast.
	 */
	private static boolean isUse = false;

	/**
	 * Shows str in the shared centre toast. More than 8 characters gives a long toast: 9
	 * characters means LENGTH_LONG and release after 3000 ms, while 8 means short and 2000 ms. The
	 * same text within 2000 ms of the last makeText call is skipped.
	 */
	public static void makeText(String str) {
		isUse = true;
		if (TextUtils.isEmpty(str)) {
			return;
		}
		boolean isLong = false;
		if (str.length() > 8) {
			isLong = true;
		}
		// mLastTime is also set by the icon overloads, so the window counts from the latest
		// makeText call of any kind.
		if (str.equals(mLastStr)
				&& (System.currentTimeMillis() - mLastTime < 2000)) {
			return;
		}
		mLastStr = str;
		mLastTime = System.currentTimeMillis();
		if (mToast == null) {
			try {
				mToast = new Toast(AppApplication.getApp());
				mToast.setGravity(Gravity.CENTER, 0, 0);
				if (isLong) {
					mToast.setDuration(Toast.LENGTH_LONG);
				} else {
					mToast.setDuration(Toast.LENGTH_SHORT);
				}
				View view = LayoutInflater.from(AppApplication.getApp()).inflate(R.layout.center_toast, null);
				String text = str;
				TextView tv=(TextView) view.findViewById(android.R.id.text1);

				tv.setText(text);
				mToast.setView(view);
				if (isLong) {
					handler.sendEmptyMessageDelayed(MSG_SHOW_TOAST_DELAY, 3000);
				} else {

					handler.sendEmptyMessageDelayed(MSG_SHOW_TOAST_DELAY, 2000);
				}
			} catch (Exception e) {
				// The toast may be half built; clearing isUse and posting the release at once
				// discards it.
				isUse = false;
				handler.sendEmptyMessage(MSG_SHOW_TOAST_DELAY);
				return;
			}
		} else {
			if (mToast != null) {
				TextView title = (TextView) mToast.getView().findViewById(android.R.id.text1);
				title.setText(str);
				if (isLong) {
					mToast.setDuration(Toast.LENGTH_LONG);
				} else {
					mToast.setDuration(Toast.LENGTH_SHORT);
				}
			}

		}
		mToast.show();
		isUse = false;

	}

	/**
	 * Icon id of the last icon toast. With mLastTime it drops a repeat of the same icon within
	 * 2000 ms, whatever the text.
	 */
	private static int mDrawable;
	private static long mLastTime;

	/**
	 * Shows an icon and text in the shared toast, always short. Nothing is shown when there is no
	 * application object.
	 */
	public static void makeText(int mDrawableId, String str) {
		isUse = true;
		if (AppApplication.getApp() == null)
			return;

		if (mDrawableId == mDrawable
				&& (System.currentTimeMillis() - mLastTime < 2000)) {
			return;
		}
		mDrawable = mDrawableId;

		mLastTime = System.currentTimeMillis();
		if (mToast == null) {
			try {
				mToast = new Toast(AppApplication.getApp());
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.setDuration(Toast.LENGTH_SHORT);
				View view = LayoutInflater.from(AppApplication.getApp()).inflate(R.layout.center_toast_img, null);
				ImageView imgV = (ImageView) view.findViewById(android.R.id.icon);
				imgV.setImageResource(mDrawableId);
				TextView textV = (TextView) view.findViewById(android.R.id.text1);
				textV.setText(str);
				mToast.setView(view);

				handler.sendEmptyMessageDelayed(MSG_SHOW_TOAST_DELAY, 2000);
			} catch (Exception e) {
				isUse = false;
				handler.sendEmptyMessage(MSG_SHOW_TOAST_DELAY);
				return;
			}
		} else {
			if (mToast != null) {
				// A toast with no custom view has nothing to update, so the call returns without
				// showing it.
				if (mToast.getView() == null) {
					isUse = false;
					return;
				}
				ImageView img = (ImageView) mToast.getView().findViewById(android.R.id.icon);

				// The null checks cover a toast reused from the text-only layout, which may lack
				// these views.
				if (img != null) {
					img.setImageResource(mDrawableId);
				}
				TextView text = (TextView) mToast.getView().findViewById(android.R.id.text1);

				if (text != null)
					text.setText(str);
			}
		}

		mToast.show();
		isUse = false;

	}
	/**
	 * Same steps as the String form, but keeps the styling of the Spanned text. It shares the
	 * duplicate check and icon state.
	 */
	public static void makeText(int mDrawableId, Spanned str) {
		isUse = true;
		if (AppApplication.getApp() == null)
			return;

		if (mDrawableId == mDrawable
				&& (System.currentTimeMillis() - mLastTime < 2000)) {
			return;
		}
		mDrawable = mDrawableId;

		mLastTime = System.currentTimeMillis();
		if (mToast == null) {
			try {
				mToast = new Toast(AppApplication.getApp());
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.setDuration(Toast.LENGTH_SHORT);
				View view = LayoutInflater.from(AppApplication.getApp()).inflate(R.layout.center_toast_img, null);
				ImageView imgV = (ImageView) view.findViewById(android.R.id.icon);
				imgV.setImageResource(mDrawableId);
				TextView textV = (TextView) view.findViewById(android.R.id.text1);
				textV.setText(str);
				mToast.setView(view);

				handler.sendEmptyMessageDelayed(MSG_SHOW_TOAST_DELAY, 2000);
			} catch (Exception e) {
				isUse = false;
				handler.sendEmptyMessage(MSG_SHOW_TOAST_DELAY);
				return;
			}
		} else {
			if (mToast != null) {
				if (mToast.getView() == null) {
					isUse = false;
					return;
				}
				ImageView img = (ImageView) mToast.getView().findViewById(android.R.id.icon);

				if (img != null) {
					img.setImageResource(mDrawableId);
				}
				TextView text = (TextView) mToast.getView().findViewById(android.R.id.text1);

				if (text != null)
					text.setText(str);
			}
		}

		mToast.show();
		isUse = false;

	}
	/**
	 * Always builds a new toast with the given context and replaces the shared one, with no
	 * duplicate check and without touching isUse. The layout is still inflated from the
	 * application context.
	 */
	public static void makeText(int mDrawableId, String str,Context context) {

		try {
			mToast = new Toast(context);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.setDuration(Toast.LENGTH_SHORT);
			View view = LayoutInflater.from(AppApplication.getApp()).inflate(R.layout.center_toast_img, null);
			ImageView imgV = (ImageView) view.findViewById(android.R.id.icon);
			imgV.setImageResource(mDrawableId);
			TextView textV = (TextView) view.findViewById(android.R.id.text1);
			textV.setText(str);
			mToast.setView(view);

			handler.sendEmptyMessageDelayed(MSG_SHOW_TOAST_DELAY, 2000);
			mToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** A short system toast; see {@link #showText}. */
	public static void showShort(String text) {
		showText(text);
	}

	/** Shows the view as a long toast in the middle of the screen. */
	public static void showCustomLong(View view) {
		// A separate toast each call, so the release message and the duplicate checks do not
		// affect it.
		Toast toast = new Toast(AppApplication.getApp());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}
}
