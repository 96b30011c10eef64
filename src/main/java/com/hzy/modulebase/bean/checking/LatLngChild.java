/*
 * Holds a latitude/longitude pair as public doubles; Lombok @Data also generates accessors, equals
 * and hashCode.
 */
package com.hzy.modulebase.bean.checking;

import lombok.Data;

@Data
public class LatLngChild {
    public double latitude;//纬度
    public double longitude;//经度

    /**
     * Leaves both coordinates at 0.0 until they are set.
     */
    public LatLngChild() {
    }

    public LatLngChild(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
