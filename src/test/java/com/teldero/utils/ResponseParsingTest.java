package com.teldero.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.teldero.bean.Comment;
import com.teldero.bean.CommentDetailBase;
import com.teldero.utils.pay.codec.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the server's answers are read into the app's objects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParsingTest {

	@Test
	public void aCommentPageIsReadWithItsReplies() {
		CommentDetailBase base = ResponseParser.parserCommentDetail("{\"error\":0,\"msg\":\"ok\",\"data\":{"
				+ "\"commentNum\":\"12\",\"last_page\":\"1\",\"commentList\":[{\"commentId\":7,\"content\":\"好文\","
				+ "\"userName\":\"李四\",\"replys_count\":1,\"replys\":[{\"content\":\"同意\",\"userName\":\"王五\"}]}]}}");
		assertEquals("12", base.getData().getCommentNum());
		assertEquals("0", base.getData().getPariseNum());
		Comment comment = base.getData().getCommentList().get(0);
		assertEquals(7, comment.getCommentId());
		assertEquals("好文", comment.getContent());
		assertEquals("同意", comment.getReplys().get(0).getContent());
	}

	@Test
	public void aFailedAnswerKeepsItsMessageAndNoData() {
		CommentDetailBase base = ResponseParser.parserCommentDetail("{\"error\":1,\"msg\":\"文章不存在\"}");
		assertEquals(1, base.error);
		assertEquals("文章不存在", base.msg);
		assertNull(base.getData());
	}

	@Test
	public void aPageWithoutCommentsGivesAnEmptyList() {
		CommentDetailBase base = ResponseParser.parserCommentDetail("{\"error\":0,\"data\":{\"commentNum\":\"0\"}}");
		assertTrue(base.getData().getCommentList().isEmpty());
	}

	@Test
	public void anUnreadableNewsListGivesAnEmptyEntity() {
		assertNotNull(ResponseParser.parserNewsList("<html>502</html>"));
	}

	@Test
	public void aPaymentAnswerGivesItsStatus() {
		assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={partner=\"x\"}", null).getResultStatus());
		assertNull(new PayResult(null, null).getResultStatus());
	}
}
