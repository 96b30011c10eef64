/*
 * Caches file records keyed by a String id in the current user's database. It can replace the
 * whole set, upsert one record, or look a record or its URL up by id.
 */
package com.hzy.modulebase.db.helper;

import com.hzy.facerecognition.greendao.gen.FileInfoPODao;
import com.hzy.modulebase.bean.file.FileInfoPO;
import com.hzy.modulebase.db.GreenDaoManager;
import com.hzy.modulebase.utils.LUtils;

import java.util.List;

/**
 * 文件缓存数据库管理者
 */
public class FileInfoHelper {

    private static FileInfoHelper instance;

    private FileInfoHelper() {
    }

    public static synchronized FileInfoHelper getInstance() {
        if (instance == null) {
            instance = new FileInfoHelper();
        }
        return instance;
    }

    public boolean saveFileList(List<FileInfoPO> list) {
        try {
            // Delete and insert are separate steps, so a failed insert returns false with the
            // table already emptied.
            getDao().deleteAll();
            getDao().insertInTx(list);
            return true;
        } catch (Exception e) {
            LUtils.e(e);
            return false;
        }
    }

    public void saveFile(FileInfoPO file) {
        getDao().insertOrReplace(file);
    }

    public List<FileInfoPO> loadAllFiles() {
        return getDao().loadAll();
    }

    public FileInfoPO getFileInfoById(String id) {
        return getDao().load(id);
    }

    public String getFileUrlById(String id) {
        try {
            // load returns null for an unknown id, and the NullPointerException from getUrl is
            // caught. A missing record and a failed lookup therefore both give null.
            return getDao().load(id).getUrl();
        } catch (Exception e) {
            return null;
        }

    }

    public FileInfoPODao getDao() {
        return GreenDaoManager.getInstance(OauthHelper.getInstance().getUserId()).getDaoSession().getFileInfoPODao();
    }

}
