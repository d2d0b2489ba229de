/*
 * Singleton that manages four groups of dialogs for the UI. The first is a reusable progress
 * dialog, and the second is an upload dialog whose spinner can switch to a "done/total" counter
 * with a seek bar. The third is a FIFO queue of AlertDialogs (two-button, one-button, custom and
 * share) where only the head is on screen and its dismiss listener shows the next. The last is a
 * standalone edit dialog and a bottom-anchored dialog, each held in a field. Inflated views are
 * cached in fields until the matching dismiss method clears them, so the next show inflates them
 * again with the caller's context.
 */
package com.velbenix.account.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.velbenix.account.R;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {
	
	
	/**
	 * Cached dialog width in pixels; 0 means not yet measured, and once set it stays fixed for the
	 * life of the singleton.
	 */
	private int dialogWidth ;  
	
	private ProgressDialog progressDialog;
	private ProgressDialog uploadProgressDialog;
	
	private TextView progressText;
	
	/**
	 * Non-null only while the upload counter is set up; updateSeekBar uses it to decide between
	 * updating and first setting up the counter.
	 */
	private TextView seekBarNumText;
	
	private View progressView;
	
	private View uploadImgView;
	
	private SeekBar seekBar;
	
	private static DialogUtils instance=null;
	
	private Dialog editDialog;

	private DialogUtils(){
		
	}
	
	
	/**
	 * Index 0 is the dialog currently shown; later entries wait their turn. Created lazily by
	 * createQueuedDialog.
	 */
	private List<MyDialog> dialogQueue;
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static DialogUtils getInstance(){
		if (instance==null) {
			instance=new DialogUtils();
		}
		return instance;
	} 
	

	/**
	 * Posts the work to the UI thread, so this overload may be called from a background thread;
	 * failures inside the posted task are printed, not thrown.
	 */
	public void showProgressDialog(final Context context) {
		try {
			
			ThreadUtils.runOnUiThread(new Runnable() {  
			    public void run() {  
			    	try {
			    		ensureProgressDialog(context);
			    		progressDialog.show();
						progressDialog.getWindow().getAttributes().gravity=Gravity.CENTER;
						// The content view is set after show(), replacing the default progress
						// layout with the inflated one.
						progressDialog.setContentView(progressView);
			    	} catch (Exception e) {
						e.printStackTrace();
					}
			    } 
			});
			
		} catch (Exception e) {
				e.printStackTrace();
		}
	}

	/**
	 * Unlike the one-argument overload, this runs directly on the calling thread, so Android
	 * requires the caller to be on the main thread. An empty content keeps whatever text the
	 * cached view already shows.
	 */
	public void showProgressDialog(Context context,String content) {
		try {
			ensureProgressDialog(context);
			if(!TextUtils.isEmpty(content)){
				progressText.setText(content);
			}
			progressDialog.show();
			progressDialog.getWindow().getAttributes().gravity=Gravity.CENTER;
			progressDialog.setContentView(progressView);
		} catch (Exception e) {
				e.printStackTrace();
		}
	}

	/**
	 * Clearing the cached dialog and views forces the next show to rebuild them with the new
	 * caller's context.
	 */
	public void dismissProgressDialog() {
		ThreadUtils.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog=null;
						progressText =null;
						progressView=null;
					}
				} catch (Exception e) {
						e.printStackTrace();
				}
			}
		});
	}

    private void ensureProgressDialog(Context context){
    	if (progressView==null) {
    		progressView=LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
    		progressText=(TextView) progressView.findViewById(R.id.text_show);
		}
    	
    	if (progressDialog==null) {
    		// The custom style is only applied on API 11 and later.
    		if (isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
    			progressDialog = new ProgressDialog(context,R.style.NobackDialog);
			}else {
				progressDialog = new ProgressDialog(context);
			}
			progressDialog.setCanceledOnTouchOutside(false);
			// Window features must be requested before content is added, so this is done at
			// creation, before the first show().
			progressDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
		}
    	
    }
    
    
/**
 * Same lazy creation as ensureProgressDialog, but with the default theme on every API level.
 */
private void ensureUploadProgressDialog(Context context){
    	
    	if (uploadImgView==null) {
    		uploadImgView=LayoutInflater.from(context).inflate(R.layout.dialog_upload_img, null);
		}
    	
    	if (uploadProgressDialog==null) {
    		uploadProgressDialog = new ProgressDialog(context);
    		uploadProgressDialog.setCanceledOnTouchOutside(false);
    		uploadProgressDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
		}
    	
    	
    }
	public void showUpLoadImgProgressDialog(Context context,String content) {
		try {
			ensureUploadProgressDialog(context);
			uploadProgressDialog.show();
			uploadProgressDialog.getWindow().getAttributes().gravity=Gravity.CENTER;
			uploadProgressDialog.setContentView(uploadImgView);
			TextView textView=(TextView) uploadImgView.findViewById(R.id.text_show);
			// The text is set on every show, even when content is empty, unlike the progress
			// overload.
			textView.setText(content);
		} catch (Exception e) {
				e.printStackTrace();
		}
	}

	public void dismissUpLoadImgProgressDialog() {
		try {
			if (uploadProgressDialog != null) {
				uploadProgressDialog.dismiss();
				// Clearing the counter fields means the next updateSeekBar call goes back through
				// showSeekBar.
				uploadProgressDialog=null;
				uploadImgView=null;
				seekBarNumText=null;
				seekBar=null;
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	/**
	 * Swaps the spinner for the counter and seek bar, starting at "1/total" and progress 0; for
	 * total 5 the label reads "1/5". It does nothing unless the upload dialog's view exists.
	 */
	public void showSeekBar(int total ) {
		if (uploadImgView!=null) {
			uploadImgView.findViewById(R.id.progressBar).setVisibility(View.GONE);
			uploadImgView.findViewById(R.id.text_show_num).setVisibility(View.VISIBLE);
			seekBarNumText=(TextView) uploadProgressDialog.findViewById(R.id.text_show_num);
			seekBarNumText.setText("1/"+total);
			seekBar=(SeekBar) uploadProgressDialog.findViewById(R.id.seekbar_progress);
			seekBar.setProgress(0);
			uploadImgView.findViewById(R.id.seekbar_progress).setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * When the counter is not set up yet, this call only sets it up and ignores progress and
	 * total_upload. Otherwise total 4, progress 50 and total_upload 2 show "2/4" with the bar
	 * moved to 50.
	 */
	public void updateSeekBar(int total ,int progress,int total_upload) {
		if (seekBarNumText!=null) {
			seekBarNumText.setText(total_upload+"/"+total);
			seekBar.setProgress(progress);
		}else {
			showSeekBar(total);
		}
		
	}
	/**
	 * Returns the upload dialog to its spinner-and-text state. The counter fields stay set, so a
	 * later updateSeekBar changes hidden views without making them visible again.
	 */
	public void hintSeekBar(String string) {
		
		if (seekBarNumText!=null) {
			seekBarNumText.setVisibility(View.GONE);
		}
		if (uploadImgView!=null) {
			TextView show = (TextView) uploadImgView.findViewById(R.id.text_show);
			if (show !=null) {
				show.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(string)) {
					show.setText(string);
				}
			}
			
		}
		if (seekBar!=null) {
			seekBar.setVisibility(View.GONE);
		}
		if (uploadImgView!=null) {
			uploadImgView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Like hintSeekBar, but the spinner is hidden too, leaving only the text.
	 */
	public void hintSeekBarAndShowSuccess(String string) {
		
		if (seekBarNumText!=null) {
			seekBarNumText.setVisibility(View.GONE);
		}
		if (uploadImgView!=null) {
			TextView show = (TextView) uploadImgView.findViewById(R.id.text_show);
			if (show !=null) {
				show.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(string)) {
					show.setText(string);
				}
			}
		}
		if (seekBar!=null) {
			seekBar.setVisibility(View.GONE);
		}
		if (uploadImgView!=null) {
			uploadImgView.findViewById(R.id.progressBar).setVisibility(View.GONE);
		}
	}

	public void showTwoBtnDialog(final Context context,String titleStr,String msgStr,String okStr,String cancleStr,
			final OnDialogTwoBtnClick listener){
		
		AlertDialog dialog = createQueuedDialog(context);

		View view=LayoutInflater.from(context).inflate(R.layout.dialog_two_btn, null);
		
		
		fillTwoBtnView(view, context, titleStr, msgStr, okStr, cancleStr, listener);
        
		MyDialog myDialog =new MyDialog();
		myDialog.setDialog(dialog);
		myDialog.setView(view);
		
		dialogQueue.add(myDialog);
		// A size of 1 after adding means nothing else was queued, so this dialog is shown at once;
		// otherwise it waits until those ahead of it are dismissed.
		if (dialogQueue.size()==1) {
			showQueuedDialog(dialog, view);
		}
		
	}
	/**
	 * If show() throws and this dialog is the queue head, it skips straight to the next queued
	 * dialog and returns without setting content. A dialog not at the head still gets its window
	 * set up after a failed show.
	 */
	private void showQueuedDialog(AlertDialog dialog, View view) {
		try {
			dialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			if (dialogQueue.size()!=0&&dialogQueue.get(0).getDialog()==dialog) {
				showNextQueued();
				return;
			}
		}
		dialog.getWindow().getAttributes().gravity=Gravity.CENTER;
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
	}
	/** Drops the dialog at the head of the queue and shows the next one, if any. */
	private void showNextQueued() {
		dialogQueue.remove(0);
		if (dialogQueue.size()!=0) {
			showQueuedDialog(dialogQueue.get(0).getDialog(), dialogQueue.get(0).getView());
		}
	}
	private void fillTwoBtnView(View view, Context context, String titleStr,
			String msgStr, String okStr, String cancleStr,
			final OnDialogTwoBtnClick listener) {
		TextView title=(TextView) view.findViewById(R.id.text_title);
        TextView content=(TextView) view.findViewById(R.id.text_content);
		TextView cancle = (TextView) view.findViewById(R.id.btn_cancel);
		TextView ok =(TextView) view.findViewById(R.id.btn_ok);
		
		
		LinearLayout linContent =(LinearLayout) view.findViewById(R.id.lin_content);
		// The cast assumes lin_content sits directly inside a FrameLayout in the inflated layout.
		FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) linContent.getLayoutParams();
		params.width=getDialogWidth(context);
		
		
		
        // An empty message or title hides its view entirely here, whereas fillSimpleBtnView keeps
        // it visible with empty text.
        if (TextUtils.isEmpty(msgStr)) {
			content.setText("");
			content.setVisibility(View.GONE);
		}else {
			content.setText(msgStr);
		}
        if (TextUtils.isEmpty(titleStr)) {
        	title.setText("");
        	title.setVisibility(View.GONE);
		}else {
			title.setText(titleStr);
		}
        
        if (cancle!=null) {
			
        	cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// dismissDialog closes the queue head, which is the dialog being clicked, and
					// its dismiss listener advances the queue; the caller's listener runs after
					// the dismiss is requested.
					dismissDialog();
					if (listener!=null) {
						listener.onCancleClick();
					}
				}
			});
            // Button labels are replaced only when a non-empty string is given, so the layout's
            // default text remains otherwise.
            if (!TextUtils.isEmpty(cancleStr)) {
            	cancle.setText(cancleStr);
			}
		}
        if (ok!=null) {
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dismissDialog();
					if (listener!=null) {
						listener.onOkClick();
					}
				}
			});
            if (!TextUtils.isEmpty(okStr)) {
            	ok.setText(okStr);
			}
		}
	}
	
	private int getDialogWidth(Context context) {
		if (dialogWidth==0) {
			DisplayMetrics dm = new DisplayMetrics();  
			WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			// Takes 85% of the screen width, so a 1080-pixel-wide display gives 918.
			dialogWidth=(int) (dm.widthPixels*0.85f);
		}
		return dialogWidth;
		
	}
	
	private AlertDialog createQueuedDialog(Context context) {
		if (dialogQueue== null) {
			dialogQueue=new ArrayList<MyDialog>();
		}
		AlertDialog dialog=new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// Cancel by back press or outside touch also ends in dismiss, so the queue advances
		// however the head dialog closes. The size check covers a queue emptied by cleanDialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (dialogQueue.size() == 0) {
					return;
				}
				showNextQueued();
			}
		});
		return dialog;
	}
	public void showSimpleBtnDialog(final Context context ,String titleStr ,String msgStr ,String okStr,final OnDialogSimpleBtnClick listener){
		
		AlertDialog dialog= createQueuedDialog(context);

		View view=LayoutInflater.from(context).inflate(R.layout.dialog_simple_btn, null);
		fillSimpleBtnView(view, context, titleStr, msgStr, okStr, listener);
		
		MyDialog myDialog =new MyDialog();
		myDialog.setDialog(dialog);
		myDialog.setView(view);
		dialogQueue.add(myDialog);
		if (dialogQueue.size()==1) {
			showQueuedDialog(dialog, view);
		}
		
	}
	private void fillSimpleBtnView(View view, Context context, String titleStr,
			String msgStr, String okStr,
			final OnDialogSimpleBtnClick listener) {
		TextView title=(TextView) view.findViewById(R.id.text_title);
        TextView content=(TextView) view.findViewById(R.id.text_content);
		TextView ok =(TextView) view.findViewById(R.id.btn_ok);
		
		LinearLayout linContent =(LinearLayout) view.findViewById(R.id.lin_content);
		FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) linContent.getLayoutParams();
		params.width=getDialogWidth(context);
		
		
        if (TextUtils.isEmpty(msgStr)) {
			content.setText("");
		}else {
			content.setText(msgStr);
		}
        if (TextUtils.isEmpty(titleStr)) {
        	title.setText("");
		}else {
			title.setText(titleStr);
		}
		if (ok!=null) {
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dismissDialog();
					if (listener!=null) {
						listener.onClick();
					}
				}
			});
            if (!TextUtils.isEmpty(okStr)) {
            	ok.setText(okStr);
			}
		}
		
	}

	/**
	 * The caller's view is used as is; it is only narrowed to the cached width when it contains
	 * lin_content.
	 */
	public void showCoustomDialog(final Context context,View view){
		AlertDialog dialog = createQueuedDialog(context);
		
		MyDialog myDialog =new MyDialog();
		myDialog.setDialog(dialog);
		myDialog.setView(view);
		
		View linContent = view.findViewById(R.id.lin_content);
		if (linContent !=null) {
			linContent.getLayoutParams().width=getDialogWidth(context);
		}

		dialogQueue.add(myDialog);
		if (dialogQueue.size()==1) {
			showQueuedDialog(dialog, view);
		}
	}
	
	
	public void showShareCustomDialog(final Context context ,View view){
		// Defaults to keeping lin_content at its layout width instead of narrowing it.
		showShareCustomDialog(context, view, true);

	}
	/**
	 *分享界面的dialog
	 * @param mathParent  linContent 是否充满屏幕的宽度
	 */
	public void showShareCustomDialog(final Context context ,View view,boolean mathParent){
		
		// The window changes below run at enqueue time, even when the dialog only waits in the
		// queue, anchoring it to the bottom with a transparent background and the slide animation.
		AlertDialog dialog = createQueuedDialog(context);
		
		MyDialog myDialog =new MyDialog();
		myDialog.setDialog(dialog);
		myDialog.setView(view);
		
		View linContent = view.findViewById(R.id.lin_content);
		if (linContent !=null&&!mathParent) {
			linContent.getLayoutParams().width=getDialogWidth(context);
		}
		dialogQueue.add(myDialog);
		if (dialogQueue.size()==1) {
			showQueuedDialog(dialog, view);
		}
		
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		 window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.BOTTOM); 
        window.setContentView(view);
	}
	
	public void showCoustomEditDialog(final Context context,View view){
		showCoustomEditDialog(context, view, null, null, null);
	}
	public void showCoustomEditDialog(final Context context,View view,android.content.DialogInterface.OnCancelListener cancleListener,
			android.content.DialogInterface.OnDismissListener dismissListener,android.content.DialogInterface.OnShowListener showListener){
		// Not queued: each call replaces the field without dismissing the earlier dialog, so
		// dismissEditDialog and hintEditDialog reach only the newest one.
		editDialog = new Dialog(context, R.style.CustomDialogStyle);
		editDialog.setCanceledOnTouchOutside(true);
		editDialog.setOnCancelListener(cancleListener);
		editDialog.setOnDismissListener(dismissListener);
		editDialog.setOnShowListener(showListener);
		View linContent = view.findViewById(R.id.lin_content);
		if (linContent !=null) {
			linContent.getLayoutParams().width=getDialogWidth(context);
		}
		try {
			editDialog.show();
		} catch (Exception e) {
				e.printStackTrace();
		}
		// The window is configured even when show() failed, giving a full-width dialog at the
		// bottom.
		Window window = editDialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM); 
        window.setContentView(view);
 
	}
	
	/**
	 * Standalone bottom dialog kept outside the queue; hiding keeps this reference so it can be
	 * shown again, while dismissing clears it.
	 */
	private AlertDialog noBianDialog;
	
	/**
	 * Only has an effect after hintNoBianDialog; after dismissNoBianDialog the field is null and
	 * nothing happens.
	 */
	public void reShowNoBianDialog(){
		if (noBianDialog!=null) {
			try {
				noBianDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public void showNoBianDialog(final Context context,View view){
		showNoBianDialog(context, view, false);

	}
	
	public void showNoBianDialog(final Context context,View view ,boolean canTouchOut){
		
		
		// canTouchOut only picks the theme: the custom style on API 11 and later, otherwise the
		// default theme with the slide animation. Closing on an outside touch is enabled in both
		// cases.
		if (isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)&&canTouchOut) {
			noBianDialog=new AlertDialog.Builder(context,R.style.NobackDialog).create();
		}else {
			noBianDialog=new AlertDialog.Builder(context).create();
			noBianDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		}
		
		noBianDialog.setCanceledOnTouchOutside(true);
		try {
			// The context is cast to Activity; for a finishing activity the method returns before
			// show and before any window setup. A non-Activity context throws inside the try, and
			// the window is still configured afterwards.
			if(((Activity) context).isFinishing()){
				return;
			}
			noBianDialog.show();
		} catch (Exception e) {
				e.printStackTrace();
		}
		Window window = noBianDialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM); 
        window.setContentView(view);
	}

	public AlertDialog getNoBianDialog(){
		  return noBianDialog;
		}
	
	public void dismissNoBianDialog(){
		if (noBianDialog==null) {
			return;
		}
		try {
			noBianDialog.dismiss();
			noBianDialog=null;
		} catch (Exception e) {
				e.printStackTrace();
		}
	} 
	
	public void hintNoBianDialog(){
		if (noBianDialog==null) {
			return;
		}
		try {
			// hide() leaves the field set, unlike dismissNoBianDialog.
			noBianDialog.hide();
		} catch (Exception e) {
				e.printStackTrace();
		}
	} 
	
	
	public void showDraftsDialog(final Context context,final OnDraftsDialogBtnClick listener){
		View dialogView=LayoutInflater.from(context).inflate(R.layout.dialog_drafts, null);
		
		AlertDialog dialog = createQueuedDialog(context);
		
		// The dismiss listener is removed and the dialog is never added to the queue, so it shows
		// at once regardless of queued dialogs, and closing it does not advance the queue.
		dialog.setOnDismissListener(null);
		final MyDialog myDialog =new MyDialog();
		myDialog.setDialog(dialog);
		myDialog.setView(dialogView);
		
		View linContent = dialogView.findViewById(R.id.lin_content);
		if (linContent !=null) {
			linContent.getLayoutParams().width=getDialogWidth(context);
		}
		
		showQueuedDialog(dialog, dialogView);
		dialogView.findViewById(R.id.btn_cache).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (listener!=null) {
					listener.onOkClick();
				}
				// Closes exactly this drafts dialog rather than the queue head.
				dismissQueuedDialog(myDialog);
			}
		});
		dialogView.findViewById(R.id.btn_no_cache).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (listener!=null) {
					listener.onNoClick();
				}
				dismissQueuedDialog(myDialog);
			}
		});
		dialogView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (listener!=null) {
					listener.onCancleClick();
				}
				dismissQueuedDialog(myDialog);
			}
		});
		
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		 window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.BOTTOM); 
        window.setContentView(dialogView);
        
		
	}
	/**
	 * Dismisses the given dialog directly without touching the queue.
	 */
	private void dismissQueuedDialog(MyDialog myDialog) {
		if (myDialog==null) {
			return;
		}
		try {
			myDialog.getDialog().dismiss();
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	/**
	 * Closes the queue head; the queue itself is advanced by that dialog's dismiss listener, not
	 * here.
	 */
	public void dismissDialog() {

		try {
			if (dialogQueue!=null&&dialogQueue.size()!=0) {
				dialogQueue.get(0).getDialog().dismiss();
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
		
	}
	public void dismissEditDialog() {
		
		try {
			if (editDialog!=null) {
				editDialog.dismiss();
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
		
		
	}
	public void hintEditDialog() {
		
		try {
			if (editDialog!=null) {
				editDialog.hide();
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
		
	}
	

	public interface OnDialogSimpleBtnClick{
		public void onClick();
	}
	public interface OnDialogTwoBtnClick{
		public void onCancleClick();
		public void onOkClick();
	}
	
	public interface OnDraftsDialogBtnClick{
		public void onCancleClick();
		public void onOkClick();
		public void onNoClick();
	}
	
	
	public void closeSoftKeyBoard(Context mContext,EditText edittext_Content){
		InputMethodManager m=(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method reports itself active, using the given
		// field's window token.
		if (m.isActive()) {
			m.hideSoftInputFromWindow(edittext_Content.getWindowToken(), 0);
		}
	}
	
	
	
	
	/**
	 * 保存显示的dialog的信息
	 *
	 */
	private class MyDialog{
        /**
         * Pairs a queued dialog with its content view so showQueuedDialog can attach the view once
         * the dialog reaches the head.
         */
        private AlertDialog dialog;
        private View view;
		public AlertDialog getDialog() {
			return dialog;
		}
		public void setDialog(AlertDialog dialog) {
			this.dialog = dialog;
		}
		public View getView() {
			return view;
		}
		public void setView(View view) {
			this.view = view;
		}
		
		
	}
	
	
	private boolean isSdkAtLeast(int level) {
		return Build.VERSION.SDK_INT >= level;
	}
	
	/**
	 * Empties the queue without dismissing a dialog already on screen; its later dismiss finds the
	 * queue empty and stops, and the next queued show is displayed immediately.
	 */
	public void cleanDialog() {
		if (dialogQueue!=null) {
			dialogQueue.clear();
		}
	}
	
}
