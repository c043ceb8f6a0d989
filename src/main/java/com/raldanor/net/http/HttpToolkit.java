/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection and returns the response
 * body as one string, and offers Gson helpers that turn such a body into objects. Each public
 * method without a timeout argument calls its timed variant up to three times with a 15-second
 * timeout and turns the final failure into a PuddingException. The timed variants set up the
 * connection, send any body, read the success or error stream depending on the status code, and
 * join the lines. Request and response logging to standard output is switched on by
 * PuddingHttpConfig.isPrintInfo.
 */
package com.raldanor.net.http;

import com.google.gson.Gson;
import com.raldanor.net28.PuddingException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.raldanor.net28.http.NameValuePair;
import com.raldanor.net28.http.BasicHeader;

public class HttpToolkit {

    public static final String ENTITY = "entity";
    public static final String AUTHORIZATION = "authorization";
    /**
     * Milliseconds, used by the retrying overloads for both the connect timeout and the read
     * timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    /**
     * get 请求，失败时最多尝试 3 次
     * @param url 请求链接
     */
    public static String doGet(String url) throws PuddingException {

        // Any exception counts as one failed attempt, including a malformed URL that fails the
        // same way every time. After the third failure the cause is dropped and a fixed message is
        // thrown, with the same text as PuddingException.TIMEOUT_ERROR.
        int requestNum = 0;
        while (requestNum < 3) {
            try {
                return doGet(url, DEFAULT_TIMEOUT);
            } catch (Exception e) {
                requestNum++;
            }
        }
        throw new PuddingException("您的网络不稳定，请确认网络环境后再尝试");
    }


    public static String doGet(String url, int timeOut) throws Exception {

        InputStream inputStream;
        String responseBody = "";
        URL urlMethod = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlMethod.openConnection();

        connection.setDoInput(true);
        connection.setRequestMethod("GET");
        connection.setUseCaches(false);
        connection.setReadTimeout(timeOut);//设置读取超时
        connection.setConnectTimeout(timeOut);//设置连接网络超时

        connection.connect();

        // A status of 200–299 reads the normal stream and any other status reads the error stream,
        // so the body of a 404 or 500 is returned as an ordinary string rather than thrown.
        int status = connection.getResponseCode();
        if (status >= 200 && status < 300) {
            inputStream = connection.getInputStream();
        } else {
            inputStream = connection.getErrorStream();
        }

        // readLine strips line terminators and the loop adds none back, so a body of "a\nb" is
        // returned as "ab". Decoding uses the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder data = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            data.append(line);
        }

        inputStream.close();
        connection.disconnect();
        responseBody = data.toString();

        return responseBody;
    }


    /**
     * post 请求，失败时最多尝试 3 次
     * @param url 请求链接
     * @param dataString 请求参数
     */
    public static String doPost(String url, List<NameValuePair> dataString) throws PuddingException {

        // Same three-attempt policy as doGet, and the same parameter list is passed to every
        // attempt.
        int requestNum = 0;
        while (requestNum < 3) {
            try {
                return doPost(url, dataString, DEFAULT_TIMEOUT);
            } catch (Exception e) {
                requestNum++;
            }
        }
        throw new PuddingException("您的网络不稳定，请确认网络环境后再尝试");
    }

    /**
     * post 请求
     * @param url 请求连接
     * @param dataString 请求参数
     * @param timeOut 超时时间
     */
    public static String doPost(String url, List<NameValuePair> dataString, int timeOut) throws Exception {

        String responseBody = "";
        URL urlMethod = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlMethod.openConnection();

        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setReadTimeout(timeOut);//设置读取超时
        connection.setConnectTimeout(timeOut);//设置连接网络超时
        connection.connect();

        // When logging is on, the URL is printed first, then each name:value pair of the list that
        // is encoded and sent below.
        boolean isPrintInfo = PuddingHttpConfig.isPrintInfo();
        if (isPrintInfo) {
            System.out.println("request = " + url);
            Iterator iter = dataString.iterator();
            while (iter.hasNext()) {
                NameValuePair entry = (NameValuePair) iter.next();
                System.out.println("param = " + entry.getName() + ":" + entry.getValue());
            }
        }

        //请求写入
        String sentString = PuddingHttpRequest.encodeUrl(dataString);
        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
        // writeBytes writes only the low byte of each char, so the encoded string must already be
        // ASCII, such as percent-encoded form data, for the bytes on the wire to match it.
        outputStream.writeBytes(sentString);

        outputStream.flush();
        outputStream.close();

        int status = connection.getResponseCode();
        InputStream inputStream;

        if (status >= 200 && status < 300) {
            inputStream = connection.getInputStream();
        } else {
            inputStream = connection.getErrorStream();
        }

        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder data = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            data.append(line);
        }

        inputStream.close();
        connection.disconnect();
        responseBody = data.toString();

        if (isPrintInfo) {
            System.out.println("body = " + responseBody);
        }

        return responseBody;
    }

    /**
     * 失败时最多尝试 3 次
     * @param url 请求链接
     * @param paramsList List(url)
     * @param headerArray Array(requestheader)
     */
    public static String doPostAll(String url, List<NameValuePair> paramsList, ArrayList<BasicHeader> headerArray) throws PuddingException {

        // Three-attempt wrapper for the header-and-raw-body POST below.
        int requestNum = 0;
        while (requestNum < 3) {
            try {
                return doPostAll(url, paramsList, headerArray, DEFAULT_TIMEOUT);
            } catch (Exception e) {
                requestNum++;
            }
        }
        throw new PuddingException("您的网络不稳定，请确认网络环境后再尝试");
    }

    /**
     * @param url 请求链接
     * @param paramsList List(url)
     * @param headerArray Array(requestheader)
     * @param timeOut 超时时间
     * @return String body
     */
    public static String doPostAll(String url, List<NameValuePair> paramsList, ArrayList<BasicHeader> headerArray,
                                   int timeOut) throws Exception {

        String responseBody = "";
        boolean isPrintInfo = PuddingHttpConfig.isPrintInfo();
        //创建请求对象
        URL urlMethod = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlMethod.openConnection();
        //开始连接
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setReadTimeout(timeOut);//设置读取超时
        // Next the headers are applied and the body is written, both before connect. This order
        // matters because HttpURLConnection rejects new request properties once the output stream
        // has been opened or the connection made.
        connection.setConnectTimeout(timeOut);//设置连接网络超时

        //初始化 requestHeader
        initHeader(connection, headerArray, isPrintInfo);
        //初始化 requestBody
        initParam(connection, paramsList, isPrintInfo);
        //连接请求
        connection.connect();
        //取回  body
        int status = connection.getResponseCode();
        InputStream inputStream;
        // Same status split as doGet: the body of a non-2xx response is returned, not thrown.
        if (status >= 200 && status < 300) {
            inputStream = connection.getInputStream();
        } else {
            inputStream = connection.getErrorStream();
        }
        //拼接 body 数据
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder data = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            data.append(line);
        }

        inputStream.close();
        connection.disconnect();
        responseBody = data.toString();
        if (isPrintInfo) {
            System.out.println("body = " + responseBody);
        }
        return responseBody;
    }

    /**
     * A null list adds no headers. Each entry goes through setRequestProperty, so for a repeated
     * name only the last value is kept.
     */
    private static void initHeader(HttpURLConnection connection, ArrayList<BasicHeader> headerArray, boolean isPrintInfo) {

        if (headerArray != null) {
            for (int i = 0; i < headerArray.size(); i++) {
                BasicHeader busyErrorHeader = headerArray.get(i);
                if (isPrintInfo) {
                    System.out.println("header = " + busyErrorHeader.getName() + ":" + busyErrorHeader.getValue());
                }
                connection.setRequestProperty(busyErrorHeader.getName(), busyErrorHeader.getValue());
            }
        }

    }

    /**
     * The list is not encoded as form pairs: only the value of its first element is sent, as UTF-8
     * bytes, so callers put a prepared body such as a JSON string there. A null list sends no
     * body, and an empty list throws IndexOutOfBoundsException from get(0).
     */
    private static void initParam(HttpURLConnection connection, List<NameValuePair> paramsList, boolean isPrintInfo) throws UnsupportedEncodingException, IOException {

        //判断空,如果为 paramsList 是空的 request 为空，只有 header

        if (paramsList == null) {
            return;
        }

        if (isPrintInfo) {
            System.out.println("request = " + paramsList.get(0).getValue());
        }
        //写入数据
        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
        outputStream.write(paramsList.get(0).getValue().getBytes("UTF-8"));
        outputStream.flush();
        outputStream.close();
    }

    /**
     * json 转 数据转换
     * @param result json 数据
     * @param classes 对应的数据 类
     */
    public static Object dataSwitch(String result, Class<?> classes) {
        // Returns the Gson result on success. On any parse error it prints the stack trace and
        // returns the input string itself, so callers must check the runtime type before casting.
        // Null input gives null from Gson, not the string.
        try {
            return new Gson().fromJson(result, classes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * json 转 数据转换
     * @param result json 数据
     * @param type 相对应的泛型
     */
    public static Object dataSwitch(String result, Type type) {
        // Overload for generic targets, such as a TypeToken type for a list, with the same
        // fallback of returning the raw string.
        try {
            return new Gson().fromJson(result, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
