/*
 * A TextView that shows text in which bracketed names such as "[x]" are replaced by inline images.
 * A static map, filled by addList, links each name to an HTML img tag whose src is a drawable
 * resource id. parserString rewrites plain text into that HTML. Html.fromHtml with an ImageGetter
 * then turns each src back into a scaled Drawable. Names must be registered before parsing, or
 * they stay as literal bracket text.
 */
package com.library.mierviews.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiaoQinTextView extends TextView{

	/**
	 * Shared by every instance. Lookups use "[" + name + "]", so keys only match when the
	 * registered names include their brackets.
	 */
	private static Map<String, String> name_image=new HashMap<>();
	
	
	public BiaoQinTextView(Context context) {
		super(context);
	}
	
	public BiaoQinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public static void addList(List<String> names,List<Integer> pics) {
		// Lists of unequal length are ignored as a whole. A name already present keeps its first
		// tag.
		if (names == null||pics==null||pics.size()!=names.size()) {
			return;
		}
		if (name_image==null) {
			name_image=new HashMap<>();
		}
		for (int i = 0; i < names.size(); i++) {
			if (!name_image.containsKey(names.get(i))) {
				name_image.put(names.get(i), "<img src ='"+pics.get(i)+"'/>");
			}
		}
	}
	
	public void setPicText(CharSequence text){
		super.setText(Html.fromHtml(text.toString(),imageGetter,null));
	}
	
	/**
	 * Text between '[' and ']' is collected in showText while the '[' itself is written to the
	 * output. For example, "a[x]b" with "[x]" registered to id 7 gives "a<img src ='7'/>b". An
	 * unknown name is written back as "[x]".
	 */
	public static String parserString(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		StringBuilder stringBuilder=new StringBuilder();
		StringBuilder showText=new StringBuilder();
		char[] chars=text.toString().toCharArray();
		if (chars == null) {
			return"";
		}
		boolean isFind=false;
		char b;
		for (int i = 0; i < chars.length; i++) {
			b=chars[i];
			if (b == ']') {
				isFind=false;
				if (showText.length()>0) {
					// Removes the '[' written when the bracket opened, so the tag or restored name
					// replaces it rather than following it.
					stringBuilder.delete(stringBuilder.length()-1, stringBuilder.length());	
					String str=name_image.get("["+showText.toString()+"]");
					if (!TextUtils.isEmpty(str)) {
						stringBuilder.append(str);
					}else{
						stringBuilder.append("["+showText.toString()+"]");
					}
					showText.delete(0, showText.length());
				}else{
					// An empty pair "[]" passes through unchanged.
					stringBuilder.append("]");
				}
			}else{
				if (isFind) {
					showText.append(b);
				}else {
					stringBuilder.append(b);
				}
				// A second '[' before ']' flushes the pending text verbatim and starts a new name.
				// For example, "[a[b]" keeps "[a" and looks up only "[b]".
				if(b == '['){
					if (isFind) {
						stringBuilder.append(showText.toString());
						showText.delete(0, showText.length());
					}
					isFind=true;
				}
			}
		}
		// An unclosed name is written back unchanged after its '[', so "[x" stays "[x".
		if (showText.length()>0) {
			stringBuilder.append(showText.toString());
		}
		String string = stringBuilder.toString();
		return string;
	}
	
	/**
	 * Returns null for empty or null input. Images are scaled to 4/11 of their intrinsic size, so
	 * a 110x110 drawable becomes 40x40.
	 */
	public static Spanned parserString(String text,final Context context) {
		String s = parserString(text);
		if (!TextUtils.isEmpty(s)) {
			return Html.fromHtml(s, new Html.ImageGetter(){

				@Override
				public Drawable getDrawable(String source) {
					// A non-numeric source leaves id at -1, and no image is drawn for it.
					int id=-1;
					try {
						id = Integer.parseInt(source);
					} catch (Exception e) {
					}
					if (id<0) {
						return null;
					}
					Drawable d = context.getResources().getDrawable(id);
					int width = d.getIntrinsicWidth()*4/11;
					int height = d.getIntrinsicHeight()*4/11;
					d.setBounds(0, 0, width, height);
					return d;
				}}, null);
		}
		return null;
	}
	
	
	/**
	 * Used by setPicText. A missing resource yields no image. Bounds run from 5,5 to 2/5 of the
	 * intrinsic size, so a 100 px side ends at 40 and is drawn 35 px wide.
	 */
	Html.ImageGetter imageGetter=new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			int id=-1;
			try {
				id = Integer.parseInt(source);
			} catch (Exception e) {
			}
			if (id<0) {
				return null;
			}
			Drawable d=null;
			try {
				d = getResources().getDrawable(id);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			if (d!=null) {
				d.setBounds(5, 5, d.getIntrinsicWidth() * 2 / 5, d.getIntrinsicHeight() * 2 / 5);
			}
			return d;
		}
	};

}
