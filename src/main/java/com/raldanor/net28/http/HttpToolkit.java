package com.raldanor.net28.http;

import com.google.gson.Gson;
import com.raldanor.net.http.PuddingHttpRequest;
import com.raldanor.net28.PuddingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpToolkit {

    private static final int DEFAULT_TIMEOUT = 15000;

    /**
     * 表单 POST 请求
     * @param url 请求链接
     * @param paramsList 表单参数
     * @param headerArray 请求头
     * @return String body
     */
    public static String doPostAll(String url, List<NameValuePair> paramsList, ArrayList<BasicHeader> headerArray) throws PuddingException {
        return doPostAllAndHeader(url, paramsList, headerArray).getBody();
    }

    /**
     * 表单 POST 请求，同时取回响应头
     * @param url 请求链接
     * @param paramsList 表单参数
     * @param headerArray 请求头
     * @return 响应头与 body
     */
    public static Response doPostAllAndHeader(String url, List<NameValuePair> paramsList, ArrayList<BasicHeader> headerArray) throws PuddingException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setReadTimeout(DEFAULT_TIMEOUT);
            connection.setConnectTimeout(DEFAULT_TIMEOUT);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headerArray != null) {
                for (BasicHeader header : headerArray) {
                    connection.setRequestProperty(header.getName(), header.getValue());
                }
            }

            OutputStream outputStream = connection.getOutputStream();
            if (paramsList != null) {
                outputStream.write(PuddingHttpRequest.encodeUrl(paramsList).getBytes("UTF-8"));
            }
            outputStream.flush();
            outputStream.close();

            int status = connection.getResponseCode();
            InputStream inputStream = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (inputStream != null) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    data.write(buffer, 0, len);
                }
                inputStream.close();
            }
            return new Response(connection.getHeaderFields(), data.toString("UTF-8"));
        } catch (IOException e) {
            throw new PuddingException(PuddingException.TIMEOUT_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * json 转 数据转换
     * @param result json 数据
     * @param type 对应的类或泛型
     */
    public static <T> T dataSwitch(String result, Type type) {
        return new Gson().fromJson(result, type);
    }
}
