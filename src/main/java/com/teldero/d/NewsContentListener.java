package com.teldero.d;

import com.teldero.bean.NewsContent;

/** A detail screen that is told the article once its page has loaded it (for sharing). */
public interface NewsContentListener {

	void sendResult(NewsContent news);
}
