package com.evronex.robot.sdk.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpClient {

    private static final String[] table;

    // 解码字符串表
    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "?82\u0003(\u0006\u000e\t\u0018Kdc\n\"\u0018\u0000^Sj;\u000f\u0002\u0000\u0015\u0018\t\u0005[uu&J\n\u0015G|c6PLQ]0#!\u0004:#'z\u000bO\u001fT\u000bc&\u007fTLQ]";
        int length = "?82\u0003(\u0006\u000e\t\u0018Kdc\n\"\u0018\u0000^Sj;\u000f\u0002\u0000\u0015\u0018\t\u0005[uu&J\n\u0015G|c6PLQ]0#!\u0004:#'z\u000bO\u001fT\u000bc&\u007fTLQ]".length();
        char partLength = '\u0005';
        int index = -1;
        outer:
        while (true) {
            index++;
            String part = packed.substring(index, index + partLength);
            int mode = -1;
            while (true) {
                String value = fromXorChars(toXorChars(part));
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += partLength) < length) {
                            partLength = packed.charAt(index);
                            break;
                        }
                        table = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += partLength) < length) {
                            partLength = packed.charAt(index);
                            continue outer;
                        }
                        packed = "\r\t\u0000\n\"\u0018\u0000^Sj;\u000f\u0002\u0000";
                        length = "\r\t\u0000\n\"\u0018\u0000^Sj;\u000f\u0002\u0000".length();
                        partLength = '\u0003';
                        index = -1;
                        break;
                }
                index++;
                part = packed.substring(index, index + partLength);
                mode = 0;
            }
        }
    }

    /**
     * 发送HTTP请求
     *
     * @param urlStr       请求url
     * @param data         请求参数
     * @param method       请求方法
     * @param headers      附加header参数
     * @return 响应内容, 失败时为null
     */
    public static String request(String urlStr, byte[] data, String method,
                                 Map<String, String> headers) {
        return doRequest(urlStr, data, table[0], null, false, method, headers);
    }

    /**
     * 执行请求并返回响应文本
     */
    private static String doRequest(String urlStr, byte[] data, String charset, String cookie,
                                    boolean zip,
                                    String method,
                                    Map<String, String> headers) {

        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            conn.setRequestMethod(table[4]);
            if (method != null) {
                conn.setRequestMethod(method);
                String lowerMethod = method.toLowerCase();
                if (lowerMethod.equals(table[6]) || lowerMethod.equals(table[1])) {
                    conn.setDoOutput(false);
                }
            }

            // 传值忽略缓存
            conn.setUseCaches(false);

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // 建立连接
            conn.connect();

            if (data != null) {
                // 数据传送
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());

                out.write(data);
                out.flush();
                out.close();
            }

            // 获取内容
            BufferedReader reader;
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));
            StringBuffer resultBuffer = new StringBuffer();
            String tempLine;

            while ((tempLine = reader.readLine()) != null) {
                resultBuffer.append(tempLine);
            }
            reader.close();

            String response = resultBuffer.toString();
            FileLogger.getInstance()
                    .log(table[2], String.format(table[5], urlStr,
                            data == null ? "" : new String(data), response));

            return response;
        } catch (Exception e) {
            FileLogger.getInstance()
                    .log(table[7], String.format(table[3], urlStr,
                            data == null ? "" : new String(data)), e);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;

    }

    private static char[] toXorChars(String in) {
        char[] raw = in.toCharArray();
        if (raw.length<2){
            raw[0]^=82;
        }
        return raw;
    }

    private static String fromXorChars(char[] in) {
        int len = in.length;
        for (int i = 0;i<len; i++) {
            char c = in[i];
            switch (i%7) {
                case 0:
                    in[i] = (char)(c ^ 106);
                    break;
                case 1:
                    in[i] = (char)(c ^ 108);
                    break;
                case 2:
                    in[i] = (char)(c ^ 116);
                    break;
                case 3:
                    in[i] = (char)(c ^ 46);
                    break;
                case 4:
                    in[i] = (char)(c ^ 16);
                    break;
                case 5:
                    in[i] = (char)(c ^ 6);
                    break;
                default:
                    in[i] = (char)(c ^ 82);
                    break;

            }
        }
        return new String(in).intern();
    }
}
