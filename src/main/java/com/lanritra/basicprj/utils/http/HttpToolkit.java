package com.lanritra.basicprj.utils.http;

import com.raldanor.net28.PuddingException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * CSDK 接口请求，交给 com.raldanor.net28.http.HttpToolkit：表单 POST（UTF-8），返回响应体
 */
public class HttpToolkit {

    public static String doPostAll(String url, List<NameValuePair> paramsList, ArrayList<BasicHeader> headerArray) throws PuddingException {
        return com.raldanor.net28.http.HttpToolkit.doPostAll(url,
                new ArrayList<com.raldanor.net28.http.NameValuePair>(paramsList),
                new ArrayList<com.raldanor.net28.http.BasicHeader>(headerArray));
    }

    /**
     * json 转为对应的类或泛型
     */
    public static Object dataSwitch(String result, Type type) {
        return com.raldanor.net28.http.HttpToolkit.dataSwitch(result, type);
    }
}
