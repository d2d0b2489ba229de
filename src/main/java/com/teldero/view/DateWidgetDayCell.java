/*
 * A calendar day cell that paints its day number centred in its bounds. When its today flag is
 * set, it also marks dates found in the logged-in user's sign-in list. setData fixes the date and
 * clears any previous image. Each onDraw first draws the number and then re-reads the sign dates
 * from AppApplication, so the marks follow the latest user data on every redraw. The Paint,
 * rectangle and date fields are shared by the drawing helpers, and drawDayText relies on onDraw
 * having set r first.
 */
package com.teldero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldero.R;
import com.teldero.app.AppApplication;
import com.teldero.bean.UserInfo;
import com.teldero.util.TimeUtil;

import java.util.Calendar;
import java.util.List;

public class DateWidgetDayCell extends ImageView {
	private Paint p = new Paint();
	private RectF r = new RectF();
	private Context context;

	private int year = 0;
	private int dayNumber;
	private int month = 0;
	private int dayofmonth = 0;
	private String dayString = "";
	private boolean today = false;
	private List<String> signDates;
	/**
	 * Scratch value that is overwritten for each sign date in markSignedDays.
	 */
	private String strDate;

	private UserInfo userInfo;

	public DateWidgetDayCell(Context context, int w, int h) {
		super(context);
		this.context = context;
		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(w, h));
	}

	/**
	 * Changed only through setSelected. While it is true, drawSignState draws nothing.
	 */
	private boolean selected = false;

	/**
	 * 标记签到过的日子
	 * */
	private void markSignedDays(Canvas canvas) {

		// Each stored date is normalised by TimeUtil and then treated as dot-separated text with
		// the day as its last segment.
		for (int i = 0; i < signDates.size(); i++) {
			strDate = signDates.get(i);

			strDate = TimeUtil.getStrTime_ymd(strDate);

			String number = strDate.substring(strDate.lastIndexOf(".") + 1);

			String firstNumber = number.substring(0, 1);

			if (firstNumber != null && firstNumber == "0") {
				number = number.substring(1);
			}
			// parseInt accepts a leading zero, so "07" gives 7. A non-numeric day segment throws
			// NumberFormatException.
			dayNumber = Integer.parseInt(number);

			// Matches on year, month and day of month.
			String[] parts = strDate.split("\\.");
			Calendar date = getDate();
			// Year and month are counted from the end of the split parts, so extra leading
			// segments are ignored, and fewer than three parts skips the date. Calendar.MONTH is
			// zero-based, hence the +1 before comparing with the text month.
			if (parts.length >= 3
					&& date.get(Calendar.YEAR) == Integer.parseInt(parts[parts.length - 3].trim())
					&& date.get(Calendar.MONTH) + 1 == Integer.parseInt(parts[parts.length - 2].trim())
					&& date.get(Calendar.DAY_OF_MONTH) == dayNumber) {
				// On a match, the number is drawn again in white over the one onDraw already
				// painted, and the dot drawable becomes the image.
				p.setColor(getResources().getColor(android.R.color.white));
				drawDayText(canvas);
				setImageResource(R.drawable.news_index_dot_press);
			}
		}

	}

	/**
	 * 用来显示签到状态的
	 * */
	private void drawSignState(Canvas canvas, boolean focused) {

		// Re-read on every draw. If the user info is null, signDates keeps the list from an
		// earlier draw.
		userInfo = AppApplication.getApp().getUserInfo();

		if (null != userInfo) {
			signDates = userInfo.getSignDate();
		}

		if (!selected && today) {

			if (AppApplication.getApp().isLogin()) {
				// 设置数据图片
				if (null != signDates) {
					markSignedDays(canvas);
				}

			} else {
				// Logged out: a plain ColorDrawable replaces any dot from a previous state.
				ColorDrawable dw = new ColorDrawable(0x00000fff);
				setImageDrawable(dw);
			}

		}

	}

	private void drawDayText(Canvas canvas) {
		int height = getTextHeight();
		// Centre x is r.left + r.width/2 - textWidth/2. The baseline is height - (height -
		// textHeight)/2 - font bottom, so with height 60 and text height 36 it lands at 48 minus
		// the bottom metric.
		int centerX = (int) r.left + (((int) r.width()) >> 1);
		int size = (int) p.measureText(dayString);
		centerX -= (size >> 1);
		int top = getHeight() - ((getHeight() - height) / 2);
		top -= p.getFontMetrics().bottom;
		canvas.drawText(dayString, centerX, top, p);
	}

	private int getTextHeight() {
		return (int) (-p.ascent() + p.descent());
	}

	public boolean IsViewFocused() {
		return this.isFocused();
	}

	public void drawDayNumber(Canvas canvas) {
		p.setAntiAlias(true);
		p.setFakeBoldText(false);
		p.setTextSize(30);
		p.setColor(context.getResources().getColor(R.color.day_header));
		p.setUnderlineText(false);
		// Text uses day_header when the today flag is set and day_a otherwise.
		if (!today) {
			p.setColor(context.getResources().getColor(R.color.day_a));
		}
		drawDayText(canvas);
	}

	public Calendar getDate() {
		Calendar date = Calendar.getInstance();
		// clear() zeroes the time fields, so the returned Calendar depends only on year, month and
		// day. The month must be zero-based as Calendar expects.
		date.clear();
		date.set(Calendar.YEAR, year);
		date.set(Calendar.MONTH, month);
		date.set(Calendar.DAY_OF_MONTH, dayofmonth);
		return date;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		r.set(0, 0, getWidth(), getHeight() + 1);
		boolean focused = IsViewFocused();
		drawDayNumber(canvas);
		drawSignState(canvas, focused);
	}

	public void setData(int year, int month, int dayofmonth, int month2) {
		this.year = year;
		this.month = month;
		this.dayofmonth = dayofmonth;
		dayString = Integer.toString(this.dayofmonth);
		setImageDrawable(null);
		// The today flag is true whenever the cell's month equals month2, regardless of the day.
		today = this.month == month2;
	}

	@Override
	public void setSelected(boolean selected) {
		// Redraws only when the value actually changes.
		if (this.selected != selected) {
			this.selected = selected;
			invalidate();
		}
	}
}
