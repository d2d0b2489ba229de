/*
 * Holds one ready-made DAO for each of the thirteen tables, all sharing one database connection
 * and one identity-scope policy. Its constructor copies each table's configuration from
 * DaoMaster's map, gives each copy its own entity cache of the chosen scope type, builds the DAO
 * on that copy and registers it by entity class. Because the configs are copies, cached entities
 * belong to this session alone and are not seen by other sessions. Callers take a DAO from a
 * getter, or use the inherited generic methods that find the DAO through the registration, and can
 * empty every cache with clear().
 */
package com.teldero.greendao.gen;

import com.teldero.greendao.bean.GDAppDownloadInfo;
import com.teldero.greendao.bean.GDCommentMineData;
import com.teldero.greendao.bean.GDErrorData;
import com.teldero.greendao.bean.GDFollowMineData;
import com.teldero.greendao.bean.GDGameDownListData;
import com.teldero.greendao.bean.GDNewsId;
import com.teldero.greendao.bean.GDOldSysMsgData;
import com.teldero.greendao.bean.GDPraiseData;
import com.teldero.greendao.bean.GDReplyCommentData;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.greendao.bean.GDSysMsgData;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.bean.GDUserReport;

import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private configs; each holds the identity scope that its matching DAO below uses, so
     * clear() reaches the DAO caches through these fields.
     */
    private final DaoConfig gDAppDownloadInfoDaoConfig;
    private final DaoConfig gDCommentMineDataDaoConfig;
    private final DaoConfig gDErrorDataDaoConfig;
    private final DaoConfig gDFollowMineDataDaoConfig;
    private final DaoConfig gDGameDownListDataDaoConfig;
    private final DaoConfig gDNewsIdDaoConfig;
    private final DaoConfig gDOldSysMsgDataDaoConfig;
    private final DaoConfig gDPraiseDataDaoConfig;
    private final DaoConfig gDReplyCommentDataDaoConfig;
    private final DaoConfig gDSaveBeanDaoConfig;
    private final DaoConfig gDSysMsgDataDaoConfig;
    private final DaoConfig gDUserPraiseDaoConfig;
    private final DaoConfig gDUserReportDaoConfig;

    /**
     * Built once in the constructor and never replaced, so each getter returns the same DAO object
     * for the life of the session.
     */
    private final GDAppDownloadInfoDao gDAppDownloadInfoDao;
    private final GDCommentMineDataDao gDCommentMineDataDao;
    private final GDErrorDataDao gDErrorDataDao;
    private final GDFollowMineDataDao gDFollowMineDataDao;
    private final GDGameDownListDataDao gDGameDownListDataDao;
    private final GDNewsIdDao gDNewsIdDao;
    private final GDOldSysMsgDataDao gDOldSysMsgDataDao;
    private final GDPraiseDataDao gDPraiseDataDao;
    private final GDReplyCommentDataDao gDReplyCommentDataDao;
    private final GDSaveBeanDao gDSaveBeanDao;
    private final GDSysMsgDataDao gDSysMsgDataDao;
    private final GDUserPraiseDao gDUserPraiseDao;
    private final GDUserReportDao gDUserReportDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database, which the generic query and transaction helpers
        // use.
        super(db);

        // The config is cloned so this session's identity scope stays separate from DaoMaster's
        // shared config and from other sessions; a DAO class missing from the map makes get return
        // null and clone throw NullPointerException.
        gDAppDownloadInfoDaoConfig = daoConfigMap.get(GDAppDownloadInfoDao.class).clone();
        // Creates the cache for this table per the requested type; with IdentityScopeType.Session,
        // loading the same key twice returns one shared object instead of two copies.
        gDAppDownloadInfoDaoConfig.initIdentityScope(type);

        gDCommentMineDataDaoConfig = daoConfigMap.get(GDCommentMineDataDao.class).clone();
        gDCommentMineDataDaoConfig.initIdentityScope(type);

        gDErrorDataDaoConfig = daoConfigMap.get(GDErrorDataDao.class).clone();
        gDErrorDataDaoConfig.initIdentityScope(type);

        gDFollowMineDataDaoConfig = daoConfigMap.get(GDFollowMineDataDao.class).clone();
        gDFollowMineDataDaoConfig.initIdentityScope(type);

        gDGameDownListDataDaoConfig = daoConfigMap.get(GDGameDownListDataDao.class).clone();
        gDGameDownListDataDaoConfig.initIdentityScope(type);

        gDNewsIdDaoConfig = daoConfigMap.get(GDNewsIdDao.class).clone();
        gDNewsIdDaoConfig.initIdentityScope(type);

        gDOldSysMsgDataDaoConfig = daoConfigMap.get(GDOldSysMsgDataDao.class).clone();
        gDOldSysMsgDataDaoConfig.initIdentityScope(type);

        gDPraiseDataDaoConfig = daoConfigMap.get(GDPraiseDataDao.class).clone();
        gDPraiseDataDaoConfig.initIdentityScope(type);

        gDReplyCommentDataDaoConfig = daoConfigMap.get(GDReplyCommentDataDao.class).clone();
        gDReplyCommentDataDaoConfig.initIdentityScope(type);

        gDSaveBeanDaoConfig = daoConfigMap.get(GDSaveBeanDao.class).clone();
        gDSaveBeanDaoConfig.initIdentityScope(type);

        gDSysMsgDataDaoConfig = daoConfigMap.get(GDSysMsgDataDao.class).clone();
        gDSysMsgDataDaoConfig.initIdentityScope(type);

        gDUserPraiseDaoConfig = daoConfigMap.get(GDUserPraiseDao.class).clone();
        gDUserPraiseDaoConfig.initIdentityScope(type);

        gDUserReportDaoConfig = daoConfigMap.get(GDUserReportDao.class).clone();
        gDUserReportDaoConfig.initIdentityScope(type);

        // DAOs must be built after every config is cloned and scoped, because each constructor
        // takes its config and reads the identity scope from it.
        gDAppDownloadInfoDao = new GDAppDownloadInfoDao(gDAppDownloadInfoDaoConfig, this);
        gDCommentMineDataDao = new GDCommentMineDataDao(gDCommentMineDataDaoConfig, this);
        gDErrorDataDao = new GDErrorDataDao(gDErrorDataDaoConfig, this);
        gDFollowMineDataDao = new GDFollowMineDataDao(gDFollowMineDataDaoConfig, this);
        gDGameDownListDataDao = new GDGameDownListDataDao(gDGameDownListDataDaoConfig, this);
        gDNewsIdDao = new GDNewsIdDao(gDNewsIdDaoConfig, this);
        gDOldSysMsgDataDao = new GDOldSysMsgDataDao(gDOldSysMsgDataDaoConfig, this);
        gDPraiseDataDao = new GDPraiseDataDao(gDPraiseDataDaoConfig, this);
        gDReplyCommentDataDao = new GDReplyCommentDataDao(gDReplyCommentDataDaoConfig, this);
        gDSaveBeanDao = new GDSaveBeanDao(gDSaveBeanDaoConfig, this);
        gDSysMsgDataDao = new GDSysMsgDataDao(gDSysMsgDataDaoConfig, this);
        gDUserPraiseDao = new GDUserPraiseDao(gDUserPraiseDaoConfig, this);
        gDUserReportDao = new GDUserReportDao(gDUserReportDaoConfig, this);

        // Maps each entity class to its DAO, so generic calls such as insert(entity) or
        // load(Class, key) on the session can find the right table.
        registerDao(GDAppDownloadInfo.class, gDAppDownloadInfoDao);
        registerDao(GDCommentMineData.class, gDCommentMineDataDao);
        registerDao(GDErrorData.class, gDErrorDataDao);
        registerDao(GDFollowMineData.class, gDFollowMineDataDao);
        registerDao(GDGameDownListData.class, gDGameDownListDataDao);
        registerDao(GDNewsId.class, gDNewsIdDao);
        registerDao(GDOldSysMsgData.class, gDOldSysMsgDataDao);
        registerDao(GDPraiseData.class, gDPraiseDataDao);
        registerDao(GDReplyCommentData.class, gDReplyCommentDataDao);
        registerDao(GDSaveBean.class, gDSaveBeanDao);
        registerDao(GDSysMsgData.class, gDSysMsgDataDao);
        registerDao(GDUserPraise.class, gDUserPraiseDao);
        registerDao(GDUserReport.class, gDUserReportDao);
    }
    
    /**
     * Empties every table's entity cache, so later loads read fresh rows from the database instead
     * of returning objects cached earlier, including objects changed outside this session.
     */
    public void clear() {
        gDAppDownloadInfoDaoConfig.clearIdentityScope();
        gDCommentMineDataDaoConfig.clearIdentityScope();
        gDErrorDataDaoConfig.clearIdentityScope();
        gDFollowMineDataDaoConfig.clearIdentityScope();
        gDGameDownListDataDaoConfig.clearIdentityScope();
        gDNewsIdDaoConfig.clearIdentityScope();
        gDOldSysMsgDataDaoConfig.clearIdentityScope();
        gDPraiseDataDaoConfig.clearIdentityScope();
        gDReplyCommentDataDaoConfig.clearIdentityScope();
        gDSaveBeanDaoConfig.clearIdentityScope();
        gDSysMsgDataDaoConfig.clearIdentityScope();
        gDUserPraiseDaoConfig.clearIdentityScope();
        gDUserReportDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; no new DAO or cache is made per call.
     */
    public GDAppDownloadInfoDao getGDAppDownloadInfoDao() {
        return gDAppDownloadInfoDao;
    }

    public GDCommentMineDataDao getGDCommentMineDataDao() {
        return gDCommentMineDataDao;
    }

    public GDErrorDataDao getGDErrorDataDao() {
        return gDErrorDataDao;
    }

    public GDFollowMineDataDao getGDFollowMineDataDao() {
        return gDFollowMineDataDao;
    }

    public GDGameDownListDataDao getGDGameDownListDataDao() {
        return gDGameDownListDataDao;
    }

    public GDNewsIdDao getGDNewsIdDao() {
        return gDNewsIdDao;
    }

    public GDOldSysMsgDataDao getGDOldSysMsgDataDao() {
        return gDOldSysMsgDataDao;
    }

    public GDPraiseDataDao getGDPraiseDataDao() {
        return gDPraiseDataDao;
    }

    public GDReplyCommentDataDao getGDReplyCommentDataDao() {
        return gDReplyCommentDataDao;
    }

    public GDSaveBeanDao getGDSaveBeanDao() {
        return gDSaveBeanDao;
    }

    public GDSysMsgDataDao getGDSysMsgDataDao() {
        return gDSysMsgDataDao;
    }

    public GDUserPraiseDao getGDUserPraiseDao() {
        return gDUserPraiseDao;
    }

    public GDUserReportDao getGDUserReportDao() {
        return gDUserReportDao;
    }

}
