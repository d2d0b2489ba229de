/*
 * A process-wide singleton queues AlertDialogs so that only the head of the queue is on screen.
 * Each queued dialog comes from createDialog, whose dismiss listener removes the head and shows
 * the next entry. Button clicks and dismissDialog only dismiss the head and leave that listener to
 * advance the queue. Content views are sized to 85% of the screen width, cached on first use,
 * while the progress, upload and noBianDialog fields are kept outside the queue.
 */
package com.velbenix.appupdate.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbenix.appupdate.R;

import java.util.ArrayList;
import java.util.List;

public class DialogManager {

    
    /**
	 * 进度条弹框
	 */
    private ProgressDialog progressDialog;
    private TextView progressText;
    private View progressView;
    
	/**
	 * 无币弹框
	 */
    private AlertDialog noBianDialog;
    
    private static DialogManager sInstance;

    /**
	 * 弹框队列，同一时间只显示队首的弹框
	 */
    private List<DialogEntry> dialogQueue;

    private int dialogWidth;

    private DialogManager() {
    	
    }

    /**
     * Lazily created without synchronization; every caller shares the single instance and its
     * queue.
     */
    public static DialogManager getInstance() {
        if (sInstance == null) {
            sInstance = new DialogManager();
        }
        return sInstance;
    }


	/**
	 * Clears the view references together with the dialog; exceptions from dismiss are printed and
	 * swallowed.
	 */
	public void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
				progressText = null;
				progressView = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private ProgressDialog uploadProgressDialog;
	private View uploadImgView;

	public void dismissUpLoadImgProgressDialog() {
		try {
			if (uploadProgressDialog != null) {
				uploadProgressDialog.dismiss();
				uploadProgressDialog = null;
				uploadImgView = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * createDialog must run first because it creates the queue on first use. The new entry is
	 * shown at once only when it is the sole entry; otherwise it waits until the earlier dialogs
	 * are dismissed.
	 */
	public void showTwoBtnDialog(Context context, String titile,String content,String okStr, String cancelStr, final DialogListener listener){

		final AlertDialog dialog = createDialog(context);

		View mView = LayoutInflater.from(context).inflate(R.layout.dialog_two_btn, null);


		bindDialogButtons(mView, context, titile, content, okStr, cancelStr, listener); 
		
		DialogEntry entry = new DialogEntry();
        entry.setDialog(dialog);
        entry.setView(mView);
        dialogQueue.add(entry);
        if (dialogQueue.size() == 1) {
        	showQueuedDialog(dialog,mView);
        }
	}
	
	/**
	 * If show throws, the entry is skipped and the next one is tried, so one failed dialog does
	 * not stall the queue.
	 */
	private void showQueuedDialog(AlertDialog dialog,View mView) {
		try
		{
        	dialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            dialog.show();
		}catch(Exception ex)
		{
			ex.printStackTrace();
			showNextQueued();
			return;
		}
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(true);
        
        dialog.setContentView(mView); //必须放在show之后，否则如果dialog样式要求去除title会失效
    }

	/** Drops the dialog at the head of the queue and shows the next one, if any. */
	private void showNextQueued() {
		// Removes the head unconditionally, so the queue must be non-empty; onDismiss checks this
		// before calling.
		dialogQueue.remove(0);
		if (dialogQueue.size() != 0) {
			showQueuedDialog(dialogQueue.get(0).getDialog(),dialogQueue.get(0).getView());
		}
	}
	
	
	/** 设置dialog的宽度和点击事件 */
	private void bindDialogButtons(View mView,Context context, String title,String content,String okStr,String cancelStr,final DialogListener listener)
	{
	        	// The layout must provide text_title, text_content and lin_content; only the two
	        	// buttons are null-checked.
	        	final TextView title_TV = (TextView) mView
				.findViewById(R.id.text_title);
	        	final TextView text_content = (TextView) mView
						.findViewById(R.id.text_content);
		final TextView cancel = (TextView) mView.findViewById(R.id.btn_cancel);
		final TextView ok = (TextView) mView.findViewById(R.id.btn_ok);

		LinearLayout lin_content = (LinearLayout) mView
				.findViewById(R.id.lin_content);
		// The cast requires lin_content's parent to be a FrameLayout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lin_content
				.getLayoutParams();
		layoutParams.width = getDialogWidth(context);


		// Empty text hides the view, so a dialog may show only a title or only content.
		if ( TextUtils.isEmpty( content ) ) {
			text_content.setText("");
			text_content.setVisibility(View.GONE);
		} else {
			text_content.setText(content);
		}

		if ( TextUtils.isEmpty( title ) ) {
			title_TV.setText( "" );
			title_TV.setVisibility(View.GONE);
		} else {
			title_TV.setText( title );
		}

		if(cancel != null) {
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes the current queue head, which is the dialog on screen; its dismiss
					// listener then advances the queue.
					dismissDialog();
					if (listener != null)
						listener.onCancleClick();
				}
			});
			if (!TextUtils.isEmpty(cancelStr)) {
				cancel.setText(cancelStr);
			}
		}
		
		if(ok != null){
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog();
					if (listener != null)
						listener.onOkClick();
				}

			});
			
			if (!TextUtils.isEmpty(okStr)) {
				ok.setText(okStr);
			}
		}	
	}
	
	
	
	/**
	 * Computed once from the first context's display and then cached. For example, a
	 * 1080-pixel-wide screen gives (int)(1080 × 0.85) = 918, and a zero result would be recomputed
	 * on the next call.
	 */
	private int getDialogWidth(Context context)
	{	
		if (dialogWidth == 0) {//判断弹框大小
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
			windowManager.getDefaultDisplay().getMetrics(dm);
			dialogWidth = (int) (dm.widthPixels * 0.85F);
		}
		return dialogWidth;
	}


    private AlertDialog createDialog(Context context) {
        // Both methods that add to the queue go through here first, so the queue exists before any
        // add.
        if (dialogQueue == null) {
            dialogQueue = new ArrayList<DialogEntry>();
        }
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The queue may have been emptied by cleanDialog, in which case there is nothing
				// to advance.
				if (dialogQueue.size() == 0) {
					return;
				}
				
				showNextQueued();
				
			}
		});
        return dialog;
    }
	
    /**
     * Unlike showTwoBtnDialog, lin_content is optional here and only its width changes; the
     * caller's view is otherwise shown as is.
     */
    public void showCoustomDialog(Context context, View mView) {
    	final AlertDialog dialog = createDialog(context);

    	DialogEntry entry = new DialogEntry();
        entry.setDialog(dialog);
        entry.setView(mView);
        
      //设置大小始终为屏幕宽度的85%
        View lin_content = mView .findViewById(R.id.lin_content);
        if(lin_content != null){
        	ViewGroup.LayoutParams params = lin_content.getLayoutParams();
        	int width = getDialogWidth(context);
        	params.width = width;
        }
        dialogQueue.add(entry);
        if (dialogQueue.size() == 1) {
        	showQueuedDialog(dialog,mView);
        }
	}
    
    
	/**
	 * Shows the stored dialog again after hintNoBianDialog hid it; does nothing once
	 * dismissNoBianDialog has cleared it.
	 */
	public void reShowNoBianDialog(){
	    if(noBianDialog != null){
			try {
				noBianDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}

    public AlertDialog getNoBianDialog(){
    	
    	return noBianDialog;
    }
    
    /**
     * 取消无币dialog对话框
     */
    public void dismissNoBianDialog(){
        if(noBianDialog == null){
        	return;
        }
        
    	try {
    		noBianDialog.dismiss();
			noBianDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	public void hintNoBianDialog(){
		if(noBianDialog == null){
			return;
		}
		
		try {
			// hide keeps the instance, so reShowNoBianDialog can bring it back, unlike dismiss.
			noBianDialog.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	
	//关闭队列中的第一个
	public void dismissDialog(){
		try
		{
			if (dialogQueue!=null && dialogQueue.size() != 0)
				dialogQueue.get(0).getDialog().dismiss();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	  
	  
    /**
     * 关闭软键盘
     */
    public void closeSoftKeyBoard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

    /**
     * 清空dialog队列
     */
    public void cleanDialog() {
        if (dialogQueue != null) {
        	// Drops queued entries but leaves a dialog already on screen open; its later dismissal
        	// finds an empty queue and stops.
        	dialogQueue.clear();
        }
    }

    /**
     * Pairs a dialog with the content view that showQueuedDialog sets after show.
     */
    private class DialogEntry {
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

	public interface DialogListener {
		void onCancleClick();

		void onOkClick();
	}
	
	
}
