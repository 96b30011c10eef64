/*
 * Converts latitude/longitude between the BD-09, GCJ-02 and CGCS2000 systems and answers geofence
 * and distance questions for BD-09 input. Each public check first maps BD-09 to CGCS2000 through
 * GCJ-02. Circles and point pairs are then measured with a haversine distance in metres, and
 * polygons go through an even-odd ray test over Point lists. Every conversion returns a
 * two-element array ordered latitude then longitude, while Point takes longitude first, so callers
 * swap the indices when they build Points. Arithmetic is BigDecimal at scale 10, with trigonometry
 * done in double.
 */
package com.hzy.modulebase.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 坐标系转换工具
 */
public class LocationUtils {
    /**
     * Sphere radius in metres used by calculateDistance, so its results come out in metres.
     */
    private static final BigDecimal EARTH_RADIUS = new BigDecimal("6371000");
    /**
     * new BigDecimal(double) keeps the exact binary value of Math.PI as a long decimal, so
     * products with it grow long until a later divide or setScale rounds them.
     */
    private static final BigDecimal PI = new BigDecimal(Math.PI);
    private static final BigDecimal ONE_EIGHTY = new BigDecimal(180);
    /**
     * 百度转国测局常量参数
     */
    private static final BigDecimal X_PI = PI.multiply(BigDecimal.valueOf(3000.0)).divide(BigDecimal.valueOf(180.0), 10, RoundingMode.HALF_UP);
    /**
     * Length scale in the offset-to-degree step of the GCJ-02/CGCS2000 conversions, for example
     * dlng·180/(A/sqrtmagic·cos(lat)·π).
     */
    private static final BigDecimal A = BigDecimal.valueOf(6.378245E06);
    /**
     * Enters as magic = 1 − EE·sin²(lat); with EE below 0.007, magic stays above 0.99, so the sqrt
     * of magic never throws.
     */
    private static final BigDecimal EE = BigDecimal.valueOf(0.006693421622965943);

    /**
     * 百度坐标(BD-09)点是否在任一多边形区域内
     * 注：支持任何多边形，四边形、五边形、六边形……
     *
     * @param gpsDrawAreaList 多边形区域列表，每个顶点含 lat、lng
     * @param latitude        需要判断的点的纬度
     * @param longitude       需要判断的点的经度
     * @return 返回false表示该点在所有区域外
     */
    public static boolean polygonsContainsPoint(List<List<Map<String, String>>> gpsDrawAreaList, BigDecimal latitude, BigDecimal longitude) {
        // The query point is converted once. Each vertex map needs "lat" and "lng" decimal
        // strings: a missing key makes trim() throw NullPointerException, and a malformed number
        // throws NumberFormatException.
        BigDecimal[] cgcs2000 = LocationUtils.bd09ToCgcs2000(latitude, longitude);
        for (List<Map<String, String>> gpsDrawArea : gpsDrawAreaList) {
            List<Point> points = new ArrayList<>();
            for (Map<String, String> gpsDrawPoint : gpsDrawArea) {
                BigDecimal[] data = LocationUtils.bd09ToCgcs2000(new BigDecimal(gpsDrawPoint.get("lat").trim()), new BigDecimal(gpsDrawPoint.get("lng").trim()));
                // The conversion gives {lat, lng} but Point takes longitude first, hence data[1]
                // before data[0].
                points.add(new Point(data[1], data[0]));
            }
            // Areas are tried in list order and the first one that contains the point ends the
            // search; an empty area list, or only empty polygons, gives false.
            if (LocationUtils.isPointInPolygon(new Point(cgcs2000[1], cgcs2000[0]), points)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 百度坐标(BD-09)点是否在任一圆形区域内（边缘处算包含）
     *
     * @param gpsDrawAreaList 圆形区域列表，每项含 lat、lng、radius（单位：米）
     * @param latitude        需要判断的点的纬度
     * @param longitude       需要判断的点的经度
     * @return 返回false表示该点在所有区域外
     */
    public static boolean circlesContainsPoint(List<Map<String, String>> gpsDrawAreaList, BigDecimal latitude, BigDecimal longitude) {
        BigDecimal[] cgcs2000 = LocationUtils.bd09ToCgcs2000(latitude, longitude);
        for (Map<String, String> circle : gpsDrawAreaList) {
            // Radius is read in metres to match calculateDistance, and each map also needs "lat"
            // and "lng".
            BigDecimal radius = new BigDecimal(circle.get("radius").trim());
            BigDecimal[] data = LocationUtils.bd09ToCgcs2000(new BigDecimal(circle.get("lat").trim()), new BigDecimal(circle.get("lng").trim()));
            // >= 0 counts the edge as inside. Example: radius "100" with a point whose distance
            // rounds to 100.00 gives compareTo 0 and returns true, while 100.01 gives -1 and the
            // next circle is tried.
            if (radius.compareTo(LocationUtils.calculateDistance(data[0], data[1], cgcs2000[0], cgcs2000[1])) >= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 计算两个百度坐标(BD-09)的距离
     *
     * @param lat1 当前纬度1
     * @param lng1 当前经度1
     * @param lat2 目标纬度2
     * @param lng2 目标经度2
     * @return 返回距离（单位：米）
     */
    public static BigDecimal coordinateDistance(BigDecimal lat1, BigDecimal lng1, BigDecimal lat2, BigDecimal lng2) {
        // Both ends take the same BD-09 to CGCS2000 path before the haversine step, so the result
        // is metres rounded to 2 decimals.
        BigDecimal[] cgcs2000 = LocationUtils.bd09ToCgcs2000(lat1, lng1);
        BigDecimal[] cgcs20002 = LocationUtils.bd09ToCgcs2000(lat2, lng2);
        return LocationUtils.calculateDistance(cgcs2000[0], cgcs2000[1], cgcs20002[0], cgcs20002[1]);
    }

    /**
     * 百度坐标系 (BD-09) 转 天地图（CGCS2000）
     *
     * @return 转换后的坐标，依次为：纬度，经度
     */
    public static BigDecimal[] bd09ToCgcs2000(BigDecimal latitude, BigDecimal longitude) {
        // GCJ-02 is the intermediate; cgcs2000ToBd09 runs the two inverse steps in reverse order.
        BigDecimal[] gcj02 = bd09ToGcj02(latitude, longitude);
        return gcj02ToCgcs2000(gcj02[0], gcj02[1]);
    }

    /**
     * 天地图（CGCS2000）转百度坐标系 (BD-09)
     *
     * @return 转换后的坐标，依次为：纬度，经度
     */
    public static BigDecimal[] cgcs2000ToBd09(BigDecimal latitude, BigDecimal longitude) {
        BigDecimal[] gcj02 = cgcs2000ToGcj02(latitude, longitude);
        return gcj02ToBd09(gcj02[0], gcj02[1]);
    }

    /**
     * 百度坐标系 (BD-09) 纬度，经度 转 国测局坐标系 (GCJ-02) 纬度，经度
     *
     * @param latitude,longitude 百度坐标
     * @return 返回的是国测局经纬度径，依次为：纬度，经度；
     **/
    public static BigDecimal[] bd09ToGcj02(BigDecimal latitude, BigDecimal longitude) {
        // Removes the fixed shift that gcj02ToBd09 adds at its end. The rest works in polar form,
        // with latitude as y and longitude as x.
        BigDecimal tempLat = latitude.subtract(BigDecimal.valueOf(0.006));
        BigDecimal tempLon = longitude.subtract(BigDecimal.valueOf(0.0065));
        // z is the distance from the origin, reduced by a latitude-driven sine term scaled by
        // X_PI; gcj02ToBd09 adds the same kind of term.
        BigDecimal z = sqrt(tempLat.pow(2).add(tempLon.pow(2)), new MathContext(10)).subtract(BigDecimal.valueOf(0.00002).multiply(BigDecimal.valueOf(Math.sin(tempLat.multiply(X_PI).doubleValue()))));
        // theta comes from atan2(lat, lng), corrected by a small longitude-driven cosine term.
        BigDecimal theta = BigDecimal.valueOf(Math.atan2(tempLat.doubleValue(), tempLon.doubleValue()))
                .subtract(BigDecimal.valueOf(0.000003).multiply(BigDecimal.valueOf(Math.cos(tempLon.multiply(X_PI).doubleValue()))));
        // Back to Cartesian: sin gives latitude and cos gives longitude, each rounded to 6 decimal
        // places.
        latitude = z.multiply(BigDecimal.valueOf(Math.sin(theta.doubleValue()))).setScale(6, RoundingMode.HALF_UP);
        longitude = z.multiply(BigDecimal.valueOf(Math.cos(theta.doubleValue()))).setScale(6, RoundingMode.HALF_UP);
        return new BigDecimal[]{latitude, longitude};
    }

    /**
     * 国测局坐标系 (GCJ-02) 纬度，经度 转百度坐标系 (BD-09) 纬度，经度
     *
     * @param latitude,longitude 国测局坐标
     * @return 返回的是百度经纬度，依次为：纬度，经度
     **/
    public static BigDecimal[] gcj02ToBd09(BigDecimal latitude, BigDecimal longitude) {
        // Mirror of bd09ToGcj02: the correction terms are added instead of subtracted, and the
        // fixed shift is added after returning to Cartesian.
        BigDecimal z = sqrt(latitude.pow(2).add(longitude.pow(2)), new MathContext(10)).add(BigDecimal.valueOf(0.00002).multiply(BigDecimal.valueOf(Math.sin(latitude.multiply(X_PI).doubleValue()))));
        BigDecimal theta = BigDecimal.valueOf(Math.atan2(latitude.doubleValue(), longitude.doubleValue()))
                .add(BigDecimal.valueOf(0.000003).multiply(BigDecimal.valueOf(Math.cos(longitude.multiply(X_PI).doubleValue()))));
        longitude = z.multiply(BigDecimal.valueOf(Math.cos(theta.doubleValue()))).add(BigDecimal.valueOf(0.0065)).setScale(6, RoundingMode.HALF_UP);
        latitude = z.multiply(BigDecimal.valueOf(Math.sin(theta.doubleValue()))).add(BigDecimal.valueOf(0.006)).setScale(6, RoundingMode.HALF_UP);
        return new BigDecimal[]{latitude, longitude};
    }

    /**
     * 国测局坐标系 (GCJ-02) 纬度，经度 转 天地图（CGCS2000）纬度，经度
     *
     * @param latitude,longitude 国测局坐标
     * @return 返回的是天地图经纬度，依次为：纬度，经度；
     **/
    public static BigDecimal[] gcj02ToCgcs2000(BigDecimal latitude, BigDecimal longitude) {
        // Outside the outOfChina box, the input objects come back unchanged and unrounded.
        if (outOfChina(latitude, longitude)) {
            return new BigDecimal[]{latitude, longitude};
        }
        // Both offsets are computed from the position relative to longitude 105, latitude 35.
        BigDecimal dlat = transformLat(longitude.subtract(BigDecimal.valueOf(105)), latitude.subtract(BigDecimal.valueOf(35)));
        BigDecimal dlng = transformLon(longitude.subtract(BigDecimal.valueOf(105)), latitude.subtract(BigDecimal.valueOf(35)));
        BigDecimal radlat = latitude.divide(ONE_EIGHTY, 10, RoundingMode.HALF_UP).multiply(PI);
        BigDecimal magic = BigDecimal.valueOf(Math.sin(radlat.doubleValue()));
        // magic and its square root give the meridian radius A(1−EE)/(magic·√magic) for the
        // latitude offset and the parallel radius A/√magic·cos(lat) for the longitude offset,
        // which turn the offsets into degrees below.
        magic = BigDecimal.ONE.subtract(EE.multiply(magic.pow(2)));
        BigDecimal sqrtmagic = sqrt(magic, new MathContext(10));
        dlat = dlat.multiply(ONE_EIGHTY).divide(A.multiply(BigDecimal.ONE.subtract(EE)).divide(magic.multiply(sqrtmagic), 10, RoundingMode.HALF_UP).multiply(PI), 10, RoundingMode.HALF_UP);
        dlng = dlng.multiply(ONE_EIGHTY).divide(A.divide(sqrtmagic, 10, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(Math.cos(radlat.doubleValue()))).multiply(PI), 10, RoundingMode.HALF_UP);
        BigDecimal mgLat = latitude.add(dlat);
        BigDecimal mgLng = longitude.add(dlng);
        // Returns 2·lat − (lat + dlat), i.e. lat − dlat, and likewise for longitude. The offset is
        // evaluated at the GCJ-02 point itself and subtracted once, whereas cgcs2000ToGcj02 adds
        // it.
        return new BigDecimal[]{latitude.multiply(BigDecimal.valueOf(2)).subtract(mgLat).setScale(6, RoundingMode.HALF_UP), longitude.multiply(BigDecimal.valueOf(2)).subtract(mgLng).setScale(6, RoundingMode.HALF_UP)};
    }

    /**
     * 天地图（CGCS2000）转国测局坐标系 (GCJ-02) 纬度，经度
     *
     * @param latitude,longitude 天地图坐标
     * @return 返回的是国测局经纬度径，依次为：纬度，经度；
     **/
    public static BigDecimal[] cgcs2000ToGcj02(BigDecimal latitude, BigDecimal longitude) {
        if (outOfChina(latitude, longitude)) {
            return new BigDecimal[]{latitude, longitude};
        }
        // Same offset computation as gcj02ToCgcs2000; only the final step differs.
        BigDecimal dlat = transformLat(longitude.subtract(BigDecimal.valueOf(105)), latitude.subtract(BigDecimal.valueOf(35)));
        BigDecimal dlng = transformLon(longitude.subtract(BigDecimal.valueOf(105)), latitude.subtract(BigDecimal.valueOf(35)));
        BigDecimal radlat = latitude.divide(ONE_EIGHTY, 10, RoundingMode.HALF_UP).multiply(PI);
        BigDecimal magic = BigDecimal.valueOf(Math.sin(radlat.doubleValue()));
        magic = BigDecimal.ONE.subtract(EE.multiply(magic.pow(2)));
        BigDecimal sqrtmagic = sqrt(magic, new MathContext(10));
        dlat = dlat.multiply(ONE_EIGHTY).divide(A.multiply(BigDecimal.ONE.subtract(EE)).divide(magic.multiply(sqrtmagic), 10, RoundingMode.HALF_UP).multiply(PI), 10, RoundingMode.HALF_UP);
        dlng = dlng.multiply(ONE_EIGHTY).divide(A.divide(sqrtmagic, 10, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(Math.cos(radlat.doubleValue()))).multiply(PI), 10, RoundingMode.HALF_UP);
        BigDecimal mgLat = latitude.add(dlat);
        BigDecimal mgLng = longitude.add(dlng);
        // Adds the offsets directly and rounds to 6 decimal places.
        return new BigDecimal[]{mgLat.setScale(6, RoundingMode.HALF_UP), mgLng.setScale(6, RoundingMode.HALF_UP)};
    }

    /**
     * 判断一个点是否在多边形内（射线法）
     *
     * @param point   检测点
     * @param polygon 多边形的顶点
     * @return true:在多边形内，false：在多边形外
     */
    public static boolean isPointInPolygon(Point point, List<Point> polygon) {
        int crossings = 0;
        // j trails i, starting at the last vertex, so each (j, i) pair is an edge and the polygon
        // closes without repeating its first vertex; an empty list skips the loop and returns
        // false.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            // An edge counts only if it straddles the point's latitude, with one end strictly
            // above and the other not, and the point's longitude is smaller than where the edge
            // crosses that latitude. The straddle test runs first, so && skips the division when
            // both ends share a latitude and the divisor would be zero.
            if (polygon.get(i).latitude.compareTo(point.latitude) > 0 != polygon.get(j).latitude.compareTo(point.latitude) > 0
                    && point.longitude.compareTo(polygon.get(j).longitude.add((polygon.get(i).longitude.subtract(polygon.get(j).longitude)).multiply(point.latitude.subtract(polygon.get(j).latitude).divide(polygon.get(i).latitude.subtract(polygon.get(j).latitude), 10, RoundingMode.HALF_UP)))) < 0) {
                // Example: for corners (lng, lat) (0,0),(0,2),(2,2),(2,0) and point (1,1), the
                // left edge crosses at lng 0, which is not greater than 1. The right edge crosses
                // at lng 2 > 1 and flips the parity once, giving true.
                crossings = crossings ^ 1;
            }
        }
        return (crossings & 1) == 1;
    }


    // 计算两个经纬度之间的距离
    private static BigDecimal calculateDistance(BigDecimal lat1, BigDecimal lng1, BigDecimal lat2, BigDecimal lng2) {
        BigDecimal lat1Rad = degreesToRadians(lat1);
        BigDecimal lng1Rad = degreesToRadians(lng1);
        BigDecimal lat2Rad = degreesToRadians(lat2);
        BigDecimal lng2Rad = degreesToRadians(lng2);

        BigDecimal dLat = lat2Rad.subtract(lat1Rad);
        BigDecimal dLng = lng2Rad.subtract(lng1Rad);

        // Haversine term a = sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2), computed in double
        // after each half-angle is rounded to 10 places.
        double a = (Math.sin(dLat.divide(new BigDecimal(2), 10, RoundingMode.HALF_UP).doubleValue()) * Math.sin(dLat.divide(new BigDecimal(2), 10, RoundingMode.HALF_UP).doubleValue())) +
                (Math.cos(lat1Rad.doubleValue()) * Math.cos(lat2Rad.doubleValue()) * Math.sin(dLng.divide(new BigDecimal(2), 10, RoundingMode.HALF_UP).doubleValue())) * Math.sin(dLng.divide(new BigDecimal(2), 10, RoundingMode.HALF_UP).doubleValue());
        // c is the central angle in radians.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        // Example: two points one degree of latitude apart on one meridian give c ≈ 0.0174533, and
        // 6371000·c ≈ 111194.93 m after rounding to centimetres.
        return EARTH_RADIUS.multiply(new BigDecimal(c)).setScale(2, RoundingMode.HALF_UP);
    }

    // 将角度转换为弧度
    private static BigDecimal degreesToRadians(BigDecimal degrees) {
        // Multiplying before dividing leaves the scale-10 division as the only rounding; 180
        // degrees gives 3.1415926536.
        return degrees.multiply(PI).divide(ONE_EIGHTY, 10, RoundingMode.HALF_UP);
    }

    // BigDecimal 的平方根实现
    private static BigDecimal sqrt(BigDecimal value, MathContext context) {
        // Callers pass squares, |x| or magic, so in this class the argument is never negative.
        if (value.compareTo(BigDecimal.ZERO) < 0) {
            throw new IllegalArgumentException("Cannot calculate square root of negative number");
        }
        // 0 的平方根为 0，避免下面的 0/0 除法
        if (value.signum() == 0) {
            return BigDecimal.ZERO;
        }

        BigDecimal two = BigDecimal.valueOf(2);
        // Newton iteration x ← (x + value/x)/2 starts from value/2, with each division rounded to
        // the context precision.
        BigDecimal x = value.divide(two, context);
        BigDecimal prev;

        // Loops until two iterates differ by at most 0.5·10^-precision, an absolute bound of 5E-11
        // for the MathContext(10) used here. Example: value 4 starts at 2, the next iterate is (2
        // + 4/2)/2 = 2, the difference is 0, and 2 is returned.
        do {
            prev = x;
            x = (x.add(value.divide(x, context))).divide(two, context);
        } while (x.subtract(prev).abs().compareTo(BigDecimal.valueOf(context.getPrecision() == 0 ? 0 : 0.5).movePointLeft(context.getPrecision())) > 0);

        return x;
    }

    // 判断坐标是否在中国范围内
    private static boolean outOfChina(BigDecimal lat, BigDecimal lng) {
        // A plain rectangle test on latitude and longitude; points outside it skip the offset in
        // both GCJ-02/CGCS2000 conversions.
        return lng.compareTo(BigDecimal.valueOf(72.004)) < 0
                || lng.compareTo(BigDecimal.valueOf(137.8347)) > 0
                || lat.compareTo(BigDecimal.valueOf(0.8293)) < 0
                || lat.compareTo(BigDecimal.valueOf(55.8271)) > 0;
    }

    // 转换纬度
    private static BigDecimal transformLat(BigDecimal x, BigDecimal y) {
        // x and y are offsets from longitude 105 and latitude 35. The result is a polynomial part
        // plus three pairs of sine terms, each pair scaled by 2/3. Taking x.abs() keeps the sqrt
        // argument non-negative.
        BigDecimal ret = BigDecimal.valueOf(-100.0).add(x.multiply(BigDecimal.valueOf(2.0)))
                .add(y.multiply(BigDecimal.valueOf(3.0)))
                .add(y.pow(2).multiply(BigDecimal.valueOf(0.2)))
                .add(x.multiply(y).multiply(BigDecimal.valueOf(0.1)))
                .add(sqrt(x.abs(), new MathContext(10)).multiply(BigDecimal.valueOf(0.2)));
        ret = ret.add(BigDecimal.valueOf(20.0)
                .multiply(BigDecimal.valueOf(Math.sin(x.multiply(PI).multiply(BigDecimal.valueOf(6.0)).doubleValue())))
                .add(BigDecimal.valueOf(20.0)
                        .multiply(BigDecimal.valueOf(Math.sin(x.multiply(PI).multiply(BigDecimal.valueOf(2.0)).doubleValue())))).multiply(BigDecimal.valueOf(2.0 / 3.0)));
        ret = ret.add(BigDecimal.valueOf(20.0)
                .multiply(BigDecimal.valueOf(Math.sin(y.multiply(PI).doubleValue())))
                        .add(BigDecimal.valueOf(40.0).multiply(BigDecimal.valueOf(Math.sin(y.multiply(PI).divide(BigDecimal.valueOf(3.0), 10, RoundingMode.HALF_UP).doubleValue()))))
                                .multiply(BigDecimal.valueOf(2.0 / 3.0)))
                .add(BigDecimal.valueOf(160.0).multiply(BigDecimal.valueOf(Math.sin(y.multiply(PI).divide(BigDecimal.valueOf(12.0), 10, RoundingMode.HALF_UP).doubleValue())))
                        .add(BigDecimal.valueOf(320.0)
                                .multiply(BigDecimal.valueOf(Math.sin(y.multiply(PI).divide(BigDecimal.valueOf(30.0), 10, RoundingMode.HALF_UP).doubleValue()))))
                                .multiply(BigDecimal.valueOf(2.0 / 3.0)));
        return ret;
    }

    // 转换经度
    private static BigDecimal transformLon(BigDecimal x, BigDecimal y) {
        // Same shape as transformLat with its own coefficients, but its last two sine pairs depend
        // on x instead of y.
        BigDecimal ret = BigDecimal.valueOf(300.0).add(x)
                .add(y.multiply(BigDecimal.valueOf(2.0)))
                .add(x.pow(2).multiply(BigDecimal.valueOf(0.1)))
                .add(x.multiply(y).multiply(BigDecimal.valueOf(0.1)))
                .add(sqrt(x.abs(), new MathContext(10))
                        .multiply(BigDecimal.valueOf(0.1)));
        ret = ret.add(BigDecimal.valueOf(20.0)
                .multiply(BigDecimal.valueOf(Math.sin(x.multiply(PI).multiply(BigDecimal.valueOf(6.0)).doubleValue())))
                .add(BigDecimal.valueOf(20.0)
                        .multiply(BigDecimal.valueOf(Math.sin(x.multiply(PI).multiply(BigDecimal.valueOf(2.0)).doubleValue()))))
                .multiply(BigDecimal.valueOf(2.0 / 3.0)));
        ret = ret.add(BigDecimal.valueOf(20.0)
                .multiply(BigDecimal.valueOf(Math.sin(x.multiply(PI).doubleValue())))
                        .add(BigDecimal.valueOf(40.0)
                                .multiply(BigDecimal.valueOf(Math.sin(x.multiply(PI).divide(BigDecimal.valueOf(3.0), 10, RoundingMode.HALF_UP).doubleValue()))))
                                .multiply(BigDecimal.valueOf(2.0 / 3.0)))
                .add(BigDecimal.valueOf(150.0)
                        .multiply(BigDecimal.valueOf(Math.sin(x.multiply(PI).divide(BigDecimal.valueOf(12.0), 10, RoundingMode.HALF_UP).doubleValue())))
                        .add(BigDecimal.valueOf(300.0)
                                .multiply(BigDecimal.valueOf(Math.sin(x.multiply(PI).divide(BigDecimal.valueOf(30.0), 10, RoundingMode.HALF_UP).doubleValue()))))
                                .multiply(BigDecimal.valueOf(2.0 / 3.0)));
        return ret;

    }

    /**
     * Holder used by isPointInPolygon. Its fields are package-private, and the constructor takes
     * longitude before latitude, the reverse of the conversion arrays.
     */
    public static class Point {
        BigDecimal longitude;//经度
        BigDecimal latitude;//纬度

        public Point(BigDecimal longitude, BigDecimal latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }
}
