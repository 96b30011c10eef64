/*
 * Holds the JSON payload that carries five top-level keys: a user list, a monomer list, a project,
 * an org list and an "oldeProject" object. There is no logic here, only data: Lombok's @Data
 * generates the accessors, and fastjson's @JSONField fixes the JSON key each field reads from and
 * writes to. Each nested static class describes one element or object type, and ProjectDTO nests
 * its own attachment type. ProjectDTO and OldeProjectDTO have the same key set but declare nine of
 * those keys with different Java types, so the two cannot be swapped for each other or copied
 * field by field without conversion.
 */
package com.hzy.modulebase.bean.login;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import lombok.Data;

@Data
public class BindingBean {

    @JSONField(name = "userList")
    private List<UserListDTO> userList;
    /**
     * A key missing from the JSON leaves this list, and every other reference field in this class,
     * null rather than empty. Callers must check for null before iterating.
     */
    @JSONField(name = "monomerList")
    private List<MonomerListDTO> monomerList;
    /**
     * The payload carries one current project and, under the next key, a second project object of
     * a separate type.
     */
    @JSONField(name = "project")
    private ProjectDTO project;
    /**
     * Holds organization records typed by OrgListDTO. An element's projectId is a String, which is
     * comparable with the String ids of ProjectDTO but not with its Integer projectId.
     */
    @JSONField(name = "orgList")
    private List<OrgListDTO> orgList;
    /**
     * The key and field keep the spelling "oldeProject". Changing either one stops the value from
     * mapping, and the field then stays null.
     */
    @JSONField(name = "oldeProject")
    private OldeProjectDTO oldeProject;


    /**
     * Describes one element of userList. Every field is a boxed type or a String, so a key missing
     * from an element stays null rather than 0.
     */
    @Data
    public static class UserListDTO {
        @JSONField(name = "postTypeId")
        private String postTypeId;
        @JSONField(name = "remark")
        private String remark;
        @JSONField(name = "createUserName")
        private String createUserName;
        @JSONField(name = "postTypeName")
        private String postTypeName;
        /**
         * enabled, isDeleted, dataType, status and certificateType are Integer codes whose
         * meanings are not defined here. Compare them with equals or after a null check, because
         * unboxing a missing value throws NullPointerException.
         */
        @JSONField(name = "enabled")
        private Integer enabled;
        @JSONField(name = "orgId")
        private String orgId;
        @JSONField(name = "lastUpdateUserName")
        private String lastUpdateUserName;
        @JSONField(name = "isDeleted")
        private Integer isDeleted;
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "orgName")
        private String orgName;
        @JSONField(name = "dataType")
        private Integer dataType;
        @JSONField(name = "updateUser")
        private String updateUser;
        @JSONField(name = "dataStatus")
        private String dataStatus;
        /**
         * updateTime and createTime are kept as plain Strings, so no date parsing or time-zone
         * handling happens during mapping. Callers parse them in whatever format the payload uses.
         */
        @JSONField(name = "updateTime")
        private String updateTime;
        @JSONField(name = "userId")
        private String userId;
        @JSONField(name = "unit")
        private String unit;
        @JSONField(name = "companyId")
        private String companyId;
        @JSONField(name = "createDept")
        private String createDept;
        @JSONField(name = "createTime")
        private String createTime;
        @JSONField(name = "certificateNumber")
        private String certificateNumber;
        @JSONField(name = "phone")
        private String phone;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "tenantId")
        private String tenantId;
        /**
         * auditStatus and dataStatus are Strings in this class, while status codes such as status
         * are Integers. Comparing them needs the matching type.
         */
        @JSONField(name = "auditStatus")
        private String auditStatus;
        @JSONField(name = "createUser")
        private String createUser;
        @JSONField(name = "projectId")
        private String projectId;
        @JSONField(name = "status")
        private Integer status;
        @JSONField(name = "certificateType")
        private Integer certificateType;
    }

    /**
     * Describes one element of monomerList. Like the other element types it repeats the common
     * audit and tenant keys next to its own monomer-specific ones.
     */
    @Data
    public static class MonomerListDTO {
        @JSONField(name = "remark")
        private String remark;
        @JSONField(name = "createUserName")
        private String createUserName;
        @JSONField(name = "monomerName")
        private String monomerName;
        @JSONField(name = "useType")
        private Integer useType;
        @JSONField(name = "enabled")
        private Integer enabled;
        @JSONField(name = "orgId")
        private String orgId;
        @JSONField(name = "lastUpdateUserName")
        private String lastUpdateUserName;
        @JSONField(name = "isDeleted")
        private Integer isDeleted;
        @JSONField(name = "constructionPosition")
        private String constructionPosition;
        @JSONField(name = "id")
        private String id;
        /**
         * floorArea, cost, upNumber and downDown are Strings even if they hold numbers, so
         * arithmetic on them needs an explicit parse that can fail on empty or non-numeric text.
         */
        @JSONField(name = "floorArea")
        private String floorArea;
        /**
         * visualProgress, useType, projectState and structureType are Integer codes. A null value
         * means the key was missing from the element.
         */
        @JSONField(name = "visualProgress")
        private Integer visualProgress;
        @JSONField(name = "cost")
        private String cost;
        @JSONField(name = "upNumber")
        private String upNumber;
        @JSONField(name = "dataType")
        private Integer dataType;
        @JSONField(name = "updateUser")
        private String updateUser;
        @JSONField(name = "dataStatus")
        private String dataStatus;
        @JSONField(name = "updateTime")
        private String updateTime;
        @JSONField(name = "downDown")
        private String downDown;
        @JSONField(name = "monomerCode")
        private String monomerCode;
        @JSONField(name = "projectState")
        private Integer projectState;
        @JSONField(name = "companyId")
        private String companyId;
        @JSONField(name = "createDept")
        private String createDept;
        @JSONField(name = "createTime")
        private String createTime;
        @JSONField(name = "structureType")
        private Integer structureType;
        @JSONField(name = "tenantId")
        private String tenantId;
        @JSONField(name = "createUser")
        private String createUser;
        @JSONField(name = "projectId")
        private String projectId;
        @JSONField(name = "status")
        private Integer status;
    }

    /**
     * Maps the "project" object. In this type the identity and audit keys (id, companyId, orgId,
     * createUser, updateUser, createDept, reviewId, projectManager) are Strings, whereas
     * OldeProjectDTO declares them as Integer.
     */
    @Data
    public static class ProjectDTO {
        @JSONField(name = "reason")
        private String reason;
        @JSONField(name = "channelNo")
        private String channelNo;
        @JSONField(name = "startWork")
        private String startWork;
        @JSONField(name = "projectManagerName")
        private String projectManagerName;
        @JSONField(name = "passTime")
        private String passTime;
        @JSONField(name = "projectType")
        private Integer projectType;
        @JSONField(name = "createUserName")
        private String createUserName;
        @JSONField(name = "deviceName")
        private String deviceName;
        @JSONField(name = "lastUpdateUserName")
        private String lastUpdateUserName;
        @JSONField(name = "province")
        private String province;
        @JSONField(name = "areaName")
        private String areaName;
        @JSONField(name = "archiveState")
        private Integer archiveState;
        @JSONField(name = "id")
        private String id;
        /**
         * lat and lon are kept as Strings. Turning them into coordinates requires parsing by the
         * caller, and no range checks are done here.
         */
        @JSONField(name = "lat")
        private String lat;
        @JSONField(name = "area")
        private String area;
        @JSONField(name = "deviceType")
        private String deviceType;
        @JSONField(name = "visualProgress")
        private Integer visualProgress;
        @JSONField(name = "processInstanceId")
        private String processInstanceId;
        /**
         * Unlike OldeProjectDTO's untyped annexList, this list is typed. fastjson can therefore
         * build AnnexListDTO elements directly, and callers read attachment fields through getters
         * rather than casting generic JSON values.
         */
        @JSONField(name = "annexList")
        private List<AnnexListDTO> annexList;
        @JSONField(name = "dataType")
        private Integer dataType;
        @JSONField(name = "supervisionOrgName")
        private String supervisionOrgName;
        @JSONField(name = "projectState")
        private Integer projectState;
        @JSONField(name = "deviceSerial")
        private String deviceSerial;
        @JSONField(name = "companyId")
        private String companyId;
        @JSONField(name = "projectArea")
        private String projectArea;
        @JSONField(name = "buildType")
        private Integer buildType;
        @JSONField(name = "endWork")
        private String endWork;
        @JSONField(name = "inspectionContract")
        private Integer inspectionContract;
        @JSONField(name = "buildScale")
        private String buildScale;
        @JSONField(name = "projectName")
        private String projectName;
        /**
         * projectId is an Integer while id is a String in this same class. A lookup keyed by one
         * cannot be matched with the other without converting it.
         */
        @JSONField(name = "projectId")
        private Integer projectId;
        @JSONField(name = "status")
        private Integer status;
        @JSONField(name = "projectManager")
        private String projectManager;
        @JSONField(name = "city")
        private String city;
        @JSONField(name = "remark")
        private String remark;
        @JSONField(name = "lon")
        private String lon;
        /**
         * The element type is a wildcard, so fastjson has no target class for the elements and
         * leaves them as generic JSON values. Any code that reads them must check the actual
         * element type before casting.
         */
        @JSONField(name = "projectIdList")
        private List<?> projectIdList;
        @JSONField(name = "enabled")
        private Integer enabled;
        @JSONField(name = "auditState")
        private Integer auditState;
        @JSONField(name = "orgId")
        private String orgId;
        @JSONField(name = "builderLicenseCode")
        private String builderLicenseCode;
        @JSONField(name = "deviceStatus")
        private String deviceStatus;
        @JSONField(name = "isDeleted")
        private Integer isDeleted;
        @JSONField(name = "projectCode")
        private String projectCode;
        @JSONField(name = "projectTypeName")
        private String projectTypeName;
        @JSONField(name = "detailedAddress")
        private String detailedAddress;
        /**
         * nvrOrIpc is stored as an Integer code next to the String device fields such as
         * deviceSerial and channelNo. Its meaning is not defined in this class.
         */
        @JSONField(name = "nvrOrIpc")
        private Integer nvrOrIpc;
        @JSONField(name = "constructionPosition")
        private String constructionPosition;
        @JSONField(name = "constructionName")
        private String constructionName;
        @JSONField(name = "buildName")
        private String buildName;
        @JSONField(name = "updateUser")
        private String updateUser;
        @JSONField(name = "updateTime")
        private String updateTime;
        /**
         * userMandate is free text held as a String; no structure is imposed on it during mapping.
         */
        @JSONField(name = "userMandate")
        private String userMandate;
        @JSONField(name = "createDept")
        private String createDept;
        @JSONField(name = "createTime")
        private String createTime;
        @JSONField(name = "projectCost")
        private String projectCost;
        @JSONField(name = "tenantId")
        private String tenantId;
        @JSONField(name = "projectStateName")
        private String projectStateName;
        @JSONField(name = "auditStatus")
        private String auditStatus;
        @JSONField(name = "createUser")
        private String createUser;
        @JSONField(name = "deviceModel")
        private String deviceModel;
        @JSONField(name = "reviewState")
        private Integer reviewState;
        @JSONField(name = "reviewId")
        private String reviewId;

        /**
         * Describes one attachment in ProjectDTO.annexList. The link, domainUrl, originalName and
         * extension fields are stored as given, and nothing here joins or checks them.
         */
        @Data
        public static class AnnexListDTO {
            @JSONField(name = "extension")
            private String extension;
            @JSONField(name = "link")
            private String link;
            @JSONField(name = "updateUser")
            private String updateUser;
            @JSONField(name = "updateTime")
            private String updateTime;
            @JSONField(name = "domainUrl")
            private String domainUrl;
            /**
             * attachSize is an Integer, so only whole numbers within int range can be represented.
             * A missing size stays null rather than 0.
             */
            @JSONField(name = "attachSize")
            private Integer attachSize;
            @JSONField(name = "originalName")
            private String originalName;
            @JSONField(name = "createDept")
            private String createDept;
            @JSONField(name = "isDeleted")
            private Integer isDeleted;
            @JSONField(name = "createTime")
            private String createTime;
            @JSONField(name = "tenantId")
            private String tenantId;
            @JSONField(name = "name")
            private String name;
            @JSONField(name = "createUser")
            private String createUser;
            @JSONField(name = "id")
            private String id;
            @JSONField(name = "status")
            private Integer status;
        }
    }

    /**
     * Describes one element of orgList. Its orgId and relevanceOrgId are Strings, which is the
     * same type as the org ids in UserListDTO and ProjectDTO, so those ids can be compared
     * directly.
     */
    @Data
    public static class OrgListDTO {
        @JSONField(name = "orgCategory")
        private String orgCategory;
        @JSONField(name = "corporateUserName")
        private String corporateUserName;
        @JSONField(name = "orgCategoryTypeCode")
        private String orgCategoryTypeCode;
        @JSONField(name = "remark")
        private String remark;
        @JSONField(name = "createUserName")
        private String createUserName;
        @JSONField(name = "enabled")
        private Integer enabled;
        @JSONField(name = "orgId")
        private String orgId;
        @JSONField(name = "lastUpdateUserName")
        private String lastUpdateUserName;
        @JSONField(name = "isDeleted")
        private Integer isDeleted;
        @JSONField(name = "detailedAddress")
        private String detailedAddress;
        @JSONField(name = "relevanceOrgId")
        private String relevanceOrgId;
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "orgCategoryName")
        private String orgCategoryName;
        @JSONField(name = "orgName")
        private String orgName;
        @JSONField(name = "dataType")
        private Integer dataType;
        @JSONField(name = "updateUser")
        private String updateUser;
        @JSONField(name = "dataStatus")
        private String dataStatus;
        @JSONField(name = "updateTime")
        private String updateTime;
        /**
         * linkman, phone, corporateUserName and corporateUserPhone are plain Strings with no
         * format checking during mapping.
         */
        @JSONField(name = "linkman")
        private String linkman;
        @JSONField(name = "companyId")
        private String companyId;
        @JSONField(name = "createDept")
        private String createDept;
        @JSONField(name = "createTime")
        private String createTime;
        @JSONField(name = "phone")
        private String phone;
        @JSONField(name = "corporateUserPhone")
        private String corporateUserPhone;
        @JSONField(name = "tenantId")
        private String tenantId;
        @JSONField(name = "createUser")
        private String createUser;
        @JSONField(name = "projectId")
        private String projectId;
        /**
         * orgWord and orgCategoryTypeCode are kept as received. Their meanings are not defined in
         * this class.
         */
        @JSONField(name = "orgWord")
        private String orgWord;
        @JSONField(name = "status")
        private Integer status;
    }

    /**
     * Maps the "oldeProject" object. It has the same key set as ProjectDTO, but several identity
     * and audit keys are Integer here, and the JSON values for those keys must be whole numbers
     * for mapping to succeed.
     */
    @Data
    public static class OldeProjectDTO {
        @JSONField(name = "reason")
        private String reason;
        @JSONField(name = "channelNo")
        private String channelNo;
        @JSONField(name = "startWork")
        private String startWork;
        @JSONField(name = "projectManagerName")
        private String projectManagerName;
        @JSONField(name = "passTime")
        private String passTime;
        @JSONField(name = "projectType")
        private Integer projectType;
        @JSONField(name = "createUserName")
        private String createUserName;
        @JSONField(name = "deviceName")
        private String deviceName;
        @JSONField(name = "lastUpdateUserName")
        private String lastUpdateUserName;
        @JSONField(name = "province")
        private String province;
        @JSONField(name = "areaName")
        private String areaName;
        @JSONField(name = "archiveState")
        private Integer archiveState;
        /**
         * id is an Integer here but a String in ProjectDTO. Comparing the two project objects by
         * id needs a conversion, for example String.valueOf on this value after a null check.
         */
        @JSONField(name = "id")
        private Integer id;
        @JSONField(name = "lat")
        private String lat;
        @JSONField(name = "area")
        private String area;
        @JSONField(name = "deviceType")
        private String deviceType;
        @JSONField(name = "visualProgress")
        private Integer visualProgress;
        @JSONField(name = "processInstanceId")
        private String processInstanceId;
        /**
         * This annexList is untyped, unlike ProjectDTO's List of AnnexListDTO. Its elements come
         * through as generic JSON values, so they cannot be passed where AnnexListDTO is expected
         * without converting them first.
         */
        @JSONField(name = "annexList")
        private List<?> annexList;
        @JSONField(name = "dataType")
        private Integer dataType;
        @JSONField(name = "supervisionOrgName")
        private String supervisionOrgName;
        @JSONField(name = "projectState")
        private Integer projectState;
        @JSONField(name = "deviceSerial")
        private String deviceSerial;
        /**
         * companyId and orgId are Integer in this class, whereas UserListDTO, MonomerListDTO,
         * OrgListDTO and ProjectDTO all hold them as Strings. Matching them across classes
         * requires converting one side.
         */
        @JSONField(name = "companyId")
        private Integer companyId;
        @JSONField(name = "projectArea")
        private String projectArea;
        @JSONField(name = "buildType")
        private Integer buildType;
        @JSONField(name = "endWork")
        private String endWork;
        @JSONField(name = "inspectionContract")
        private Integer inspectionContract;
        @JSONField(name = "buildScale")
        private String buildScale;
        @JSONField(name = "projectName")
        private String projectName;
        @JSONField(name = "projectId")
        private Integer projectId;
        @JSONField(name = "status")
        private Integer status;
        /**
         * projectManager is an Integer here and a String in ProjectDTO, while projectManagerName
         * stays a String in both classes.
         */
        @JSONField(name = "projectManager")
        private Integer projectManager;
        @JSONField(name = "city")
        private String city;
        @JSONField(name = "remark")
        private String remark;
        @JSONField(name = "lon")
        private String lon;
        @JSONField(name = "projectIdList")
        private List<?> projectIdList;
        @JSONField(name = "enabled")
        private Integer enabled;
        @JSONField(name = "auditState")
        private Integer auditState;
        @JSONField(name = "orgId")
        private Integer orgId;
        @JSONField(name = "builderLicenseCode")
        private String builderLicenseCode;
        @JSONField(name = "deviceStatus")
        private String deviceStatus;
        @JSONField(name = "isDeleted")
        private Integer isDeleted;
        @JSONField(name = "projectCode")
        private String projectCode;
        @JSONField(name = "projectTypeName")
        private String projectTypeName;
        @JSONField(name = "detailedAddress")
        private String detailedAddress;
        @JSONField(name = "nvrOrIpc")
        private Integer nvrOrIpc;
        @JSONField(name = "constructionPosition")
        private String constructionPosition;
        @JSONField(name = "constructionName")
        private String constructionName;
        @JSONField(name = "buildName")
        private String buildName;
        /**
         * updateUser, createUser and createDept are Integers in this class only. Unboxing them
         * when the key is missing throws NullPointerException.
         */
        @JSONField(name = "updateUser")
        private Integer updateUser;
        @JSONField(name = "updateTime")
        private String updateTime;
        @JSONField(name = "userMandate")
        private String userMandate;
        @JSONField(name = "createDept")
        private Integer createDept;
        @JSONField(name = "createTime")
        private String createTime;
        @JSONField(name = "projectCost")
        private String projectCost;
        @JSONField(name = "tenantId")
        private String tenantId;
        @JSONField(name = "projectStateName")
        private String projectStateName;
        @JSONField(name = "auditStatus")
        private String auditStatus;
        @JSONField(name = "createUser")
        private Integer createUser;
        @JSONField(name = "deviceModel")
        private String deviceModel;
        @JSONField(name = "reviewState")
        private Integer reviewState;
        /**
         * reviewId is an Integer here and a String in ProjectDTO, while reviewState is an Integer
         * in both classes.
         */
        @JSONField(name = "reviewId")
        private Integer reviewId;
    }
}
