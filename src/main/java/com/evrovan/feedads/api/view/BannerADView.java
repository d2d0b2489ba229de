/*
 * Displays an image ad with a tappable image and an optional close button. a(Context) builds a
 * RelativeLayout holding a full-size GifImageView and a small close button in the top-right
 * corner, and a(b) later fills it from the ad data. When the data has more than one image URL, a
 * ViewPager fed by ImagePagerAdapter is inserted beneath those children. Otherwise the first URL
 * is loaded as GIF bytes or as a Bitmap according to isGif(), with b() called on success and
 * failures passed to a(l). a() reads the gif flag and imagePager set during loading, and calls
 * their e() and a() before the superclass's a().
 */
package com.evrovan.feedads.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

public class BannerADView extends AbsADView {

    private RelativeLayout adContainer;

    /**
     * Holds the single image in both cases: GIF bytes go through setBytes, and a static Bitmap is
     * set on it directly.
     */
    private GifImageView gifImageView;

    /**
     * Starts INVISIBLE, which keeps its layout slot, until cancelable switches it to VISIBLE or
     * GONE.
     */
    private ImageView closeButton;

    /**
     * 是否是gif图显示
     */
    private boolean gif;

    /**
     * 图片轮播
     */
    private ImagePagerAdapter imagePager;

    public BannerADView(@NonNull Context context) {
        super(context);
    }

    public BannerADView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BannerADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * gifImageView fills the container, and the close button is a square whose side is the value
     * e.c returns for 20, pinned top-right. The image is added before the button, so the button
     * draws on top.
     */
    @Override
    protected void a(Context context) {
        super.a(context);

        adContainer = new RelativeLayout(context);
        gifImageView = new GifImageView(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int size = e.c(context, 20);
        gifImageView.setLayoutParams(params);
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A tap on the image passes the link from b to a.
        gifImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                a(b.getLink());
            }
        });

        closeButton = new ImageView(context);
        closeButton.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(size, size);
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

        adContainer.addView(gifImageView);
        adContainer.addView(closeButton);
        addView(adContainer);
    }

    //设置是否显示关闭按钮
    @Override
    @b_2
    public BannerADView cancelable(boolean cancelable) {
        super.cancelable(cancelable);
        // GONE rather than INVISIBLE when not cancelable, so the button takes no space; returning
        // this lets calls chain.
        if (cancelable) {
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Chooses carousel or single image by the length of getImgs(). Two or more build a pager; one
     * takes the else branch, and an empty array also reaches getImgs()[0] and throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    protected void a(b data) {
        super.a(data);
        //多张图片
        if (data.getImgs().length > 1) {
            ViewPager viewPager = new ViewPager(getContext());
            ArrayList<String> images = new ArrayList<>();
            for(String url:data.getImgs()){
                images.add(url);
            }
            imagePager = new ImagePagerAdapter(getContext(), images, viewPager);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Index 0 puts the pager first in drawing order, under gifImageView and the close
            // button, so the button stays visible above the carousel.
            adContainer.addView(viewPager, 0, params);
            // Here b() runs at once, without waiting for any page image; the single-image paths
            // call it only from their success callbacks.
            b();
        } else {
        //单张图片
            gif = data.isGif();
            if (gif) {
                // On GIF success the callback gives response.b to setBytes, then calls
                // gifImageView.a() and b() in that order; e_3 is passed along, as in every load in
                // this class.
                d.b(data.getImgs()[0], new i.b<f>() {
                    @Override
                    public void a(f response) {
                        gifImageView.setBytes(response.b);
                        gifImageView.a();
                        BannerADView.this.b();
                    }
                }, new i.a_2() {
                    @Override
                    public void a(l volleyError) {
                        BannerADView.this.a(volleyError);
                    }
                }, e_3);
            } else {
                d.a(data.getImgs()[0], new i.b<Bitmap>() {
                    @Override
                    public void a(Bitmap response) {
                        gifImageView.setImageBitmap(response);
                        BannerADView.this.b();
                    }
                }, new i.a_2() {
                    @Override
                    public void a(l volleyError) {
                        BannerADView.this.a(volleyError);
                    }
                }, e_3);
            }
        }
    }

    /**
     * Each guard matches a path of a(b): gif is true only after a GIF single image, and imagePager
     * is non-null only after a carousel. super.a() comes last.
     */
    @Override
    protected void a() {
        if (gif) {
            gifImageView.e();
        }
        if (imagePager != null) {
            imagePager.a();
        }
        super.a();
    }

    /**
     * Each URL becomes a full-size FIT_XY ImageView that is returned at once, before its Bitmap
     * arrives; the success callback sets the bitmap later.
     */
    class ImagePagerAdapter extends com.evrovan.feedads.common.d<String> {
        public ImagePagerAdapter(Context context, ArrayList<String> images, ViewPager pager) {
            super(context, images, pager);
        }

        @Override
        protected View a(final String url) {
            final ImageView imageView = new ImageView(BannerADView.this.getContext());
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            d.a(url, new i.b<Bitmap>() {
                @Override
                public void a(Bitmap response) {
                    imageView.setImageBitmap(response);
                }
            }, new i.a_2() {
                @Override
                public void a(l volleyError) {

                }
            }, BannerADView.this.e_3);

            return imageView;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }
}
