/*
 * Displays a single-image ad. A GifImageView fills a RelativeLayout with top and right margins,
 * and a close button sits in the top-right corner, overlapping the image's corner. a(b) loads only
 * the first image URL, as GIF bytes or as a Bitmap according to isGif(), then calls b(), or a(l)
 * on failure. The gif flag set there tells a() whether to call gifImage.e() before the
 * superclass's a().
 */
package com.evrovan.feedads.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.feedads.R;
import com.evrovan.feedads.b_2;
import com.evrovan.feedads.common.AbsADView;
import com.evrovan.feedads.common.b;
import com.evrovan.feedads.common.gifimageview.GifImageView;
import com.evrovan.feedads.data.net.a.f;
import com.evrovan.feedads.data.net.a.i;
import com.evrovan.feedads.data.net.a.l;
import com.evrovan.feedads.data.net.d;
import com.evrovan.feedads.f.e;

public class FloatADView extends AbsADView {

    private GifImageView gifImage;

    private ImageView closeButton;

    /**
     * 是否是gif图显示
     */
    private boolean gif;

    public FloatADView(@NonNull Context context) {
        super(context);
    }

    public FloatADView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FloatADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void a(Context context) {
        super.a(context);
        RelativeLayout container = new RelativeLayout(context);

        gifImage = new GifImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Integer division halves the button side. If e.c returned 41, size is 20, the image
        // margins are 20 and the button is 40 square, so half the button hangs past the image's
        // top-right corner.
        int size = e.c(context, 20) / 2;
        params.setMargins(0, size, size, 0);
        gifImage.setLayoutParams(params);
        gifImage.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                a(b.getLink());
            }
        });
        // The image is added before the button so the button draws over it.
        container.addView(gifImage);

        closeButton = new ImageView(context);
        closeButton.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(size * 2, size * 2);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButton.setLayoutParams(params1);
        closeButton.setImageResource(R.drawable.sg_close);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                a();
            }
        });

        container.addView(closeButton);
        addView(container);
    }

    //设置是否显示关闭按钮
    @Override
    @b_2
    public FloatADView cancelable(boolean cancelable) {
        super.cancelable(cancelable);
        // GONE rather than INVISIBLE when not cancelable; returning this lets calls chain.
        if (cancelable) {
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Unlike the banner, extra URLs are ignored here. An empty getImgs() array throws
     * ArrayIndexOutOfBoundsException at index 0.
     */
    @Override
    protected void a(b data) {
        super.a(data);

        gif = data.isGif();
        if (gif) {
            // On GIF success the bytes from response.b go to setBytes, then gifImage.a() and b()
            // run in that order.
            d.b(data.getImgs()[0], new i.b<f>() {
                @Override
                public void a(f response) {
                    FloatADView.this.gifImage.setBytes(response.b);
                    FloatADView.this.gifImage.a();
                    FloatADView.this.b();
                }
            }, new i.a_2() {
                @Override
                public void a(l volleyError) {
                    FloatADView.this.a(volleyError);
                }
            }, e_3);
        } else {
            // Static success sets the Bitmap on the same GifImageView.
            d.a(data.getImgs()[0], new i.b<Bitmap>() {
                @Override
                public void a(Bitmap response) {
                    gifImage.setImageBitmap(response);
                    FloatADView.this.b();
                }
            }, new i.a_2() {
                @Override
                public void a(l volleyError) {
                    FloatADView.this.a(volleyError);
                }
            }, e_3);
        }
    }

    @Override
    protected void a() {
        // gif keeps the value from the last a(b), so e() runs only if that call took the GIF path.
        if (gif) {
            gifImage.e();
        }
        super.a();
    }
}
