/*
 * Sets up Fresco drawee views for list images. One method installs a controller that reuses the
 * view's current controller and plays animated images automatically. The other installs a
 * hierarchy whose placeholder depends on the day or night flag.
 */
package com.teldero.utils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.config.AppConstants;

/**
 * Fresco 帮助类
 *
 */
public class FrescoHelper {
    /**
     * 列表图片控制器设置，复用旧控制器并自动播放动图
     */
    public static void setNewsListImgController(SimpleDraweeView imageView) {
        // Passing the current controller lets Fresco reuse it instead of allocating a new one,
        // which matters when list views are recycled.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
    }

    /**
     * 列表图片Holder图设置
     */
    public static void setNewsListImgHierarchy(SimpleDraweeView imageView) {
        GenericDraweeHierarchy hierarchy = null;
        // The flag is read at call time, so views configured before a mode switch keep their old
        // placeholder until this is called again.
        if (AppConstants.isDayMode) {
            // A fade of 0 shows the image at once, and FIT_XY stretches the placeholder to fill
            // the view whatever its aspect ratio.
            hierarchy = new GenericDraweeHierarchyBuilder(AppApplication.getApp().getResources())
                    .setFadeDuration(0)
                    .setPlaceholderImage(R.drawable.small_image_holder_listpage_loading)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(AppApplication.getApp().getResources())
                    .setFadeDuration(0)
                    .setPlaceholderImage(R.drawable.small_image_holder_listpage_failed_night)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
        }
        imageView.setHierarchy(hierarchy);
    }
}
