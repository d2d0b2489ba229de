/*
 * One day cell of a sign-in calendar. setData writes the day number and a "+N" label that cycles
 * from 1 to 7, and setSign or resetData then set the background and rewrite the label. signedDays
 * is static and shared by every cell, so each setSign result depends on the calls made before it,
 * and the count is capped at 10 after each call. The TextViews are looked up in setData, so
 * setData must run first.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.config.AppConstants;
import com.teldero.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

public class DateWidgetDaySign  extends RelativeLayout{
	private TextView signText;
	private TextView dayText;
	private int today;
	private int day;
	public static int signedDays=0;

	public DateWidgetDaySign(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	

	public void setData(int day) {
		this.day=day;
		signText=(TextView)findViewById(android.R.id.icon1);
		dayText=(TextView)findViewById(android.R.id.icon2);
		
		if(day<=7){
			signText.setText("+"+day);//打卡
		}else{
			// Day 8 shows +1, day 14 shows +7 (remainder 0 becomes 7) and day 15 shows +1.
			int dayTmp=day%7;
			if(dayTmp!=0)
				signText.setText("+"+dayTmp);//打卡
			else
				signText.setText("+"+7);//打卡
		}
		dayText.setText(day+"日");
	}
	public void setSign(List<String> registeredDays,int today){
		boolean marked = false;  
		for( int i = 0;i<registeredDays.size();i++ ){
			String dayTmp =TimeUtils.getStrTime_dd(registeredDays.get(i));
			if(dayTmp!=null){
				// A leading zero is stripped from the two-digit day before comparing it with this
				// cell's day.
				if("0".equals(dayTmp.substring(0, 1)))
					dayTmp=dayTmp.substring(1);
			if( day == Integer.parseInt(dayTmp)){
			    marked =true;  
			    break;  //匹配上直接跳出
			 }
			} 
		}
		// A signed day adds to the shared count. A missed day before today resets it to 0. Today
		// and later days add one while the count is below 10. For example, days 1 to 3 signed give
		// 3, then a missed day 4 gives 0.
		if(marked){
			signedDays++;
			if (AppConstants.isNightMode)
				signText.setBackgroundResource(R.drawable.sign_already);//打卡
			else
				signText.setBackgroundResource(R.drawable.sign_already_night);//打卡	
		}else{
			if(day<today){
				signedDays=0;
				if (AppConstants.isNightMode)
					signText.setBackgroundResource(R.drawable.sign_without);
				else
					signText.setBackgroundResource(R.drawable.sign_without_night);
			}else{
				if(signedDays<10){
					signedDays++;
					if (AppConstants.isNightMode)
						signText.setBackgroundResource(R.drawable.sign_without);
					else
						signText.setBackgroundResource(R.drawable.sign_without_night);
				}else{
					if (AppConstants.isNightMode)
						signText.setBackgroundResource(R.drawable.sign_without);
					else
						signText.setBackgroundResource(R.drawable.sign_without_night);
				}
			}
		}
		if(signedDays>10)
			signedDays=10;
		signText.setText("+"+signedDays);
	}

	public void resetData() {
		// Past days show +0, and the others count from today: today shows +1, today plus 3 shows
		// +4, and anything nine or more days ahead shows +10.
		today=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if(day<today){
			signText.setText("+"+0);	
		}else{
			if ((day-today)<10) {
				signText.setText("+"+(day-today+1));
			}else{
				signText.setText("+"+10);	
			}
		}
		if (AppConstants.isNightMode)
			signText.setBackgroundResource(R.drawable.sign_without);
		else
			signText.setBackgroundResource(R.drawable.sign_without_night);
	}

}
