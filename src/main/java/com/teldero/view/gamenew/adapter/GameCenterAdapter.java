/*
 * Lays out a game center list with three row kinds: a hidden placeholder, a game card, and one
 * block listing ranked games. getItemViewType picks the kind from each entry's isRankList value
 * and from whether the separately held rankList has entries. creatView then inflates or reuses the
 * matching holder and binds it. The adapter is also the click listener: the rank header views open
 * GameRankActivity, and each ranked game row opens GameDetailActivity with the article id taken
 * from its view tag. setRankList swaps the list that the rank block reads on its next bind.
 */
package com.teldero.view.gamenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.game.GameCenterEntity;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.StringUtils;
import com.teldero.view.gamenew.GameDetailActivity;
import com.teldero.view.gamenew.GameRankActivity;
import com.teldero.view.gamenew.view.RanklGameView;
import com.teldero.view.gamenew.view.RatingBarView;

import java.util.List;

public class GameCenterAdapter extends BaseListAdapter<GameCenterEntity> implements View.OnClickListener{

	/**
	 * Ranked games shown inside the type-2 block; they are kept apart from list, where an entry
	 * with isRankList "0" only marks where the block goes.
	 */
	private List<GameCenterEntity> rankList ;
	public GameCenterAdapter(List<GameCenterEntity> listall, Context context,List<GameCenterEntity> rankList) {
		super(listall, context);
		this.rankList = rankList;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		// A null entry is replaced by a placeholder marked "0"; getItemViewType maps null entries
		// to type 0, which inflates the empty layout.
		GameCenterEntity game = (GameCenterEntity) list.get(position);
		if(game == null){
		    game = new GameCenterEntity();
            game.setIsRankList("0");
		}
		int type = getItemViewType(position);
		if (convertView == null) {
		    switch (type) {
            case 0:
                // Type 0 rows inflate item_layout_gone, carry no holder, and are inflated again
                // even when a view is offered for reuse.
                convertView = inflater.inflate(R.layout.item_layout_gone,null);
                break;
            case 1:
		        convertView = inflater.inflate(R.layout.item_game_center,null);
		        GameViewHolder holder = new GameViewHolder(convertView);
		        // A new row is bound right after its holder is made, just as a reused row is bound
		        // below.
		        holder.loadData(game);
		        convertView.setTag(holder);
		        break;
            case 2:
                convertView = inflater.inflate(R.layout.layout_game_center_ranklist,null);
                RankListHolder holder3 = new RankListHolder(convertView);
                holder3.loaddata(rankList);
                convertView.setTag(holder3);
                break;
            default:
                break;
            }
		} else {
		    switch (type) {
            case 0:
                convertView = inflater.inflate(R.layout.item_layout_gone,null);
                break;
            case 1:
                GameViewHolder holder2 = (GameViewHolder) convertView.getTag();
                holder2.loadData(game);
                break;
            case 2:
                RankListHolder holder3 = (RankListHolder) convertView.getTag();
                // Reuses the holder; loaddata rebuilds the rank rows from the current rankList.
                holder3.loaddata(rankList);
                break;
            default:
                break;
            }
		    
		}
		return convertView;
	}


	private class GameViewHolder{
	    ImageView logoImage,iconImage;
	    TextView sourceText ,commentText,titleText,descText,scoreText;
	    RatingBarView ratingBar;
	    
	    public GameViewHolder(View view){
            logoImage = (ImageView) view.findViewById(R.id.game_logo);
            sourceText = (TextView) view.findViewById(R.id.game_source);
            iconImage = (ImageView) view.findViewById(R.id.game_icon);
            commentText = (TextView) view.findViewById(R.id.game_comment);
            titleText = (TextView) view.findViewById(R.id.game_title);
            descText = (TextView) view.findViewById(R.id.game_desc);
            scoreText = (TextView) view.findViewById(R.id.game_score);
            ratingBar = (RatingBarView) view.findViewById(R.id.rb_score);
	    }
	    
	    public void loadData(GameCenterEntity info){
	        // The source icon loads with circle options; only the first thumbnail is used as the
	        // large image, and none is loaded when the thumbnail list is null or empty.
	        loadSmallImage(info.getSourceIcon(),logoImage,DisplayOptions.getCirCleOptions());
	        if(info.getThumbList()!= null && info.getThumbList().size()>0){
                loadBigImage(iconImage, info.getThumbList().get(0));
	        }
	        titleText.setText(info.getArticleTitle());
	        sourceText.setText(info.getSourceType());
	        if(TextUtils.isEmpty(info.getSlogan())){
	            descText.setVisibility(View.GONE);
	        }else{
	            descText.setText(info.getSlogan());
	            // Restored because a recycled row may still have the description hidden from an
	            // earlier entry that had no slogan.
	            if(descText.getVisibility() == View.GONE){
	                descText.setVisibility(View.VISIBLE);
	            }
	        }
            // gradeScore is read as a 10-point score and halved for the star bar, e.g. "8.6" gives
            // 4.3 stars; 0f is passed as the fallback for text that does not convert.
            ratingBar.setStar(StringUtils.toFloat(info.getGradeScore(),0f)/2);
            scoreText.setText(info.getGradeScore());
            commentText.setText(info.getCommentNum()+"评论");
	    }
	}
	
	private class RankListHolder{
	    LinearLayout rankLayout ;
	    
	    public RankListHolder(View view){
	        rankLayout = (LinearLayout) view.findViewById(R.id.ll_gamelayout);
	        // Both the more link and the list header go to the same rank screen; they carry no
	        // tag, and onClick tells them apart by id.
	        view.findViewById(R.id.rank_more).setOnClickListener(GameCenterAdapter.this);
            view.findViewById(R.id.rank_list).setOnClickListener(GameCenterAdapter.this);
	    }
	    
	    public void loaddata(List<GameCenterEntity> rankList ){
	        if(rankList != null && rankList.size() > 0){
	            // Existing rows are removed before adding, so rows are never added twice and a
	            // recycled block always shows the current rankList.
	            if(rankLayout.getVisibility() == View.GONE){
	                rankLayout.setVisibility(View.VISIBLE);
	            }
	            rankLayout.removeAllViews();
	            for (int i = 0; i < rankList.size();i++) {
	                GameCenterEntity info = rankList.get(i);
	                // Each RanklGameView gets its entity and its index i, and its tag holds the
	                // article id that onClick passes to the detail screen.
	                RanklGameView view = new RanklGameView(context, info,i);
	                view.setTag(info.getArticleId());
	                view.setOnClickListener(GameCenterAdapter.this);
	                rankLayout.addView(view);
	            }
	        }else{
	            // A null or empty rankList hides the block rather than leaving stale rows.
	            if(rankLayout.getVisibility() == View.VISIBLE){
	                rankLayout.setVisibility(View.GONE);
	            }
	        }
	    }
	    
	}

    @Override
    public void onClick(View v) {
        if(v == null || context  == null){
            return;
        }

        // Views other than the two rank headers are treated as ranked game rows; a null tag means
        // there is nothing to open, so the click is ignored.
        if(v.getId() == R.id.rank_more ||v.getId() == R.id.rank_list){
            Intent intent = new Intent();
            intent.setClass(context, GameRankActivity.class);
            context.startActivity(intent);
        }else{
            if(v.getTag() == null ){
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("parameter1", v.getTag().toString());
            intent.setClass(context, GameDetailActivity.class);
            context.startActivity(intent);
        }
    }
    
    public void setRankList(List<GameCenterEntity> rankList){
        this.rankList = rankList;
    }
    
	 @Override
	public int getViewTypeCount() {
	    // ListView needs every getItemViewType result to be below this count; the types used here
	    // are 0, 1 and 2.
	    return 3;
	}
	 
	@Override
	    public int getItemViewType(int position) {
	        // Example: an empty or null isRankList gives 1 (game card); "0" gives 2 when rankList
	        // has entries and 0 when it is null or empty; any other value, or a null entry, gives
	        // 0.
	        GameCenterEntity info =  list.get(position);
	        if(info == null){
	            return 0;
	        }
	        if(TextUtils.isEmpty(info.getIsRankList() )){
	            return 1;
	        }
	        if(TextUtils.equals(info.getIsRankList(), "0")){
	            if(rankList != null && rankList.size() >0){
	                return 2;
	            }else{
	                return 0;
	            }
	        }else{
	            return 0;
	        }
	    }

}
