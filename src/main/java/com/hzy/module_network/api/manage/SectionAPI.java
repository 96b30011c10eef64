/*
 * Relative endpoint paths for saving map coordinates and for listing project lots.
 */
package com.hzy.module_network.api.manage;

public interface SectionAPI {

    /**
     * 地图坐标保存
     */
    String AREA_SAVE = "api/blade-projectattendmap/projectAttendMap/save";

    /**
     * 获取标段列表
     */
    String SECTION_LIST = "api/blade-projectlot/projectLot/projectLotList";
}
