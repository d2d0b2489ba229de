/*
 * Pages through previously used accounts, one page per entry showing its avatar, a login-platform
 * badge and the nickname. instantiateItem inflates each page and adds it to the container, and
 * destroyItem removes it again. The view itself is the page key, which isViewFromObject compares
 * by identity. Avatars load through the Universal Image Loader singleton using one options object
 * built lazily, and avatar taps are forwarded with the page position to the listener set through
 * setItemClick.
 */
package com.velbenix.account.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbenix.account.R;
import com.velbenix.account.entity.AccountInformation;
import com.teldero.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HistoryAccsAdapter extends PagerAdapter {

    private List<AccountInformation> accounts;

    private Context context;

    /**
     * This listener is optional, and avatar taps are ignored while it is null. It is read at click
     * time, so a listener set after pages are built still receives their clicks.
     */
    private OnPageItemClickListener itemClickListener;

    public HistoryAccsAdapter(Context context, List<AccountInformation> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        if (accounts != null) {
            accounts.size();
        }
        // A null list means there are no pages.
        return accounts != null ? accounts.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_history_acc, null);

        CircleImageView faceimg = (CircleImageView) view.findViewById(R.id.history_faceimg);
        // The avatar loads asynchronously with the shared options. An empty URL, a load in
        // progress or a failed load all show the default drawable.
        ImageLoader.getInstance().displayImage(accounts.get(position).avatar_url, faceimg, getListOptionsComment());

        ImageView platform_icon = (ImageView) view.findViewById(R.id.history_platform_icon);

        // login_type is a numeric string: "0" and "3" both show the mier badge, "1" shows QQ, "2"
        // Weibo and "4" WeChat. A null, empty or other value leaves the badge unset.
        if (accounts.get(position).login_type != null && accounts.get(position).login_type.length() > 0) {
            if (accounts.get(position).login_type.equals("3")) {
                platform_icon.setImageResource(R.mipmap.ic_acc_login_mier_normal);
            } else if (accounts.get(position).login_type.equals("0")) {
                platform_icon.setImageResource(R.mipmap.ic_acc_login_mier_normal);
            } else if (accounts.get(position).login_type.equals("1")) {
                platform_icon.setImageResource(R.mipmap.ic_acc_login_qq_normal);
            } else if (accounts.get(position).login_type.equals("4")) {
                platform_icon.setImageResource(R.mipmap.ic_acc_login_weixin_normal);
            } else if (accounts.get(position).login_type.equals("2")) {
                platform_icon.setImageResource(R.mipmap.ic_acc_login_weibo_normal);
            }
        }

        TextView nick = (TextView) view.findViewById(R.id.history_acc_nickname);
        nick.setText(accounts.get(position).nick_name);

        // position is final, so each click reports the page it was built for.
        faceimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position, view);
                }
            }
        });


        // The page is attached to the container before it is returned, and destroyItem later
        // removes this same view.
        container.addView(view);
        return view;
    }

    private DisplayImageOptions displayOptions;

    /**
     * These options are built once on first use and reused for every page. Images are cached in
     * memory only, stretched to the view, decoded as RGB_565, and the view is reset before each
     * load.
     */
    public DisplayImageOptions getListOptionsComment() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.comment_default)
                    .showImageForEmptyUri(R.drawable.comment_default)
                    .showImageOnFail(R.drawable.comment_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                    .build();
        }
        return displayOptions;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView done in instantiateItem.
        container.removeView((View) object);
    }

    /**
     * Replaces any earlier listener, and passing null stops forwarding taps.
     */
    public void setItemClick(OnPageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
