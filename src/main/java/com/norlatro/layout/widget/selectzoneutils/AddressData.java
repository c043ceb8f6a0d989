package com.norlatro.layout.widget.selectzoneutils;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.main.MixSDK;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 省、市、区三级地址数据，读自资源包的 raw 资源 mixsdk_province：
 * [{"name":"省","city":[{"name":"市","area":["区",...]},...]},...]
 */
public class AddressData {

    public static final String[] PROVINCES;
    public static final String[][] CITIES;
    public static final String[][][] COUNTIES;

    static {
        JSONArray provinces = read();
        PROVINCES = new String[provinces.length()];
        CITIES = new String[provinces.length()][];
        COUNTIES = new String[provinces.length()][][];
        for (int p = 0; p < provinces.length(); p++) {
            JSONObject province = provinces.optJSONObject(p);
            PROVINCES[p] = province.optString("name");
            JSONArray cities = province.optJSONArray("city");
            int cityCount = cities == null ? 0 : cities.length();
            CITIES[p] = new String[cityCount];
            COUNTIES[p] = new String[cityCount][];
            for (int c = 0; c < cityCount; c++) {
                JSONObject city = cities.optJSONObject(c);
                CITIES[p][c] = city.optString("name");
                JSONArray areas = city.optJSONArray("area");
                int areaCount = areas == null ? 0 : areas.length();
                COUNTIES[p][c] = new String[areaCount == 0 ? 1 : areaCount];
                COUNTIES[p][c][0] = "";
                for (int a = 0; a < areaCount; a++) {
                    COUNTIES[p][c][a] = areas.optString(a);
                }
            }
        }
    }

    private static JSONArray read() {
        InputStream in = null;
        try {
            in = ReflectResource.getInstance(MixSDK.getContext()).openRawResource("mixsdk_province");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
