package com.evrovan.feedads.api.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.feedads.R;
import com.evrovan.feedads.adpage.MessengerService;
import com.evrovan.feedads.api.view.SogouVideoView;
import com.evrovan.feedads.download.AdDownloader;
import com.evrovan.feedads.common.AdViewRegistry;
import com.evrovan.feedads.common.CircleImageView;
import com.evrovan.feedads.data.net.HttpHelper;
import com.evrovan.feedads.data.net.http.ImageLoadError;
import com.evrovan.feedads.data.net.http.ImageLoadListeners;
import com.evrovan.feedads.data.entity.response.AdInfo;
import com.evrovan.feedads.utils.AdLogger;

public class FeedVideoActivity extends Activity {
	private FrameLayout videoContainer;
	private SogouVideoView videoView;
	private ImageView backButton;
	private WebView webView;
	private ViewGroup videoParent;
	private String targetUrl;
	private AdInfo adInfo;
	private CircleImageView avatarView;
	private TextView titleView, downloadButton;
	private int clickCount = 0;
	private long startTime = System.currentTimeMillis();
	private String adId;
	private Messenger serviceMessenger;
	private boolean trackingActive=false;
	private boolean setupFailed = false;
    private String accountId, pageViewId,pageId;
    private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			serviceMessenger = new Messenger(iBinder);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			serviceMessenger = null;
		}
	};
	ClipboardManager.OnPrimaryClipChangedListener clipListener;
	ClipboardManager clipboardManager;
	String lastClipText;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_feed_video);
			adInfo = (AdInfo) getIntent().getSerializableExtra("adinfo");
			targetUrl = getIntent().getStringExtra("url");
			adId = getIntent().getStringExtra("adid");
			initViews();
			
			webView.loadUrl(targetUrl);
			bindTrackingService();
		} catch (Exception e) {
			AdLogger.logException(e);
			AdLogger.recordException(e);
			setupFailed = true;
			finish();
		}
	}

	private void initViews() {
		avatarView = (CircleImageView) findViewById(R.id.cir_img);
		titleView = (TextView) findViewById(R.id.tv_des);
		downloadButton = (TextView) findViewById(R.id.tv_ad_download);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		videoContainer = (FrameLayout) findViewById(R.id.fl_video);
		videoView = (SogouVideoView) AdViewRegistry.getInstance().getVideoViews().get(adId);
		videoParent = (ViewGroup) videoView.getParent();
		if (videoParent != null) {
			videoParent.removeAllViews();
		}
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
		params.width = width;
		params.height = width * 210 / 375;
		videoContainer.addView(videoView);
		webView = (WebView) findViewById(R.id.webview);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					clickCount++;
				}
				return false;
			}
		});
		configureWebView(webView);
		titleView.setText(adInfo.getTitle());
		HttpHelper.loadImage(adInfo.getImglist()[0], new ImageLoadListeners.ImageResponseListener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				avatarView.setImageBitmap(response);
			}
		}, new ImageLoadListeners.ErrorListener() {
			@Override
			public void onError(ImageLoadError error) {
			}
		}, toString());
		if (!TextUtils.isEmpty(adInfo.getDurl())) {
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdDownloader.download(FeedVideoActivity.this, "", adInfo.getDurl(), adInfo.getStyle_config().isShowNotifyDownLoadStatus(), null);
				}
			});
		} else {
			downloadButton.setVisibility(View.GONE);
		}
	}

	private void bindTrackingService() {
		Intent intent = new Intent(FeedVideoActivity.this, MessengerService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void registerClipboardListener() {
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		if (clipboardManager == null) return;
		clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
			@Override
			public void onPrimaryClipChanged() {
				if(!trackingActive){
					return;
				}
				if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
					CharSequence addedText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
					if (addedText != null) {
						String addedTextString = addedText.toString();
						if (!addedTextString.equals(lastClipText)) {
							lastClipText = addedTextString;
							sendMessageToService("605");
						}
					}
				}
			}

		};
		clipboardManager.addPrimaryClipChangedListener(clipListener);
	}

	private void unregisterClipboardListener() {
		if (clipboardManager != null && clipListener != null) {
			clipboardManager.removePrimaryClipChangedListener(clipListener);
			clipListener=null;
		}
	}

	private void sendMessageToService(String... args) {
		Message msg = Message.obtain();
		msg.what = 100;
		Bundle bundle = new Bundle();
		bundle.putString("sgacc", accountId);
		bundle.putString("sgpv", pageViewId);
		bundle.putString("sgpid", pageId);
		bundle.putString("action", args[0]);
		if(args.length>1) {
			bundle.putString("downloadId", args[1]);
		}
		msg.setData(bundle);
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			AdLogger.logException(e);
		}
	}

	@Override
	public void onBackPressed() {
		videoView.setEasyPlay(true);
		finish();
	}

	private void configureWebView(WebView _vWebView) {
		_vWebView.requestFocusFromTouch();
		WebSettings ws = _vWebView.getSettings();
		ws.setSupportZoom(true);
		ws.setTextZoom(100);
		ws.setBuiltInZoomControls(true);
		ws.setDisplayZoomControls(false);
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.supportMultipleWindows();
		ws.setSupportMultipleWindows(false);
		ws.setAllowFileAccess(true);
		ws.setNeedInitialFocus(true);
		ws.setLoadsImagesAutomatically(true);
		ws.setDatabaseEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setAppCacheEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		// 监听下载（如果没有这个监听，就点击网页上的下载按钮不会产生什么现象）
		_vWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				AdLogger.debug("下载：" + url + "; contentDisposition:" + contentDisposition + "; mimetype:" + mimetype);
				try {
					// 尝试自己去下载APP
					if (!TextUtils.isEmpty(url)) {
						if (url.endsWith(".apk")) {
							AdDownloader.downloadApk(FeedVideoActivity.this, mimetype, url, false, new AdDownloader.DownloadCallback() {
								@Override
								public void onDownloadId(String id) {
									if (trackingActive) {
                                        sendMessageToService("102", id);
                                    }
								}

								@Override
								public void onStatusChanged(int status) {
									AdLogger.logValue(status);
								}
							});
						}
					}
				} catch (Exception e) {
					AdLogger.logException(e);
				}
			}
		});

		_vWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
                if(trackingActive){
                    injectScript(view);
                    return;
                }
                //第一次收到url，如果发现有sgpv,sgacc,sgpid,则启动剪贴板监听并注入脚本
                Uri uri=Uri.parse(url);
                String pv=uri.getQueryParameter("sgpv");
                String acc=uri.getQueryParameter("sgacc");
                String pid=uri.getQueryParameter("sgpid");
                if(!TextUtils.isEmpty(pv)&&!TextUtils.isEmpty(acc) &&!TextUtils.isEmpty(pid)){
                    pageViewId=pv;
                    accountId=acc;
					pageId=pid;
                    registerClipboardListener();
                    trackingActive=true;
                    injectScript(view);
                }
			}

			// 帮助WebView处理各种链接
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http") || url.startsWith("ftp")) {
					return false;
				}
				Intent schemeIntent = null;
				if (url.startsWith("intent://")) {
					try {
						Intent parsed = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						parsed.setComponent(null);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
							parsed.setSelector(null);
						schemeIntent = parsed;
					} catch (Exception e) {
						AdLogger.logException(e);
					}
				}
				// 处理非Market的链接和Intent Scheme
				try {
					Intent intent = schemeIntent != null ? schemeIntent : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_SINGLE_TOP);
					FeedVideoActivity.this.startActivity(intent);
				} catch (Exception e) {
					AdLogger.logException(e);
				}
				return true;
			}

			// 处理https请求：证书有误时终止请求
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				AdLogger.debug("-MyWebViewClient->onReceivedError()--\n" + " errorCode=" + errorCode + " \n" + "description=" + description + " \n" + "failingUrl=" + failingUrl);
			}
		});
	}

	private void injectScript(WebView view) {
		String js= "";
		js+="var script = document.createElement('script');";
		js+="script.src = '//theta.sogoucdn.com/wap/js/uic.js';";
		js+="document.getElementsByTagName('head')[0].appendChild(script);";
		StringBuilder sb = new StringBuilder();
		sb.append("javascript:").append(js);
		view.loadUrl(sb.toString());
	}

	@Override
	public void onDestroy() {
	    AdViewRegistry.getInstance().getVideoViews().remove(adId);
		if (setupFailed) {
			super.onDestroy();
			return;
		}
		long now=System.currentTimeMillis();
		int stay=(int)((now-startTime)/1000);
		Message msg = Message.obtain();
		msg.what = 200;
		Bundle bundle = new Bundle();
		bundle.putString("adid", "" + adId);
		bundle.putString("url", targetUrl);
		bundle.putString("inTime", "" + startTime);
		bundle.putString("outTime", "" + now);
		bundle.putString("ml", "" + clickCount);
		bundle.putString("lastTime", "" + stay);
		msg.setData(bundle);
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			AdLogger.logException(e);
		}
		unregisterClipboardListener();
		unbindService(serviceConnection);
		super.onDestroy();
		webView.removeAllViews();
		webView.destroy();
		ViewGroup v = (ViewGroup) videoView.getParent();
		if (v != null) v.removeAllViews();
		if (videoParent != null) videoParent.addView(videoView);
		videoView.resetView();
	}
}
