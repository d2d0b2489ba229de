/*
 * Shows saved game downloads as rows with logo, name, description and size, and handles deletion
 * itself as the click listener for every delete button. Each bind tags the delete button and the
 * LoadingView with the row's GameDownloadEntity. onClick reads that tag, asks for confirmation
 * through DownloadManager, then removes the entry from the list, calls cancleRequest and deletes
 * the stored GDGameDownListData row keyed by the game id. When the list ends up empty, message 0
 * goes to the Handler given to the constructor.
 */
package com.teldero.view.gamenew.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.game.GameDownloadEntity;
import com.teldero.customcomponents.downandupload.DownloadManager;
import com.teldero.customcomponents.downandupload.LoadingView;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.gen.GDGameDownListDataDao;
import com.teldero.utils.DialogManager;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;

import java.util.List;

public class DownloadAdapter extends BaseListAdapter<GameDownloadEntity> implements View.OnClickListener{

    /**
     * Receives message 0 once a deletion leaves the list empty.
     */
    Handler handler ;
	public DownloadAdapter(List<GameDownloadEntity> listall, Context context,Handler handler) {
		super(listall, context);
		this.handler = handler;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder = null;
		if(convertView == null){
		    convertView = inflater.inflate(R.layout.item_game_download,null);
		    holder = new DownloadViewHolder(convertView);
		    convertView.setTag(holder);
		}else{
		    holder = (DownloadViewHolder) convertView.getTag();
		}

		GameDownloadEntity info = (GameDownloadEntity) list.get(position);
		// A null entry returns the view without rebinding, so a recycled row keeps its old
		// content.
		if(info == null){
		    return  convertView;
		}
		ImageLoaderHelper.getInstance().loadSmallImage(holder.logoImage, info.getLogo());
		holder.titleText.setText(info.getName());
		holder.descText.setText(info.getDescribe());
		holder.sizeText.setText(info.getAppSize());
		
		// The tags are reset on every bind so a recycled row's views act on the entity now shown.
		holder.downloadView.setTag(info);
		holder.deleteButton.setTag(info);
		
		return convertView;
	}

    private class DownloadViewHolder{
        ImageView logoImage ;
        TextView titleText ,descText,sizeText,deleteButton;
        LoadingView downloadView;
        
        public DownloadViewHolder(View view){
            logoImage = (ImageView) view.findViewById(R.id.game_logo);
            titleText = (TextView) view.findViewById(R.id.game_title);
            descText = (TextView) view.findViewById(R.id.game_desc);
            sizeText = (TextView) view.findViewById(R.id.game_size);
            deleteButton = (TextView) view.findViewById(R.id.game_del);
            // The listener is attached once per inflated row; the entity it acts on comes from the
            // tag set in creatView.
            deleteButton.setOnClickListener(DownloadAdapter.this);
            downloadView = (LoadingView) view.findViewById(R.id.game_download);
        }
    }

    @Override
    public void onClick(View v) {
        if(v== null ){
            return ;
        }
        final GameDownloadEntity downloadEntity ;
        switch (v.getId()) {
        case R.id.game_del:
            downloadEntity = (GameDownloadEntity)v.getTag();
            if(downloadEntity == null){
                return ;
            }
            // Nothing changes until the dialog's positive button is pressed; onNegativeClick does
            // nothing.
            DownloadManager.getSingleton().showCancleDialog(downloadEntity, new DialogManager.DialogListener() {
                @Override
                public void onPositiveClick() {
                    if (list != null && list.size() > 0) {
                        if (downloadEntity != null) {
                            // list.remove matches by equals and removes only the first match.
                            list.remove(downloadEntity);
                            DownloadManager.getSingleton().cancleRequest();
                            GDGameDownListDataDao has = GreenDaoManager.getInstance().getSession().getGDGameDownListDataDao();
                            long id = StringUtils.toLong(downloadEntity.getIGameId());
                            // A game id that StringUtils.toLong turns into 0 gives no usable key:
                            // the stored row stays and a retry toast is shown, though the entity
                            // has already left the list.
                            if (id != 0) {
                               has.deleteByKey(id);
                            } else {
                                ToastUtils.showText("删除失败,请重试");
                            }
                        }
                    }
                    // The list is refreshed even when nothing was removed, and the empty check
                    // afterwards signals the Handler.
                    notifyDataSetChanged();
                    if(list != null && list.isEmpty()){
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onNegativeClick() {
                }
            });

            break;

        default:
            break;
        }
    }

}
