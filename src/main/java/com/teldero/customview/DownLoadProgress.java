/*
 * A download control for one game row: a button, a progress bar with percentage text, and an
 * optional delete button, all driven by a numeric state from 1 to 7. setData binds a GameList and
 * draws it from the DownloadManager record when one exists, or else from the GameList itself. Taps
 * first request storage permission, then start, pause, resume, install or open the app depending
 * on the state. The delete button removes the task, the APK file and the database record, then
 * collapses the bound row view and reports its position to onDeleteListener.
 */
package com.teldero.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.R;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameList;
import com.teldero.callback.DeleteIndexListener;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.MathUtils;
import com.teldero.utils.download.DownloadManager;

import java.io.File;
import java.util.List;

public class DownLoadProgress extends RelativeLayout implements View.OnClickListener{

	private TextView downloadButton;//下载按钮
	private TextView progressText;//下载进度显示
	private TextView deleteButton;//删除按钮
	private ProgressBar progressBar;//下载进度条
	
	/**
	 * Last state passed to updateViews; confirmDelete reads it to decide whether to start an
	 * uninstall.
	 */
	private int state;//当前的状态
	private GameList gameList;//游戏数据
	private DeleteIndexListener onDeleteListener;
	/**
	 * Row view to collapse before a deletion is reported; when it is null, the deletion is
	 * reported without animation.
	 */
	private View 	view;
	/**
	 * Stays 0 until setBtnStyle applies 1 or 2.
	 */
	private int btnStyle;//1小下载按钮，2大下载按钮
	/**
	 * Height captured when a collapse starts; each animation frame shrinks the row from it.
	 */
	private int measuredHeight;

	public DownLoadProgress(Context context) {
		super(context);
		initViews();
	}

	public DownLoadProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public DownLoadProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public DeleteIndexListener getOnDeleteListener() {
		return onDeleteListener;
	}

	public void setOnDeleteListener(DeleteIndexListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	private void initViews() {
		// Inflated without a parent and then added, so the findViewById calls below find this
		// layout's children.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.down_progress_layout, null);
		addView(view);
		
		downloadButton = (TextView) findViewById(R.id.game_download);
		progressText = (TextView) findViewById(R.id.text_show_progress);
		deleteButton = (TextView) findViewById(R.id.text_delete);
		progressBar = (ProgressBar) findViewById(R.id.seekbar);
		// Consumes every touch on the bar, so it neither reacts to touches nor passes them on.
		progressBar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// All three views share onClick, which checks the id only to single out delete.
		progressText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
	}
	
	public void setBtnStyle(int button_style) {
		// Repeating the current style does nothing, and values other than 1 or 2 change nothing.
		if (btnStyle == button_style) {
			return;
		}
		// Style 1 is the small 60 by 30 dp gray button, and only this style swaps the progress
		// drawable to the gray one.
		if (button_style == 1) {
			btnStyle = 1;
			downloadButton.getLayoutParams().width = DisplayUtils.dip2px(getContext(), 60);
			downloadButton.getLayoutParams().height = DisplayUtils.dip2px(getContext(), 30);
			ColorStateList colors = getResources().getColorStateList(R.color.down_progress_gray_color_select);
			downloadButton.setTextColor(colors);
			downloadButton.setTextSize(12);
			downloadButton.setBackgroundResource(R.drawable.down_load_gray_select_bg);
			progressText.getLayoutParams().width = DisplayUtils.dip2px(getContext(), 60);
			progressText.getLayoutParams().height = DisplayUtils.dip2px(getContext(), 30);
			progressText.setTextSize(10);
			// Both styles move the delete button 43 dp down from the top.
			LayoutParams params = (LayoutParams) deleteButton.getLayoutParams();
			params.setMargins(0, DisplayUtils.dip2px(getContext(), 43), 0, 0);
			progressBar.getLayoutParams().height = DisplayUtils.dip2px(getContext(), 30);
			progressBar.getLayoutParams().width = DisplayUtils.dip2px(getContext(), 61);
			progressBar.setMinimumHeight(DisplayUtils.dip2px(getContext(), 30));
			progressBar.setMinimumWidth(DisplayUtils.dip2px(getContext(), 61));		
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_seek_progress_gray_bg1));
		} else if (button_style == 2) {
			btnStyle = 2;
			downloadButton.getLayoutParams().width = DisplayUtils.dip2px(getContext(), 74);
			downloadButton.getLayoutParams().height = DisplayUtils.dip2px(getContext(), 30);
			ColorStateList colors = getResources().getColorStateList(R.color.down_progress_color_select);
			downloadButton.setTextColor(colors);
			downloadButton.setTextSize(14);
			downloadButton.setBackgroundResource(R.drawable.down_load_select_bg);
			progressText.getLayoutParams().width = DisplayUtils.dip2px(getContext(), 74);
			progressText.getLayoutParams().height = DisplayUtils.dip2px(getContext(), 30);
			progressText.setTextSize(12);
			
			LayoutParams params = (LayoutParams) deleteButton.getLayoutParams();
			params.setMargins(0, DisplayUtils.dip2px(getContext(), 43), 0, 0);
			progressBar.getLayoutParams().height = DisplayUtils.dip2px(getContext(), 30);
			progressBar.getLayoutParams().width = DisplayUtils.dip2px(getContext(), 75);
			progressBar.setMinimumHeight(DisplayUtils.dip2px(getContext(), 30));
			progressBar.setMinimumWidth(DisplayUtils.dip2px(getContext(), 75));
		}
	}
	
	/**
	 * A null gameList is ignored and the earlier binding is kept. The delete button is only ever
	 * made visible here, never hidden.
	 */
	public void setData(GameList gameList,boolean displayDeleteText) {
		if(gameList == null){
			return;
		}
		
		if(displayDeleteText){
			deleteButton.setVisibility(View.VISIBLE);
		}
		
		this.gameList = gameList;
		// The manager's record takes precedence: its own GameList supplies state and progress, so
		// the row shows the live download status.
		AppDownloadInfo appDownloadInfo = DownloadManager.getManager().getDownLoadInfo(gameList.getDownloadUrl());
		if(appDownloadInfo != null){
			GameList gameList2 = appDownloadInfo.getGameList();
			updateViews(gameList2.getState(), gameList2.getLoadProgress());
		}else{
			updateViews(this.gameList.getState(), this.gameList.getLoadProgress());
		}
	}
	
	public void setData(GameList gameList) {
		setData(gameList, false);
	}
	
	private void refreshView(GameList gameLists) {
		updateViews(gameLists.getState(), gameLists.getLoadProgress());
	}
	
	/**
	 * States: 1 shows the download button, 2 the bar with a percentage, 3 waiting, 4 and 6 the bar
	 * with resume text, 5 install, and 7 open. Any other value is recorded but leaves the views as
	 * they were. The bar gets the progress cast to int, so 45.9 shows 45, while the text uses the
	 * double's default form, such as 45.0%.
	 */
	private void updateViews(int state, double progress){
		this.state = state;
		switch (state) {
		case 1:
			//可下载
			progressBar.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setText("下载");
			// Clears any earlier progress from the bar.
			progressBar.setProgress(0);
			break;
		case 2:
			progressBar.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			progressText.setVisibility(View.VISIBLE);
			progressText.setText(progress+"%");
			progressBar.setProgress((int)progress);
			break;
		case 3:
			progressBar.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.GONE);
			downloadButton.setText("等待中");
			break;
		case 4:
			progressBar.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			downloadButton.setVisibility(View.INVISIBLE);
			progressText.setVisibility(View.VISIBLE);
			progressText.setText("继续下载");
			progressBar.setProgress((int)progress);
			break;
		case 5:
			progressBar.setVisibility(View.INVISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.INVISIBLE);
			downloadButton.setText("安装");
			break;
		case 6:
			progressBar.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.INVISIBLE);
			progressText.setVisibility(View.VISIBLE);
			progressText.setText("继续下载");
			progressBar.setProgress((int)progress);
			break;
		case 7:
			progressBar.setVisibility(View.INVISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.INVISIBLE);
			downloadButton.setText("打开");
			break;
		}
	}

	@Override
	public void onClick(final View v) {
		// Every tap, delete included, waits for the storage permission result; when it is denied,
		// no action runs.
		PermissionUtils.permission("STORAGE")
		.rationale(new PermissionUtils.OnRationaleListener() {
			@Override public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
				// Requests again straight away instead of showing an explanation first.
				shouldRequest.again(true);
			}
		})
		.callback(new PermissionUtils.FullCallback() {
			@Override public void onGranted(List<String> permissionsGranted) {
				// Delete is handled before the URL check, so it also works for rows without a
				// download URL.
				if (v.getId() == R.id.text_delete) {
					confirmDelete();
					return;
				}
				if(gameList==null||TextUtils.isEmpty(gameList.getDownloadUrl())){
					return;
				}
				// Syncs the row's state from the manager first, so the tap acts on the live state
				// rather than the last drawn one.
				AppDownloadInfo info = DownloadManager.getManager().getDownLoadInfo(gameList.getDownloadUrl());
				if(info!=null){
					gameList.setState(info.getState());
				}
				// States 1, 4 and 6 all go through startDownload with a fresh record, while state
				// 3 does nothing.
				if(gameList.getState()==1){
					startDownload(gameList);
				}else if(gameList.getState()==3){
					
				}else if(gameList.getState()==4){
					startDownload(gameList);
				}else if(gameList.getState()==5){
					//安装
					openOrInstall(gameList);
				}else if(gameList.getState()==6){
					startDownload(gameList);
				}else if(gameList.getState()==2){//停止下载
					// Pause, redraw from the manager's record when it has one, then mark the row 4
					// so the next tap resumes.
					DownloadManager.getManager().pauseDownload(gameList.getDownloadUrl());
					AppDownloadInfo pausedInfo = DownloadManager.getManager().getDownLoadInfo(gameList.getDownloadUrl());
					if(pausedInfo != null){
						showLoadOnPause(pausedInfo);
						gameList.setState(4);
					}else{
						gameList.setState(4);
						refreshView(gameList);
					}
				}else if(gameList.getState()==7){
					openApp(gameList);
				}
			}
			@Override
			public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
				// A plain denial shows a toast; a permanent denial opens a dialog that can launch
				// the app's system settings.
				if (permissionsDeniedForever.isEmpty()) {
					ToastUtils.showShort("没有 SD卡权限");
				} else {
					DialogUtils.getInstance().showTwoBtnDialog(getContext(), "获取SD卡权限失败"
								, "下载需要用到此权限，请到设置中开启存储权限", "去设置", "取消", new DialogUtils.OnDialogTwoBtnClick() {
							@Override public void onOkClick() {
								PermissionUtils.launchAppDetailsSettings();
							}
							@Override public void onCancleClick() {
							}
						});
				}
			}
		}).request();
	}
	
	
	/**
	 * 确认删除.
	 */
	private void confirmDelete() {
		if(gameList == null){
			return;
		}
		DialogUtils.getInstance().showTwoBtnDialog(getContext(), "删除任务", "删除任务将同时删除已下载的本地文件，确定删除？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
			
			@Override
			public void onOkClick() {
				
				
				// An uninstall is started only when the row last drew state 7, the open state.
				boolean isUnstall = false;
				if(state == 7){
					isUnstall = unstallApp(gameList.getPackageName());
				}
				//删除下载任务和文件
				DownloadManager.getManager().deleteDownload(gameList.getDownloadUrl());
				
				// The APK resolved from the URL is also deleted here, if it exists.
				File apkFile = AppFileUtils.getApkFileByUrl(gameList.getDownloadUrl());
				if(apkFile != null && apkFile.exists()){
					apkFile.delete();
				} 
				
				//删除下载历史
				deleteDownloadRecord(gameList);
				
				//刷新列表
				if(isUnstall){
					// When an uninstall was launched, the row is reported deleted at once, with no
					// collapse animation.
					if(onDeleteListener != null){
						onDeleteListener.onDelete(gameList.getPosition());
					}
				}else{
					// Otherwise the bound row collapses first and is reported when the animation
					// ends; with no row view, it is reported at once.
					if(view != null){
						deletePattern(view,gameList.getPosition());
					}else{
						if(onDeleteListener != null){
							onDeleteListener.onDelete(gameList.getPosition());
						}
					}
				}
			}
			
			@Override
			public void onCancleClick() {
				
			}
		});
	}
	/**
	 * The database record is keyed by package name, not by download URL.
	 */
	private void deleteDownloadRecord(GameList gameList) {
		//从数据库中删除
		GreenDaoManager.getInstance().deleteDownloadInfo(gameList.getPackageName());
	}
	
	/**
	 * 安装应用
	 */
	private void installApp(GameList gameList) {
		File file = AppFileUtils.getApkFileByUrl(gameList.getDownloadUrl());
		boolean b = AppFileUtils.fixApp(getContext(),file);
		// A false result from fixApp restarts the download through startDownload.
		if(!b){
			startDownload(gameList);
		}
	}
	/**
	 * 打开应用
	 */
	private void openApp(GameList gameList) {
		// The cast requires an Activity context. A false result restarts the download, while
		// success moves both the manager's record and the row to state 7.
		boolean b = AppFileUtils.openApp((Activity)getContext(), gameList.getPackageName());
		if(!b){
			startDownload(gameList);
		}else{
			AppDownloadInfo info = DownloadManager.getManager().getDownLoadInfo(gameList.getDownloadUrl());
			if(info!=null){
				info.setState(7);
			}
			gameList.setState(7);
			refreshView(gameList);
		}
	}
	/**
	 * 打开或者安装应用，打开失败安装
	 */
	private void openOrInstall(GameList gameList) {
		// Tries to open first, so an installed app opens instead of being reinstalled; only the
		// row, not the manager's record, moves to state 7 here.
		boolean b = AppFileUtils.openApp((Activity)getContext(), gameList.getPackageName());
		if(!b){
			installApp(gameList);
		}else{
			gameList.setState(7);
			refreshView(gameList);
		}
	}
	private void startDownload(GameList gameList) {
		// Each start builds a new AppDownloadInfo around the row's GameList, and the redraw reads
		// its state after startLoading returns.
		AppDownloadInfo appInfo = new AppDownloadInfo();
		appInfo.setGameList(gameList);
		appInfo.setName(gameList.getName());
		DownloadManager.getManager().startLoading(appInfo, getContext());
		refreshView(gameList);
	}
	
	
	/**
	 * Unlike startDownload, reuses the existing record, as after a failed download.
	 */
	private void resumeDownload(AppDownloadInfo appDownloadInfo) {
		DownloadManager.getManager().startLoading(appDownloadInfo, getContext());
		refreshView(appDownloadInfo.getGameList());
	}
	
	
	/******************************下载回调**************************************************************************************************************/
	public void showProgressView(double rate) {
		progressText.setText(MathUtils.round(rate, 2)+"%");
		progressBar.setProgress((int) rate);
		// Forces the bar and text to show and hides the button, whatever state was drawn before,
		// without changing the stored state.
		if (downloadButton.getVisibility() == View.VISIBLE) {
			downloadButton.setVisibility(View.INVISIBLE);
		}
		
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (progressText.getVisibility() != View.VISIBLE) {
			progressText.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Needs an earlier setData with a non-null GameList, since it redraws from the bound gameList.
	 */
	public void showLoadStart() {
		refreshView(gameList);
	}
	
	
	/**
	 * Redraws from the record's GameList, which need not be the bound one.
	 */
	public void showLoadSuccess(AppDownloadInfo appDownloadInfo) {
		refreshView(appDownloadInfo.getGameList());
	}
	
	
	public void showLoadError(final AppDownloadInfo appDownloadInfo) {
		// Redraws first, then asks whether to retry; choosing download resumes with the same
		// record.
		refreshView(appDownloadInfo.getGameList());
		//提示是否需要重新下载
		DialogUtils.getInstance().showTwoBtnDialog(getContext(),"失败提示", "网络不稳定，是否重新下载“"+appDownloadInfo.getName()+"”", "下载", "取消", new DialogUtils.OnDialogTwoBtnClick() {
			
			@Override
			public void onOkClick() {
				resumeDownload(appDownloadInfo);
			}
			
			@Override
			public void onCancleClick() {
				
			}
		});
		
	}
	
	public void showLoadOnPause(AppDownloadInfo appDownloadInfo) {
		refreshView(appDownloadInfo.getGameList());
	}

	/**
	 * 卸载应用
	 * @param packName 包名
	 * @return 是否成功发起卸载
	 */
	public boolean unstallApp(String packName) {
		// Returns true once the system uninstall screen has been started, not once the app is
		// removed; any exception while starting it returns false.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DELETE);
			intent.setData(Uri.parse("package:"+packName));
			getContext().startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 执行删除
	 */
	public void deletePattern(View view, final int position) {
		//先收缩视图，收缩完成后调用删除方法
		collapseView(view,new Animation.AnimationListener() {
			
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The position is fixed when deletePattern is called and reported after the 300 ms
				// collapse finishes.
				if(onDeleteListener != null){
					onDeleteListener.onDelete(position);
				}
			}
		});
	}
	
	private void collapseView(final View view , Animation.AnimationListener animationListener){
		// Captured before the animation so every frame scales from the starting height; with 200
		// px, interpolatedTime 0.25 gives 150 and 0.5 gives 100.
		measuredHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The final frame restores WRAP_CONTENT instead of setting the height to 0.
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = measuredHeight - (int) (measuredHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
 
            @Override
            public boolean willChangeBounds() {
                // Declares that this animation changes the view's bounds.
                return true;
            }
        };
        if(animationListener != null){
			animation.setAnimationListener(animationListener);
		}
        animation.setDuration(300);
        view.startAnimation(animation);
	}
	
}
