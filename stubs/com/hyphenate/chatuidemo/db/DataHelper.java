/* Stand-in for the database helper of the Hyphenate demo module (DemoApplication.mDataHelper): hands out the in-memory DAO of download progress rows. */
package com.hyphenate.chatuidemo.db;

import com.j256.ormlite.dao.Dao;
import com.zm.guoxiaotong.bean.DownloadEntity;

import java.sql.SQLException;

public class DataHelper {

    private Dao<DownloadEntity, Integer> downloadDao;

    public synchronized Dao<DownloadEntity, Integer> getDownloadDao() throws SQLException {
        if (downloadDao == null) {
            downloadDao = new MemoryDao<DownloadEntity, Integer>(DownloadEntity.class);
        }
        return downloadDao;
    }
}
