package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.model.RequestParam;
import com.evronex.robot.sdk.model.RobotApi;

public final class RobotApiClient {

    private static RobotApiClient instance;
    private RobotApi robot;

    public static RobotApiClient getInstance(RobotApi robot) {
        if (instance == null) {
            synchronized (RobotApiClient.class) {
                if (instance == null) {
                    instance = new RobotApiClient(robot);
                }
            }
        }
        return instance;
    }

    private RobotApiClient(RobotApi robot) {
        this.robot = robot;
    }

    /**
     * 获取区域列表
     */
    public final JSONObject getAreaList(boolean effective) {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put(strings[2], robot.getRobotId());

            String endpoint = robot.getServerUrl() + strings[10];

            if (effective) {
                endpoint = robot.getServerUrl() + strings[0];
                requestData.put(strings[14], effective);
            }

            String response = HttpClient.request(
                endpoint,
                requestData.toJSONString().getBytes(),
                strings[3],
                robot.getHeaders()
            );

            return JSON.parseObject(response);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 查询点位列表
     */
    public final JSONObject getPoiList(RequestParam params) {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put(strings[13], robot.getRobotId());

            if (params != null) {
                if (params.type != -1) {
                    requestData.put(strings[8], params.type);
                }

                if (!HashUtil.isEmptyOrNull(params.areaId)) {
                    requestData.put(strings[1], params.areaId);
                }

                if (!HashUtil.isEmptyOrNull(params.businessId)) {
                    requestData.put(strings[5], params.businessId);
                }

                if (params.page != null) {
                    JSONObject page = new JSONObject();
                    page.put(strings[15], params.page.pageNum);
                    page.put(strings[11], params.page.pageSize);
                    requestData.put(strings[9], page);
                }
            }

            String endpoint = robot.getServerUrl() + strings[7];

            String response = HttpClient.request(
                endpoint,
                requestData.toJSONString().getBytes(),
                strings[6],
                robot.getHeaders()
            );

            return JSON.parseObject(response);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据ID查询点位
     */
    public final JSONObject getPoiById(String poiId) {
        try {
            String endpoint = robot.getServerUrl() + strings[12] + poiId;

            String response = HttpClient.request(
                endpoint,
                null,
                strings[4],
                robot.getHeaders()
            );

            return JSON.parseObject(response);
        } catch (Exception e) {
            return null;
        }
    }

    private static final String[] strings;

    // Decodes the string table: each entry is preceded by its length char,
    // the first entry of each data block uses the initial length.
    static {
        String[] tempStrings = new String[16];
        int idx = 0;
        String xorData = "\u000e[\u0007bVBU\u000eXA(QVU\f_\u0007;R\u001f\\\u0006X\u001a\u0006\u000eY\u000b,~T\b\u000bN\u0018$TUy\u000b\u0004?d=\u0019\u0003(n:\n\r^\u001d$YUC\u001cb\n\u0004?d=\u0019\f\u000e[\u0007bG_Y@G\u0007>C\u0004\u001bR\u001e(\u0004\u001fJ\t(\u000e\u000e[\u0007bVBU\u000eXA!^CD\b\u001fJ\t(dYJ\n";
        int length = "\u000e[\u0007bVBU\u000eXA(QVU\f_\u0007;R\u001f\\\u0006X\u001a\u0006\u000eY\u000b,~T\b\u000bN\u0018$TUy\u000b\u0004?d=\u0019\u0003(n:\n\r^\u001d$YUC\u001cb\n\u0004?d=\u0019\f\u000e[\u0007bG_Y@G\u0007>C\u0004\u001bR\u001e(\u0004\u001fJ\t(\u000e\u000e[\u0007bVBU\u000eXA!^CD\b\u001fJ\t(dYJ\n".length();
        char chunkLength = '\u0018';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String encoded = xorData.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                String key = decodeString(toXorChars(encoded));
                switch (phase) {
                    case 0:
                        tempStrings[idx++] = key;
                        if ((pos += chunkLength) < length) {
                            chunkLength = xorData.charAt(pos);
                            break;
                        }
                        strings = tempStrings;
                        break outer;
                    default:
                        tempStrings[idx++] = key;
                        if ((pos += chunkLength) < length) {
                            chunkLength = xorData.charAt(pos);
                            continue outer;
                        }
                        xorData = "\u000e[\u0007bG_Y@B\u0000+X\u001f\b\u000bN\u0018$TUy\u000b\t\nM\b(TDY\u0019N\u0007\u001fJ\t(yE]";
                        length = "\u000e[\u0007bG_Y@B\u0000+X\u001f\b\u000bN\u0018$TUy\u000b\t\nM\b(TDY\u0019N\u0007\u001fJ\t(yE]".length();
                        chunkLength = '\r';
                        pos = -1;
                        break;
                }
                pos++;
                encoded = xorData.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 0x30);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            char xorKey;
            switch (i % 7) {
                case 0: xorKey = 'o'; break;
                case 1: xorKey = '+'; break;
                case 2: xorKey = 'n'; break;
                case 3: xorKey = 'M'; break;
                case 4: xorKey = '7'; break;
                case 5: xorKey = '0'; break;
                case 6: xorKey = '0'; break;
                default: xorKey = '0';
            }
            chars[i] = (char)(c ^ xorKey);
        }
        return new String(chars).intern();
    }
}
