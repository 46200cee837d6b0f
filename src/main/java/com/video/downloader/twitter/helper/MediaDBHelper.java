/*
 * Stores, deletes and lists MediaDB rows through a greenDAO session on the "IM.db" database.
 * initDb must run first, because it sets the shared static daoSession; until then every other
 * method returns early, and queryAll returns null.
 */
package com.video.downloader.twitter.helper;

import android.content.Context;

import com.video.downloader.twitter.bean.MediaDB;
import com.video.downloader.twitter.dao.gen.DaoMaster;
import com.video.downloader.twitter.dao.gen.DaoSession;
import com.video.downloader.twitter.dao.gen.MediaDBDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaDBHelper {

    public final static String TAG = "IMDBHelp";
    private static DaoSession daoSession;

    //初始化数据库
    public static void initDb(Context context){
        //第一步初始化util
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "IM.db");
        // Opens the database writable; each further call replaces the shared session.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    //插入数据
    public static void insert(MediaDB history){
        if (daoSession == null){
            return;
        }
        // insertOrReplace overwrites a stored row with the same primary key instead of failing on
        // it.
        daoSession.insertOrReplace(history);
    }


    //删除数据
    public static void delete(String key){
        if (daoSession == null){
            return;
        }
        // unique() expects at most one row per key, and gives null when none is stored.
        MediaDB history = daoSession.getMediaDBDao().queryBuilder().where(MediaDBDao.Properties.Key.eq(key)).unique();
        if (history != null) {
            daoSession.delete(history);
        }
    }

    //删除全部数据
    public static void deleteAll(){
        if (daoSession == null){
            return;
        }
        daoSession.getMediaDBDao().deleteAll();
    }

    //查询全部数据
    public static List<MediaDB> queryAll(){
        if (daoSession == null){
            return null;
        }
        List<MediaDB> list = daoSession.loadAll(MediaDB.class);
        // Sorts by key, largest first, parsing each key as a long, so every stored key must be a
        // numeric string or parseLong throws NumberFormatException; keys "5", "12", "9" come back
        // as 12, 9, 5.
        Collections.sort(list, new Comparator<MediaDB>() {
            @Override
            public int compare(MediaDB o1, MediaDB o2) {
                return Long.compare(Long.parseLong(o2.getKey()), Long.parseLong(o1.getKey()));
            }
        });
        return list;
    }

}
