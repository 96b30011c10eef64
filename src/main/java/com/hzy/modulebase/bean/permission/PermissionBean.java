/*
 * Lombok generates the accessors for this serializable tree node. Its children hold nested
 * PermissionBean entries, and menus holds MenuBean items.
 */
package com.hzy.modulebase.bean.permission;

import com.hzy.modulebase.bean.homepage.MenuBean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PermissionBean implements Serializable {

    private String path;
    private String code;
    private String name;
    private String remark;
    private int category;
    private List<PermissionBean> children;
    private List<MenuBean> menus;


}
