/*
 * Lists the current user's own NewsEntity entries page by page. It follows the same load, merge
 * and adapter flow as the public list, but sends nerve set to my and uses a fixed page name.
 * Tapping a row opens JianDanDetailActivity with the chosen entry.
 */
package com.teldero.view.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.adapter.JianDanAdapter;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.JianDanBean;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.http.ApiRequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyJianDanListActivity extends BaseListActivity<NewsEntity>{
	@Override
	protected void initPageName() {
		mPageName = "我的见胆";
	}

	@Override
	protected void loadData(final int loadType) {
		showState(2, null);
		if(items==null)
			items = new ArrayList<NewsEntity>();
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("nerve", "my");
		params.addBodyParameter("page", pageNo);
		netUtils.post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				JianDanBean bean = null;
				try {
					bean = JSONObject.parseObject(arg0, JianDanBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(bean ==null){
					showState(0, null);
					return ;
				}else{
					List<NewsEntity> data = bean.getData();
					if(bean.error==0&&data!=null&&data.size()>0){
						// Load types 1 and 5 replace the contents in place and 9 appends; keeping
						// the same list lets the adapter, created once below, see each change.
						if(loadType==1||loadType==5){
							items.clear();
							items.addAll(data);
						}else
							if(loadType == 9){
								items.addAll(data);
							}
						if(adapter==null){
							adapter = new JianDanAdapter(items,activity);
							listView.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
						showState(3, null);
					}else{
						// If nothing has been loaded yet, an error page with an image replaces the
						// state message; rows already shown stay as they are.
						if(items.size()==0){
							loadView.showErrorPage("您还没有参加见胆",R.drawable.page_ic_no_tougao);
						}
					}
				}
				listView.onRefreshComplete();
			}
			@Override
			public void onError(HttpException error, String msg) {
				showState(1, "没有可用网络");
			}
			
		});
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,  int position, long arg3) {
		// Uses the same index mapping as the public list: position minus one, clamped at zero, so
		// position 1 opens items[0].
		position-=1;
		if(position<0){
			position=0;
		}
		Intent intent = new Intent(activity, JianDanDetailActivity.class);
		intent.putExtra("news", items.get(position));
		intent.putExtra("start", "1");
		startActivity(intent);
	}
	
	
}
