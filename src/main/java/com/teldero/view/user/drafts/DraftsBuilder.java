/*
 * Builds the DraftsData record to store for a message being composed. getDrafts turns the Intent's
 * "com_obj" extra into a draft through extractDraft: either a DraftsData as passed, or one built
 * from a forum, news or image entity. When needCheck is set, it asks DraftsManager for a stored
 * draft matching that one's pid, tid, message and uid, and reuses it. Otherwise it stamps the
 * draft with the new message, the current time and a fresh uuid.
 */
package com.teldero.view.user.drafts;

import android.content.Context;
import android.content.Intent;

import com.teldero.bean.DraftsData;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.utils.TimeUtils;

public class DraftsBuilder {
	private Context context;
	private DraftsManager draftsManager;

	public DraftsBuilder(Context context) {
		this.context = context;
		draftsManager = new DraftsManager(context);
	}

	public DraftsData getDrafts(Intent intent, String message, boolean needCheck) {
		DraftsData dDraftsData = null;
		DraftsData drafts = null;
		if (intent != null) {
			drafts = extractDraft(intent);
			if (drafts != null) {
				if (needCheck) {
					// The lookup uses the draft's old message before it is replaced. Each
					// non-empty field must match.
					dDraftsData = draftsManager.getDratfsDatas(drafts.getPid(), drafts.getTid(), drafts.getMessage(),
							drafts.getUid());
				}
				if (dDraftsData != null) {
					// Reusing the stored draft keeps its uuid and time; only the message changes.
					dDraftsData.setMessage(message);
					return dDraftsData;
				}
			}
		}
		if (drafts == null) {
			drafts = new DraftsData();
		}
		drafts.setMessage(message);
		drafts.setTime(TimeUtils.getStrTime_ymd_hms(System.currentTimeMillis()));
		// The uuid is the current time in milliseconds, so two drafts built in the same
		// millisecond get the same uuid.
		drafts.setUuid(System.currentTimeMillis());
		return drafts;
	}

	private DraftsData extractDraft(Intent intent) {
		if (intent == null) {
			return null;
		}
		// Maps by runtime type: DraftsData as is, forum to type 2, news to type 0, image list to
		// type 4. Anything else gives null, and getDrafts then starts from a blank draft.
		Object data = intent.getSerializableExtra("com_obj");
		if (data instanceof DraftsData) {
			return (DraftsData) data;
		}
		if (data instanceof ForumEntityFather) {
			return fromForumEntity((ForumEntityFather) data);
		}
		if (data instanceof NewsEntity) {
			return fromNewsEntity((NewsEntity) data);
		}
		if (data instanceof ImgList) {
			return fromImgList((ImgList) data);
		}
		return null;
	}

	private DraftsData fromImgList(ImgList img) {
		if(img==null) return null;
		DraftsData drafts = new DraftsData();
		drafts.setArtTitle(img.getTitle());
		if(img.getImgurls()!=null && img.getImgurls().size()>0){
			// Only the first image is kept, as the draft's thumbnail.
			drafts.setArtImg(img.getImgurls().get(0));
		}
		drafts.setTid(img.getId());
		drafts.setType(4);
		return drafts;
	}

	private DraftsData fromNewsEntity(NewsEntity news) {
		if(news==null) return null;
		DraftsData drafts = new DraftsData();
		if(news.getPicList()!=null && news.getPicList().size()>0){
			drafts.setArtImg(news.getPicList().get(0));
		}
		drafts.setArtTitle(news.getTitle());
		// The int news id becomes the string tid; DraftsActivity.openDraft and DraftsSender parse
		// it back with Integer.parseInt.
		drafts.setTid(news.getId()+"");
		drafts.setType(0);
		return drafts;
	}

	private DraftsData fromForumEntity(ForumEntityFather forum) {
		if (forum == null) {
			return null;
		}
		DraftsData drafts = new DraftsData();
		drafts.setTid(forum.getTid());
		drafts.setFid(forum.getFid());
		drafts.setArtTitle(forum.getTitle());
		if (forum.getPicList() != null && forum.getPicList().size() > 0) {
			drafts.setArtImg(forum.getPicList().get(0));
		}
		drafts.setType(2);
		return drafts;
	}
}
