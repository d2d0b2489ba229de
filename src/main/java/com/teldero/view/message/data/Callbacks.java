/*
 * Single access point for the four locally stored message kinds: system messages, comments,
 * praises and replies. Each kind has its own cache object, which its init method creates only the
 * first time it is needed. Every public method first calls the matching init and then hands its
 * arguments to that cache. Results do not come back as return values; the caller's DataCallback
 * receives them as a list. Because the instance and its caches are held in static and instance
 * fields, every caller shares the same four cache objects.
 */
package com.teldero.view.message.data;

import com.teldero.bean.CommentMineData;
import com.teldero.bean.PraiseData;
import com.teldero.bean.ReplyCommentData;
import com.teldero.bean.SysMsgData;
import com.teldero.view.message.cache.CommentMineCache;
import com.teldero.view.message.cache.PraiseCache;
import com.teldero.view.message.cache.ReplyCommentCache;
import com.teldero.view.message.cache.SysMsgCache;

import java.util.List;

public class Callbacks {

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Callbacks getInstence(){
		if(instance == null){
			instance = new Callbacks();
		}
		return instance;
	}
	/**系统消息数据库类**/
	private SysMsgCache sysMsgDao;
	/**评论消息数据库类**/
	private CommentMineCache commentMsgDao;
	/**赞消息数据库类**/
	private PraiseCache praiseMsgDao;
	/**回复消息数据库类**/
	private ReplyCommentCache replyMsgDao;

	private static Callbacks instance;
	/**
	 * The constructor is private, so getInstence is the only way to get an instance.
	 */
	private Callbacks(){}
	
	/**初始化系统消息对象*/
	private void initSysMsgDao(){
		// The null check builds the SysMsgCache once, and all later system-message calls reuse it.
		if (sysMsgDao == null) {
			sysMsgDao = new SysMsgCache();
		}
	}


	/********************************* 系统消息相关操作 start *************************************/

	/**
	 * 保存消息列表
	 * @param list		数据源
	 * @param onSaveSQLiteListener
	 */
	public void saveSysMsg(List<SysMsgData> list, DataCallback<SysMsgData> onSaveSQLiteListener){
		// Each public method calls its init before delegating, because the cache field stays null
		// until the first use.
		initSysMsgDao();
		sysMsgDao.saveSysMsg(list, onSaveSQLiteListener);
	}

	/**
	 * 删除表中所有的消息
	 */
	public void deleteSysMsgData(){
		initSysMsgDao();
		sysMsgDao.deleteData();
	}


	/**
	 * 通过id获取
	 * @param id
	 * @param onFindSQLiteDataListener
	 */
	public void getSysMsgById(int id,  DataCallback<SysMsgData> onFindSQLiteDataListener) {
		initSysMsgDao();
		// System message ids are ints, while comment and praise lookups take String ids.
		sysMsgDao.findSysMsgById(id, onFindSQLiteDataListener);
	}

	/**
	 * 查询数据
	 * @param pageNo
	 * @param onFindSQLiteDataListener	获取数据后直接调用
	 */
	public void getSysMsgDataList(int pageNo, DataCallback<SysMsgData> onFindSQLiteDataListener) {
		initSysMsgDao();
		// Only the page number is passed here; the comment and praise queries below also take a
		// type and a page size from the caller.
		sysMsgDao.findSysMsg(pageNo, onFindSQLiteDataListener);
	}

	/**
	 * 按起止日期查询系统消息
	 */
	public void getSysMsgDataListByDay(String startDay, String endDay, DataCallback<SysMsgData> onFindSQLiteDataListener) {
		initSysMsgDao();
		// The start and end day strings are passed on unchanged, and the cache decides how they
		// are matched.
		sysMsgDao.findSysMsgByDay(startDay, endDay, onFindSQLiteDataListener);
	}

	/********************************* 系统消息相关操作 end *************************************/



	/********************************* 评论消息相关操作 start *************************************/




	/**初始化评论消息对象*/
	private void initCommentMsgDao(){
		if (commentMsgDao == null) {
			commentMsgDao = new CommentMineCache();
		}
	}

	/**
	 * 保存消息列表
	 * @param list		数据源
	 * @param onSaveSQLiteListener
	 */
	public void saveCommentMsg(List<CommentMineData> list, DataCallback<CommentMineData> onSaveSQLiteListener){
		initCommentMsgDao();
		// The comment, praise and reply caches are called through methods named like the
		// system-message ones (saveSysMsg, findSysMsg), even though they store other data.
		commentMsgDao.saveSysMsg(list, onSaveSQLiteListener);
	}

	/**
	 * 删除表中所有的消息
	 */
	public void deleteCommentMsg(){
		initCommentMsgDao();
		commentMsgDao.deleteData();
	}


	/**
	 * 通过id获取
	 * @param id
	 * @param onFindSQLiteDataListener
	 */
	public void getCommentMsgById(String id,  DataCallback<CommentMineData> onFindSQLiteDataListener) {
		initCommentMsgDao();
		commentMsgDao.findSysMsgById(id, onFindSQLiteDataListener);
	}

	/**
	 * 查询数据
	 * @param pageNo
	 * @param onFindSQLiteDataListener	获取数据后直接调用
	 */
	public void getCommentMsgDataList(int pageNo, int type, int pagesize, DataCallback<CommentMineData> onFindSQLiteDataListener) {
		initCommentMsgDao();
		// The caller's type and pagesize are passed straight through with pageNo.
		commentMsgDao.findSysMsg(pageNo, type, pagesize, onFindSQLiteDataListener);
	}

	/********************************* 评论消息相关操作 end *************************************/




	/********************************* 赞消息相关操作 start *************************************/




	/**初始化赞消息对象*/
	private void initPraiseMsgDao(){
		if (praiseMsgDao == null) {
			praiseMsgDao = new PraiseCache();
		}
	}

	/**
	 * 保存消息列表
	 * @param list		数据源
	 * @param onSaveSQLiteListener
	 */
	public void savePraiseMsg(List<PraiseData> list, DataCallback<PraiseData> onSaveSQLiteListener){
		initPraiseMsgDao();
		praiseMsgDao.saveSysMsg(list, onSaveSQLiteListener);
	}

	/**
	 * 删除表中所有的消息
	 */
	public void deletePraiseMsg(){
		initPraiseMsgDao();
		praiseMsgDao.deleteData();
	}


	/**
	 * 通过id获取
	 * @param id
	 * @param onFindSQLiteDataListener
	 */
	public void getPraiseMsgById(String id,  DataCallback<PraiseData> onFindSQLiteDataListener) {
		initPraiseMsgDao();
		praiseMsgDao.findSysMsgById(id, onFindSQLiteDataListener);
	}

	/**
	 * 查询数据
	 * @param pageNo
	 * @param onFindSQLiteDataListener	获取数据后直接调用
	 */
	public void getPraiseMsgDataList(int pageNo, int type, int pagesize, DataCallback<PraiseData> onFindSQLiteDataListener) {
		initPraiseMsgDao();
		// Same parameter order as the comment query: pageNo, type, then pagesize.
		praiseMsgDao.findSysMsg(pageNo, type, pagesize, onFindSQLiteDataListener);
	}

	/********************************* 赞消息相关操作 end *************************************/



	/********************************* 回复消息相关操作 start *************************************/




	/**初始化回复消息对象*/
	private void initReplyMsgDao(){
		if (replyMsgDao == null) {
			replyMsgDao = new ReplyCommentCache();
		}
	}

	/**
	 * 保存消息列表
	 * @param list		数据源
	 * @param onSaveSQLiteListener
	 */
	public void saveReplyMsg(CommentMineData data,List<ReplyCommentData> list, DataCallback<ReplyCommentData> onSaveSQLiteListener){
		initReplyMsgDao();
		// Unlike the other save methods, saving replies also passes the CommentMineData they
		// belong to.
		replyMsgDao.saveSysMsg(data, list, onSaveSQLiteListener);
	}


	/**
	 * 数据库中最后一条记录的id
	 * @param onFindSQLiteDataListener
	 */
	public void getLastReId(String key, DataCallback<ReplyCommentData> onFindSQLiteDataListener) {
		initReplyMsgDao();
		// The last id comes back through the callback's list, not as a return value.
		replyMsgDao.getLastId(key, onFindSQLiteDataListener);
	}


	/**
	 * 查询数据
	 * @param onFindSQLiteDataListener	获取数据后直接调用
	 */
	public void getReplyMsgDataList(int pageSize, String key, int pageNo, int type,
									DataCallback<ReplyCommentData> onFindSQLiteDataListener) {
		initReplyMsgDao();
		// Parameter order here differs from the comment and praise queries: pageSize comes first
		// and pageNo third.
		replyMsgDao.findSysMsg(pageSize, key, pageNo, type, onFindSQLiteDataListener);
	}


	/********************************* 回复消息相关操作 end *************************************/


	/**
	 * 查询多条数据回调
	 * @param <T>
	 */
	public interface DataCallback<T> {
		/**
		 * There is one callback method, and it receives a list even for by-id lookups.
		 */
		public void onSuccess(List<T> list);
	}
}
