/*
 * Defines the database schema as thirteen entity tables at schema version 4, and is the entry
 * point for opening the database and starting sessions. Static helpers create or drop every table
 * by calling each DAO's own createTable or dropTable. The open helpers run those helpers when
 * Android reports a new or outdated database file. Each DaoMaster instance registers the same
 * thirteen DAO classes, so every session it creates can build a DAO for each table. Adding a table
 * means adding its DAO to the create, drop and register lists here and to DaoSession.
 */
package com.teldero.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the target version, so raising it makes Android call onUpgrade
     * on existing database files; with DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Each DAO issues its own CREATE TABLE; ifNotExists adds IF NOT EXISTS so the call can be
        // repeated without failing on tables that are already there.
        GDAppDownloadInfoDao.createTable(db, ifNotExists);
        GDCommentMineDataDao.createTable(db, ifNotExists);
        GDErrorDataDao.createTable(db, ifNotExists);
        GDFollowMineDataDao.createTable(db, ifNotExists);
        GDGameDownListDataDao.createTable(db, ifNotExists);
        GDNewsIdDao.createTable(db, ifNotExists);
        GDOldSysMsgDataDao.createTable(db, ifNotExists);
        GDPraiseDataDao.createTable(db, ifNotExists);
        GDReplyCommentDataDao.createTable(db, ifNotExists);
        GDSaveBeanDao.createTable(db, ifNotExists);
        GDSysMsgDataDao.createTable(db, ifNotExists);
        GDUserPraiseDao.createTable(db, ifNotExists);
        GDUserReportDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Mirrors createAllTables; with ifExists true, a table that is missing is skipped instead
        // of failing the whole drop sequence.
        GDAppDownloadInfoDao.dropTable(db, ifExists);
        GDCommentMineDataDao.dropTable(db, ifExists);
        GDErrorDataDao.dropTable(db, ifExists);
        GDFollowMineDataDao.dropTable(db, ifExists);
        GDGameDownListDataDao.dropTable(db, ifExists);
        GDNewsIdDao.dropTable(db, ifExists);
        GDOldSysMsgDataDao.dropTable(db, ifExists);
        GDPraiseDataDao.dropTable(db, ifExists);
        GDReplyCommentDataDao.dropTable(db, ifExists);
        GDSaveBeanDao.dropTable(db, ifExists);
        GDSysMsgDataDao.dropTable(db, ifExists);
        GDUserPraiseDao.dropTable(db, ifExists);
        GDUserReportDao.dropTable(db, ifExists);
    }

    /** Opens the database with a DevOpenHelper and returns a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening a writable database here runs onCreate or onUpgrade first if needed, so the
        // returned session always sees tables at SCHEMA_VERSION.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Binds the schema version into both constructors so subclasses cannot open the file at a
     * different version.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Called only for a brand-new database file, so tables cannot already exist and
            // ifNotExists is false.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row is lost: going from version 3 to 4, for example, drops all thirteen tables
            // and recreates them empty through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface and delegates to the
        // other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that DAO class and stores it in daoConfigMap;
        // DaoSession looks these up, so a DAO left off this list breaks session creation.
        registerDaoClass(GDAppDownloadInfoDao.class);
        registerDaoClass(GDCommentMineDataDao.class);
        registerDaoClass(GDErrorDataDao.class);
        registerDaoClass(GDFollowMineDataDao.class);
        registerDaoClass(GDGameDownListDataDao.class);
        registerDaoClass(GDNewsIdDao.class);
        registerDaoClass(GDOldSysMsgDataDao.class);
        registerDaoClass(GDPraiseDataDao.class);
        registerDaoClass(GDReplyCommentDataDao.class);
        registerDaoClass(GDSaveBeanDao.class);
        registerDaoClass(GDSysMsgDataDao.class);
        registerDaoClass(GDUserPraiseDao.class);
        registerDaoClass(GDUserReportDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to a session-scoped identity cache, so one session returns the same object for
        // repeated loads of a key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
