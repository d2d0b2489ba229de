/*
 * Callbacks for a comment's start, its success with the Comment, or its failure message.
 */
package com.teldero.callback;

import com.teldero.bean.Comment;

public interface CommentListener {
	void commentSuccess(Comment c);

	void commentStart();

	void commentFail(String msg);
}
