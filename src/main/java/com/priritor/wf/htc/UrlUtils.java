/*
 * Splits a URL's query string into a key/value map and extracts the part before the query. The
 * game activity uses URLRequest to read the access token back out of the game URL.
 */
package com.priritor.wf.htc;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    /**
     * 解析出url参数中的键值对
     * 如 "index.jsp?Action=del&id=123"，解析出Action:del,id:123存入map中
     *
     * @param URL url地址
     * @return url请求参数部分
     */
    public static Map<String, String> URLRequest(String URL) {
        // Never returns null; the map is empty when the URL has no query. For example,
        // "index?a=1&b&c=x=y" gives a=1, b="" and c="x=y". Values are not URL-decoded, and a
        // repeated key keeps its last value.
        Map<String, String> mapRequest = new HashMap<>();
        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }
        //每个键值为一组
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]", 2);
            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!arrSplitEqual[0].isEmpty()) {
                    //只有参数没有值，值为空
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * 去掉url中的路径，留下请求参数部分
     *
     * @param strURL url地址
     * @return url请求参数部分
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        strURL = strURL.trim();
        // Splits on every "?", so only the text between the first and second "?" is returned. A
        // trailing "?" with nothing after it yields null, because split drops trailing empty
        // parts.
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    public static String UrlPage(String strURL) {
        String strPage = null;
        String[] arrSplit = null;
        // Lower-cases the whole URL and returns the part before the first "?". It returns null
        // when there is no "?" or nothing follows it, and "" for a URL that starts with "?".
        strURL = strURL.trim().toLowerCase();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 0) {
            if (arrSplit.length > 1) {
                if (arrSplit[0] != null) {
                    strPage = arrSplit[0];
                }
            }
        }
        return strPage;
    }

}
