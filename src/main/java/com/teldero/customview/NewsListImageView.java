/*
 * SimpleDraweeView that gets the news-list controller and then the hierarchy from FrescoHelper in
 * each constructor. The image is therefore set up the same way whether it is inflated from XML or
 * created in code. After construction it is used like any other drawee view.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldero.utils.FrescoHelper;

public class NewsListImageView extends SimpleDraweeView {


    public NewsListImageView(Context context) {
        super(context);
        initControllers();
    }

    public NewsListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControllers();
    }

    public NewsListImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initControllers();
    }

    public NewsListImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initControllers();
    }

    private void initControllers() {
        FrescoHelper.setNewsListImgController(this);
        FrescoHelper.setNewsListImgHierarchy(this);
       
    }

  
}
