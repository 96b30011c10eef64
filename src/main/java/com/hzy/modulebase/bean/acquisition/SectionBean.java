/*
 * greenDAO entity for a project lot, keyed by the server's id string. The area list is not a
 * column. If it was set from a server response, it is returned as is; otherwise
 * getProjectAttendMapVOList queries the ProjectAttendMapVOListDTO rows whose projectLotId equals
 * this id and caches them. That query uses the DaoSession attached through __setDaoSession. The
 * long constructor takes only the persisted columns and leaves the list and session unset.
 */
package com.hzy.modulebase.bean.acquisition;

import com.hzy.facerecognition.greendao.gen.DaoSession;
import com.hzy.facerecognition.greendao.gen.ProjectAttendMapVOListDTODao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 标段信息；projectAttendMapVOList 为服务器返回的区域列表，从数据库读出的标段按 projectLotId 查询
 */
@Entity
@Data
@NoArgsConstructor
public class SectionBean {
    /**
     * The id is also the value that area rows are matched against in getProjectAttendMapVOList.
     */
    @Id
    private String id;
    private String createUser;
    private String createDept;
    private String createTime;
    private String updateUser;
    private String updateTime;
    private Integer status;
    private Integer isDeleted;
    private String tenantId;
    private Integer enable;
    private String projectId;
    private String lotName;
    private String remark;
    private Integer projectLotStatus;
    private String startDate;
    private String endDate;
    private String projectName;
    private String projectCode;
    private Integer projectType;
    private String projectTypeName;
    private String superiorDeptId;
    private String superiorDeptName;
    private Integer projectStatus;
    private String constUnitId;
    private String constUnitName;
    private String projectStartDate;
    private String projectEndDate;
    private String projectCreateTime;
    private String projectLotStatusName;
    private Integer code;
    private String message;
    @Transient
    private List<ProjectAttendMapVOListDTO> projectAttendMapVOList;
    /**
     * Excluded from Lombok accessors so only __setDaoSession assigns it; the transient keyword
     * also keeps it out of Java serialization.
     */
    @Transient
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private transient DaoSession daoSession;

    /**
     * Takes every persisted column; projectAttendMapVOList stays null, so the first getter call
     * can load it.
     */
    public SectionBean(String id, String createUser, String createDept, String createTime, String updateUser, String updateTime, Integer status, Integer isDeleted, String tenantId, Integer enable, String projectId, String lotName, String remark, Integer projectLotStatus, String startDate, String endDate, String projectName, String projectCode, Integer projectType, String projectTypeName, String superiorDeptId, String superiorDeptName, Integer projectStatus, String constUnitId, String constUnitName, String projectStartDate, String projectEndDate, String projectCreateTime, String projectLotStatusName, Integer code, String message) {
        this.id = id;
        this.createUser = createUser;
        this.createDept = createDept;
        this.createTime = createTime;
        this.updateUser = updateUser;
        this.updateTime = updateTime;
        this.status = status;
        this.isDeleted = isDeleted;
        this.tenantId = tenantId;
        this.enable = enable;
        this.projectId = projectId;
        this.lotName = lotName;
        this.remark = remark;
        this.projectLotStatus = projectLotStatus;
        this.startDate = startDate;
        this.endDate = endDate;
        this.projectName = projectName;
        this.projectCode = projectCode;
        this.projectType = projectType;
        this.projectTypeName = projectTypeName;
        this.superiorDeptId = superiorDeptId;
        this.superiorDeptName = superiorDeptName;
        this.projectStatus = projectStatus;
        this.constUnitId = constUnitId;
        this.constUnitName = constUnitName;
        this.projectStartDate = projectStartDate;
        this.projectEndDate = projectEndDate;
        this.projectCreateTime = projectCreateTime;
        this.projectLotStatusName = projectLotStatusName;
        this.code = code;
        this.message = message;
    }

    public List<ProjectAttendMapVOListDTO> getProjectAttendMapVOList() {
        // The query runs at most once. A null list with a session triggers it, and the cached
        // result is returned from then on, even if rows change. An empty result is cached as an
        // empty list. Without a session, for example on a bean built from JSON, null is returned
        // unchanged. Example: for id "A", every stored area with projectLotId "A" is returned.
        if (projectAttendMapVOList == null && daoSession != null) {
            projectAttendMapVOList = daoSession.getProjectAttendMapVOListDTODao().queryBuilder()
                    .where(ProjectAttendMapVOListDTODao.Properties.ProjectLotId.eq(id)).list();
        }
        return projectAttendMapVOList;
    }

    /**
     * The hook greenDAO uses to attach its session; until it runs, the getter skips the lazy
     * query.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
