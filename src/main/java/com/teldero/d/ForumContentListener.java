package com.teldero.d;

import com.teldero.bean.ForumContent;

/** A forum detail screen that is told the post once its page has loaded it (for sharing and replying). */
public interface ForumContentListener {

	void sendResult(ForumContent forum);
}
