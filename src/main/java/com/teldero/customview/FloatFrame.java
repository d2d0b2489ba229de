/*
 * Inflates a dialog layout into itself and sends taps on either its status area or its delete
 * button to one DelListener callback, so both touch targets fire the same del() action.
 */
package com.teldero.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teldero.app.R;

public class FloatFrame extends LinearLayout{

	private Button deleteButton;

	private RelativeLayout netStatusLayout;

	/**
	 * The callback both click handlers share; only the two-argument constructor assigns it.
	 */
	private DelListener listener;

	public interface DelListener {
		void del();
	}
	
	public FloatFrame(Context context, DelListener listener) {
		super(context);
		this.listener = listener;
		initView(context);
	}

	public FloatFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FloatFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView( Context context) {
		
		// Passing this as the root attaches the inflated views as children, so the findViewById
		// calls below search them.
		inflate(context,R.layout.activity_net_dialog_layout,this);
		
		deleteButton = (Button) findViewById(R.id.netstatus_del);
		
		netStatusLayout = (RelativeLayout) findViewById(R.id.netstatus_layout);
		// A tap anywhere in the status area has the same effect as the delete button.
		netStatusLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.del();
			}
		});
		deleteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.del();
			}
		});
		
	}
}
