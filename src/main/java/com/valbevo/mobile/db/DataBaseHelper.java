/*
 * Manages an ORMLite-backed SQLite database with one IDBSearch table, read newest first by
 * addTime. getInstance hands out a shared helper, whose constructor caches the DAO. addDao skips
 * content already among the five newest rows, and getIDBSearches runs the ordered, distinct query.
 * Raising the version drops and recreates the table, so all stored rows are lost.
 */
package com.valbevo.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valbevo.mobile.bean.IDBSearch;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static DataBaseHelper helper;
    private final static String DB_NAME = "valbevo.db";
    private Dao<IDBSearch, Integer> beanDao;
    /**
     * Raising this value triggers onUpgrade on the next open.
     */
    private static int DB_VERSION = 1;

    public DataBaseHelper(Context context) {
        // context 上下文; DB_NAME 数据库名; null 数据源; DB_VERSION 版本号
        super(context, DB_NAME, null, DB_VERSION);
        // Fetched here so beanDao is set before getIDBSearches reads the field directly.
        getBeanDao();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // 通过TableUtils类来创建IDBSearch表
            TableUtils.createTable(connectionSource, IDBSearch.class);

        } catch (SQLException e) {
            // Errors are only printed, so a failed create leaves the helper in use without a
            // table.
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        // Passing true makes dropTable ignore errors, such as a missing table, before onCreate
        // rebuilds it.
        try {
            // 通过TableUtils类来删除IDBSearch表
            TableUtils.dropTable(connectionSource, IDBSearch.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * The context is used only on the first call; later calls return the existing helper whatever
     * context they pass.
     */
    public static DataBaseHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (DataBaseHelper.class) {
                helper = new DataBaseHelper(context);
            }
        }
        return helper;
    }

    /**
     * Cached after the first success. If getDao fails, this returns null and the next call tries
     * again.
     */
    public Dao<IDBSearch, Integer> getBeanDao() {
        if (beanDao == null) {
            try {
                beanDao = getDao(IDBSearch.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return beanDao;
    }

    /**
     * Duplicates are checked only against the five newest contents, using equals. A content that
     * is now sixth or older can be inserted again as a new row.
     */
    public void addDao(IDBSearch bean) {
        try {
            List<IDBSearch> idbSearches = getIDBSearches(5);
            List<String> listStr = new ArrayList<String>();
            // Null is possible because getIDBSearches returns null after a SQL error.
            if (idbSearches != null && idbSearches.size() > 0) {
                for (IDBSearch search : idbSearches) {
                    listStr.add(search.getContent());
                }
            }
            if (!listStr.contains(bean.getContent())) {
                helper.getBeanDao().create(bean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<IDBSearch> getIDBSearches(long num){
        List<IDBSearch> idbSearches = null;
        try {
            // A num of 0 returns every row. Any other value returns at most five rows, newest
            // first, whatever the number passed.
            if (num == 0)
                idbSearches = beanDao.queryBuilder().orderBy("addTime", false).distinct().query();
            else
                idbSearches = beanDao.queryBuilder().orderBy("addTime", false).distinct().limit(5).query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return idbSearches;
    }

    @Override
    public void close() {
        super.close();
        // Cleared so the next getBeanDao call fetches a new DAO.
        beanDao = null;
    }

}
