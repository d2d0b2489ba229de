/*
 * Binds a paged list of image-album entries to list rows of three kinds: ad rows, a placeholder
 * flush row and a large-picture row. getItemViewType classifies each item, first by a non-zero ad
 * type and then by item type. creatView uses that type either to hand the row to AdManager or to
 * inflate and reuse a holder-backed layout. Ad rows get a delete callback that removes the item
 * from the shared list and refreshes the adapter. Baidu ad responses are kept in a per-adapter map
 * that is passed to AdManager for every ad row.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.ad.AdManager;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ImgList;
import com.teldero.config.AppConfig;
import com.teldero.listener.OnListItemDeleteListener;
import com.teldero.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 图集分页列表适配器
 */
public class ImagesAdapter extends AppBaseAdapter<ImgList> {

    private static final int TYPE_FLUSH = 1;
    private static final int TYPE_1_CENTOR = 0;
    private static final int TYPE_AD = 2;

    private HashMap<Long, Objects> mGdtAdCache = new HashMap<Long, Objects>();
    /**
     * Per-adapter map of Baidu native ad responses keyed by Long; it is passed to AdManager on
     * each ad row, and its filling and lookup happen there.
     */
    private HashMap<Long, NativeResponse> mBaiduAdCache = new HashMap<Long, NativeResponse>();

    /**
     * Universal Image Loader singleton, fetched once when the adapter is built.
     */
    private ImageLoader bitmapUtils;

    public ImagesAdapter(List<ImgList> list, Context context) {
        super(list, context);
        bitmapUtils = ImageLoader.getInstance();
    }

    @Override
    public View creatView(int position, View contentView, ViewGroup parent) {
        BigImageHolder imageHolder = null;
        int type = getItemViewType(position);
        ImgList item = list.get(position);

        // Ad rows skip the holder logic entirely: AdManager builds or reuses the view, and the
        // callback removes the item at the reported position only when that position is still
        // inside the list, then refreshes.
        if (type == TYPE_AD) {
        	 AdManager admanager = AdManager.getInstance();
             //处理广告
	            	 contentView = admanager.creatImgListAdView(contentView, context, mBaiduAdCache, item, position, new OnListItemDeleteListener() {
	    				
	    				@Override
	    				public void onDelete(int position) {
	    					if(list.size()>position){
	    						list.remove(position);
	    						notifyDataSetChanged();
	    					}
	    				}
	    			});
        } else {
            if (contentView == null) {
                switch (type) {
                    case TYPE_FLUSH:
                        contentView = inflater.inflate(R.layout.news_list_flush, null);
                        FlushHolder flushHolder = new FlushHolder();
                        ViewUtils.inject(flushHolder, contentView);
                        contentView.setTag(flushHolder);
                        break;
                    case TYPE_1_CENTOR:
                        // Big-image rows are sized once at inflation, so recycled rows keep their
                        // dimensions; inflating with the parent and false applies its layout
                        // params without attaching the view.
                        contentView = inflater.inflate(R.layout.image_item_bigimg, parent, false);
                        imageHolder = new BigImageHolder();
                        ViewUtils.inject(imageHolder, contentView);
                        ScreenUtils.changeImageHW(imageHolder.image, 0, 267, 535);// 535/267
                        contentView.setTag(imageHolder);
                        break;
                }

            } else {
                switch (type) {
                    case TYPE_FLUSH:
                        break;
                    case TYPE_1_CENTOR:
                        imageHolder = (BigImageHolder) contentView.getTag();
                        break;
                }
            }
            switch (type) {
                case TYPE_FLUSH:
                    break;
                case TYPE_1_CENTOR:
                    // Only the first URL of the item's image list is shown, so that list must hold
                    // at least one entry.
                    loadBigImage(imageHolder.image, item.getImgurls().get(0));
                    imageHolder.title.setText(item.getTitle());
                    imageHolder.commentCount.setText(item.getCommentNum());
                    // The count badge is hidden when the album sum is empty or "0"; a sum of "12"
                    // shows "12图".
                    if (TextUtils.isEmpty(item.getAlbumSum()) || "0".equals(item.getAlbumSum())) {
                        imageHolder.imageCount.setVisibility(View.GONE);
                    } else {
                        imageHolder.imageCount.setVisibility(View.VISIBLE);
                        imageHolder.imageCount.setText(item.getAlbumSum() + "图");
                    }
                    setImage(position, imageHolder.typeImage);
                    break;

            }
        }

        return contentView;
    }

    static class BigImageHolder {
        @ViewInject(R.id.iv_type)
        ImageView typeImage;
        @ViewInject(R.id.iv_item)
        ImageView image;
        @ViewInject(R.id.text_img_num)
        TextView imageCount;
        @ViewInject(R.id.news_title)
        TextView title;
        @ViewInject(R.id.news_comment_num)
        TextView commentCount;
    }

    private static class FlushHolder {
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, which are 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ImgList item = list.get(position);

        /*处理广告*/
        if(item.getAdType()!=0){
            return TYPE_AD;
        }

        int bigImage = item.getType();
        switch (bigImage) {
            case 5:
                return TYPE_FLUSH;
            case 1:
                return TYPE_1_CENTOR;
        }
        // Item types other than 5 and 1 fall back to 0, so they are drawn as big-image rows.
        return 0;
    }

    	private void setImage(int pos, ImageView image) {

		// An image type of "1" shows the mark, with the day or night drawable chosen from
		// AppConfig.isDayMode at bind time; any other value hides the mark.
		if (list.get(pos).getImageType().equals("1")) {
			image.setVisibility(View.VISIBLE);
			if (AppConfig.isDayMode) {
				image.setImageResource(com.teldero.app.R.drawable.ic_mark_qing);
			} else {
				image.setImageResource(com.teldero.app.R.drawable.ic_mark_qing_night);
			}
		} else {
			image.setVisibility(View.GONE);
		}
	}
}
