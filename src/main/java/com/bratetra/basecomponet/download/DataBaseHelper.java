/*
 * Opens "download.db" through ORMLite and creates the ScenicZipInfo table when the database is
 * first created. getInstance keeps one helper per process, built on the application context so
 * that no activity is held. DownloadService gets the record DAO from this helper.
 */
package com.bratetra.basecomponet.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The download records database.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "download.db";
    /**
     * Raising this value makes onUpgrade drop the table with every download record and recreate it
     * empty.
     */
    private static final int DATABASE_VERSION = 1;

    private static DataBaseHelper instance;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls still create only one helper.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ScenicZipInfo.class);
        } catch (SQLException e) {
            // TableUtils throws the checked SQLException, which this override cannot declare, so
            // it is rethrown unchecked and the open fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument ignores errors, such as a missing table, so the recreate always
            // follows.
            TableUtils.dropTable(connectionSource, ScenicZipInfo.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
