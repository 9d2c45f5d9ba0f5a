/*
 * Keeps province, city and county lists in memory and stores the whole area list in shared
 * preferences as a Base64 string of a Java-serialized list. The static initializer loads the
 * stored list when the class is first used. cacheAreas both persists a new full list and splits it
 * into the three levels. The getters call ensureLoaded, which retries the stored list while any
 * level is still null, and then filter children by parent ID. A level that has no entries stays
 * null.
 */
package app.widget.timer;

import android.util.Base64;

import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.Area;

import app.constants.BusinessEnums.RegionLevel;
import util.SharedPrefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址缓存
 */
public class AreaCache {

    public static final String FILE_NAME = "area_file_name";
    public static final String KEY_ALL_AREA = "key_all_area";

    private static List<Area> provinces;
    private static List<Area> cities;
    private static List<Area> counties;

    static {
        // Nothing stored or an unreadable value gives null here, which cacheAreas ignores. When a
        // list is read, it is also written straight back to storage.
        cacheAreas(readAreaCache(KEY_ALL_AREA));
    }

    // 返回 true 表示仍有未加载的地址数据
    public static boolean ensureLoaded() {
        // Reloads from storage only while a level is missing. Once all three lists exist, later
        // calls do no storage reads.
        if (provinces == null || cities == null || counties == null) {
            cacheAreas(readAreaCache(KEY_ALL_AREA));
        }
        return provinces == null || cities == null || counties == null;
    }


    public static void cacheAreas(List<Area> areas) {
        // A null or empty list changes nothing, so both the stored value and the in-memory lists
        // keep their earlier data.
        if (areas == null || areas.size() <= 0) {
            return;
        }

        // Storage is written before the lists are rebuilt. A failed write still lets the in-memory
        // lists update.
        writeAreaCache(KEY_ALL_AREA, areas);

        // The given areas replace the in-memory lists, as they replace the stored value, so
        // passing the same data again adds no area twice.
        provinces = null;
        cities = null;
        counties = null;
        // Lists are created only when the first area of their level appears. An area whose type ID
        // matches none of the three levels is dropped.
        for (Area a : areas) {
            if (a.getTypeID() == RegionLevel.PROVINCE.getValue()) {
                if (provinces == null) {
                    provinces = new ArrayList<>();
                }

                provinces.add(a);
            } else if (a.getTypeID() == RegionLevel.CITY.getValue()) {
                if (cities == null) {
                    cities = new ArrayList<>();
                }

                cities.add(a);
            } else if (a.getTypeID() == RegionLevel.COUNTY.getValue()) {
                if (counties == null) {
                    counties = new ArrayList<>();
                }

                counties.add(a);
            }
        }
    }


    public static List<Area> getProvinces() {
        // An empty list comes back if any of the three levels is missing, even when provinces
        // exist. Otherwise the cached list itself is returned, not a copy, so changes a caller
        // makes alter the cache.
        return ensureLoaded() ? new ArrayList<Area>() : provinces;
    }

    /**
     * Scans every city and returns a new list. For example, provinceId 11 gives all cities whose
     * parent ID is 11, and the list is empty when none match or when cities are not loaded.
     */
    public static List<Area> getCitiesByProvince(int provinceId) {
        ensureLoaded();
        List<Area> ret = new ArrayList<>();

        if (cities != null) {
            for (Area a : cities) {
                if (a.getParentID() == provinceId) {
                    ret.add(a);
                }
            }
        }

        return ret;
    }

    /**
     * Works the same way as getCitiesByProvince, but over counties, matching on the city's ID as
     * the parent.
     */
    public static List<Area> getCountiesByCity(int cityId) {
        ensureLoaded();
        List<Area> ret = new ArrayList<>();

        if (counties != null) {
            for (Area a : counties) {
                if (a.getParentID() == cityId) {
                    ret.add(a);
                }
            }
        }

        return ret;
    }


    /**
     * 缓存数据
     *
     * @param key    要缓存到sharedPreferences的值的key值
     * @param object 要缓存的地址列表
     */
    public static boolean writeAreaCache(String key, List<Area> object) {
        // Returns true only when serializing and storing finished without an IOException.
        // Base64.DEFAULT output contains line breaks, which decode with the same flag accepts.
        boolean ret = false;
        try {
            //创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //将对象写入字节流
            oos.writeObject(object);
            //将字节流编码成base64的字符窜
            String areasBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            //将base64的字符窜保存至sharedPreferences
            SharedPrefs.put(RalderioApplication.getInstance(), FILE_NAME, key, areasBase64);
            oos.flush();
            oos.close();
            ret = true;
        } catch (IOException e) {
        }

        return ret;
    }

    /***
     * 从缓存文件中读取数据
     * @param key 要获得缓存数据的key值
     */
    @SuppressWarnings("unchecked")
    public static List<Area> readAreaCache(String key) {
        // Any exception while reading, decoding or deserializing is swallowed and yields null. The
        // cast checks only that the object is a List, not the type of its elements.
        List<Area> object = null;
        try {
            //将sharedPreferences的值获取出来
            String areasBase64 = SharedPrefs.get(RalderioApplication.getInstance(), FILE_NAME, key, null);
            //base64解码
            byte[] bytes = Base64.decode(areasBase64.getBytes(), Base64.DEFAULT);
            //读取字节
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            // Zero decoded bytes means nothing was stored. Returning here avoids
            // ObjectInputStream, which needs a stream header to construct.
            if (bais.available() == 0) {
                return null;
            }
            //封装到输入流
            ObjectInputStream ois = new ObjectInputStream(bais);

            //读取流中的对象
            object = (List<Area>) ois.readObject();
            ois.close();
        } catch (Exception e) {
        }
        return object;
    }
}
