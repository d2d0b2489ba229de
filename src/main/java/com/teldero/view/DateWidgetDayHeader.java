/*
 * A week-day header cell that fills its bounds in white and draws a centred day name, which it
 * looks up through WeekDayFormatter for the index given to setData.
 */
package com.teldero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.teldero.R;

public class DateWidgetDayHeader extends View {
	private Paint p = new Paint();
	private RectF r = new RectF();
	/**
	 * Stays -1 until setData is called and is passed to WeekDayFormatter unchanged.
	 */
	private int weekDay = -1;
	private Context context;

	public DateWidgetDayHeader(Context context, int w, int h) {
		super(context);
		this.context = context;
		setLayoutParams(new LinearLayout.LayoutParams(w, h));
	}

	private void drawWeekDayName(Canvas canvas) {
		// The same Paint first fills the rectangle white and is then fully reset for the text:
		// typeface, size 32, anti-aliasing and the day_header colour.
		p.setColor(Color.WHITE);
		canvas.drawRect(r, p);
		p.setTypeface(null);
		p.setTextSize(32);
		p.setAntiAlias(true);
		p.setFakeBoldText(false);
		p.setColor(getResources().getColor(R.color.day_header));
		String day = WeekDayFormatter.getWeekDayName(weekDay);
		int height = getTextHeight();
		int centerX = (int) r.left + (((int) r.width()) >> 1);
		int size = (int) p.measureText(day);
		centerX -= (size >> 1);
		// The baseline is placed so the text block sits vertically centred: height - (height -
		// textHeight)/2, minus the font's bottom metric.
		int top = getHeight() - ((getHeight() - height) / 2);
		top -= p.getFontMetrics().bottom;
		canvas.drawText(day, centerX, top, p);
	}

	private int getTextHeight() {
		return (int) (-p.ascent() + p.descent());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		r.set(0, 0, getWidth(), getHeight());
		// The one-pixel inset leaves a border strip around the cell that the white fill does not
		// cover.
		r.inset(+1, +1);
		drawWeekDayName(canvas);
	}

	/**
	 * Does not invalidate, so the new name appears on the next draw.
	 */
	public void setData(int weekDay) {
		this.weekDay = weekDay;
	}
}
