/*
 * Binds the related image-album entries for an album detail page, drawing each item either as a
 * normal album row or as an ad row, depending on whether its ad type is zero. AdManager builds ad
 * rows using a per-adapter Baidu response map and a callback that removes the ad item from the
 * list and refreshes. Normal rows use a holder with a title and a rounded-corner image.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.teldero.ad.AdManager;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ImgDetaileRe;
import com.teldero.customview.CornerImageView;
import com.teldero.listener.OnListItemDeleteListener;
import com.teldero.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;

public class ImgDetailAboutAdapter extends AppBaseAdapter<ImgDetaileRe> {
    public static final int TYPE_IMG = 0;//图集
    public static final int TYPE_AD = 1;//广告
    private HashMap<Long, NativeResponse> mBaiduAdCache = new HashMap<Long, NativeResponse>();


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A zero ad type means a normal album row and anything else means an ad, which keeps the
        // values within the two types that getViewTypeCount declares.
        return list.get(position).getAdType() == 0 ? TYPE_IMG : TYPE_AD;
    }

    public ImgDetailAboutAdapter(Context context) {

        super(context);
    }

    public ImgDetailAboutAdapter(List<ImgDetaileRe> list,
                                 Context context) {
        super(list, context);

    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        ImgDetaileRe imgDetaileRe = list.get(position);

        if (type == TYPE_AD) {
            AdManager admanager = AdManager.getInstance();
            view = admanager.creatImgDetailAboutAdView(convertView, context, mBaiduAdCache, imgDetaileRe, position, new OnListItemDeleteListener() {

                @Override
                public void onDelete(int position) {
                    // Removal happens only while the reported position is inside the list, so an
                    // out-of-range position is ignored.
                    if (list.size() > position) {
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
        } else {

            AboutHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.img_deatil_about_item, null);
                holder = new AboutHolder(view);
                view.setTag(holder);
            } else {
                holder = (AboutHolder) convertView.getTag();
            }
            if (imgDetaileRe != null) {
                // A null title is written as an empty string, so a recycled row drops the previous
                // item's text; a null URL is passed to loadNormalImage as an empty string.
                if (imgDetaileRe.getTitle() != null) {
                    holder.title.setText(imgDetaileRe.getTitle());
                } else {
                    holder.title.setText("");
                }
                if (imgDetaileRe.getImgUrl() != null) {
                    loadNormalImage(holder.image, imgDetaileRe.getImgUrl());
                } else {
                    loadNormalImage(holder.image, "");
                }
            }
        }

        return view;
    }

    private class AboutHolder {
        private TextView title;
        private CornerImageView image;

        public AboutHolder(View layout) {

            title = (TextView) layout.findViewById(R.id.text_title);
            image = (CornerImageView) layout.findViewById(R.id.image_content);
            // The image is resized once per inflated row, using the 530 and 350 figures given to
            // ScreenUtils.changeViewAuto1080.
            ScreenUtils.changeViewAuto1080(image, 530, 350);
        }

    }
}
