/*
 * Maps a role's menu data read by fastjson: a list of menu entries plus a flag for whether menus
 * exist, with each entry's JSON keys bound by @JSONField.
 */
package com.hzy.modulebase.bean.homepage;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AppRoleBean implements Serializable {

    @JSONField(name = "menuList")
    private List<MenuListDTO> menuList;
    /**
     * The annotation pins the JSON key to "hasMenu" for this primitive field; if the key is absent
     * it stays false.
     */
    @JSONField(name = "hasMenu")
    private boolean hasMenu;

    @Data
    public static class MenuListDTO {
        @JSONField(name = "orgCategory")
        private String orgCategory;
        @JSONField(name = "code")
        private String code;
        @JSONField(name = "remark")
        private String remark;
        @JSONField(name = "source")
        private String source;
        /**
         * This and the other Integer fields are wrappers, so a missing key leaves null rather than
         * 0, and unboxing them then throws.
         */
        @JSONField(name = "sort")
        private Integer sort;
        @JSONField(name = "parentId")
        private Integer parentId;
        @JSONField(name = "path")
        private String path;
        @JSONField(name = "component")
        private String component;
        @JSONField(name = "isOpen")
        private Integer isOpen;
        @JSONField(name = "isDeleted")
        private Integer isDeleted;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "alias")
        private String alias;
        @JSONField(name = "action")
        private Integer action;
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "category")
        private Integer category;
    }
}
