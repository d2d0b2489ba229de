/*
 * Plays a looping frame animation on a transparent SurfaceView, drawn from a background thread.
 * startAnima creates the thread, whose run loop locks the surface canvas, calls draw to decode,
 * scale and paint the next frame, and sleeps 100 ms between frames. stopAnima hides the view at
 * once and, after 3000 ms on the handler, clears drawing, sets stopped and interrupts the thread.
 * When the loop ends it sends a message to hideHandler, which hides the view on the handler's
 * thread. animThread, stopped and drawing are shared between the calling thread and the drawing
 * thread.
 */
package com.teldero.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.utils.DisplayUtils;

public class LoadSurfaceView extends SurfaceView implements SurfaceHolder.Callback,Runnable{

	/**
	 * Frame resources in play order, read by draw through frameIndex.
	 */
	private int[] frameResIds = new int[]{R.drawable.no_network1,  
			R.drawable.no_network2, 
			R.drawable.no_network3,
			R.drawable.no_network4,
			R.drawable.no_network5,
			R.drawable.no_network6,
			R.drawable.no_network7,
			R.drawable.no_network8,
			R.drawable.no_network9,
			R.drawable.no_network10,
			R.drawable.no_network11,  
			R.drawable.no_network12, 
			R.drawable.no_network13,
			R.drawable.no_network2};
	private Thread animThread = null;
	private volatile boolean stopped;
	private volatile boolean drawing;
	private Handler hideHandler;
	public LoadSurfaceView(Context context) {
		super(context);
		setup();
	}

	public LoadSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public LoadSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}
	private void setup() {
		try {
			getHolder().addCallback(this);
			// Putting the surface on top with a translucent format lets the CLEAR in draw leave
			// the area around the frame see-through.
			setZOrderOnTop(true);
			getHolder().setFormat(PixelFormat.TRANSLUCENT);// 半透明画布
		} catch (Exception e) {
			e.printStackTrace();
		}
		// frameSize is the square side each frame is scaled to, 80 dp in pixels, and padding, 5 dp
		// in pixels, is the left and top offset it is drawn at.
		frameSize = DisplayUtils.dip2px(AppApplication.getApp(), 80f);
		padding = DisplayUtils.dip2px(AppApplication.getApp(), 5f);
		// Bound to the constructing thread's looper, so the GONE in handleMessage runs there and
		// not on the animation thread that sends the message when run ends.
		hideHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				setVisibility(View.GONE);
			}
		};
	}

	private int frameIndex;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int frameSize;
	private int padding;
	private Bitmap frameBitmap;
	public void startAnima() {
		// While a thread exists, further calls only cancel a pending stop. animThread is cleared
		// only by the delayed task in stopAnima.
		hideHandler.removeCallbacksAndMessages(null);
		if(animThread != null) {
			return;
		}
		try {
			stopped = false;
			animThread = new Thread(this);
			animThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopAnima() {
		setVisibility(View.GONE);
		// The view is hidden at once, but the thread is stopped 3000 ms later. A startAnima call
		// inside that window cancels the pending stop and keeps the running thread.
		hideHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(animThread != null) {
					drawing = false;
					stopped = true;
					try{
						animThread.interrupt();
						animThread = null;
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}, 3000);
		
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopAnima();
	}

	@Override
	public void run() {
		// The loop ends only when the delayed stop sets stopped; an interrupt during sleep is
		// caught and the loop goes on, so the flag, not the interrupt, ends it.
		while(!stopped) {
			drawing = true;
			try {
				
				Canvas canvas = getHolder().lockCanvas(null);// 获取画布
				if(canvas != null) {
					draw(canvas);
					getHolder().unlockCanvasAndPost(canvas);// 解锁画布，提交画好的图像
					Thread.sleep(100);// 停100豪秒，等会再画下一帧
				}
				else {
					// A null canvas means the surface is not ready yet, so it retries after a
					// shorter 50 ms wait.
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch(IllegalArgumentException e2) {
				e2.printStackTrace();
			} catch(Exception e3) {
				e3.printStackTrace();
			}
		}
		hideHandler.sendEmptyMessage(0);
	}

	
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Frames are painted only while run's loop is active and the view is visible; other calls
		// draw just the base view.
		if(drawing && getVisibility() == View.VISIBLE) {
			Bitmap lastBitmap = frameBitmap;
			try{
				frameBitmap = BitmapFactory.decodeResource(getResources(), frameResIds[frameIndex]);
				frameBitmap = ThumbnailUtils.extractThumbnail(frameBitmap, frameSize, frameSize);
			}catch(Exception e){
				e.printStackTrace();
			}
			if(lastBitmap != null) {
				lastBitmap.recycle();
			}
			
			Bitmap currentBitmap = frameBitmap;
			
			// After index 12 is shown the index wraps to 0, so the frames cycle through indices 0
			// to 12.
			frameIndex ++;
			// 只循环前13帧
			if(frameIndex >= 13)
				frameIndex = 0;
			if(!drawing) {
				return;
			}
			// 整个画布背景清空为透明后贴上新的bitmap，会看不到上一次绘制的图片
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(frameBitmap, padding, padding, paint);
			if(currentBitmap != null) {
				currentBitmap.recycle();
			}
		}
	}
	
}
