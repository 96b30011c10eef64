/*
 * Serves section rows and attendance-area rows from the current user's database. Each kind has its
 * own DAO, fetched afresh from GreenDaoManager with OauthHelper's stored user id on every call.
 * Sections can be listed whole or filtered by substrings of the project and lot names. Areas are
 * listed per lot, saved one at a time, and deleted by key or in bulk.
 */
package com.hzy.modulebase.db.helper;

import com.hzy.facerecognition.greendao.gen.ProjectAttendMapVOListDTODao;
import com.hzy.facerecognition.greendao.gen.SectionBeanDao;
import com.hzy.modulebase.bean.acquisition.ProjectAttendMapVOListDTO;
import com.hzy.modulebase.bean.acquisition.SectionBean;
import com.hzy.modulebase.db.GreenDaoManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SectionHelper {
    private static SectionHelper instance;

    private SectionHelper() {
    }

    public static synchronized SectionHelper getInstance() {
        if (instance == null) {
            instance = new SectionHelper();
        }
        return instance;
    }

    public SectionBeanDao getSectionDao() {
        return GreenDaoManager.getInstance(OauthHelper.getInstance().getUserId()).getDaoSession().getSectionBeanDao();
    }

    public List<SectionBean> loadSections() {
        return getSectionDao().loadAll();
    }

    public List<SectionBean> loadSections(String projectName, String lotName) {
        // A null name adds no condition, and when both names are given both must match, since
        // separate where calls are joined with AND. The names go into the LIKE pattern as given,
        // so an empty string matches every non-null value.
        QueryBuilder<SectionBean> queryBuilder = getSectionDao().queryBuilder();
        if (projectName != null) {
            queryBuilder.where(SectionBeanDao.Properties.ProjectName.like("%" + projectName + "%"));
        }
        if (lotName != null) {
            queryBuilder.where(SectionBeanDao.Properties.LotName.like("%" + lotName + "%"));
        }
        return queryBuilder.list();
    }

    public void getSectionById(String id) {

    }

    public ProjectAttendMapVOListDTODao getMapDao() {
        return GreenDaoManager.getInstance(OauthHelper.getInstance().getUserId()).getDaoSession().getProjectAttendMapVOListDTODao();
    }

    public List<ProjectAttendMapVOListDTO> loadAreas(String projectLotId) {
        // Rows are sorted by Id first, so Index only orders rows that share the same Id.
        return getMapDao()
                .queryBuilder()
                .where(
                        ProjectAttendMapVOListDTODao.Properties.ProjectLotId.eq(projectLotId)
                )
                .orderAsc(ProjectAttendMapVOListDTODao.Properties.Id)
                .orderDesc(ProjectAttendMapVOListDTODao.Properties.Index)
                .list();
    }

    public void deleteMapOnLine() {
        // Removes only rows whose Id is set and leaves rows with a null Id; the matching rows are
        // loaded first and then deleted in one transaction.
        getMapDao().deleteInTx(getMapDao().queryBuilder().where(ProjectAttendMapVOListDTODao.Properties.Id.isNotNull()).list());
    }

    public void deleteMapByIndex(long index) {
        // index is passed to deleteByKey, so it removes the row whose primary key equals it;
        // nothing happens if no row has that key.
        getMapDao().deleteByKey(index);
    }

    public long saveArea(ProjectAttendMapVOListDTO area) {
        // insertOrReplace overwrites a row with the same key and returns that row's id.
        return getMapDao().insertOrReplace(area);
    }
}
