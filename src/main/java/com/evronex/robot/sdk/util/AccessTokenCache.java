package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.model.AppMode;
import com.evronex.robot.sdk.model.RobotApi;

public final class AccessTokenCache {
   private static volatile AccessTokenCache instance = null;
   private String appId;
   private String appSecret;
   private String accessToken;
   private String sessionToken;
   private long ttlSeconds;
   private long lastRefreshTime;
   private RobotApi robot;
   private static final String[] strings;

   public static AccessTokenCache getInstance(String appId, String appSecret, RobotApi robot) {
      if(instance == null) {
         synchronized(AccessTokenCache.class) {
            if(instance == null) {
               instance = new AccessTokenCache(appId, appSecret, robot);
            }
         }
      }

      return instance;
   }

   private AccessTokenCache(String appId, String appSecret, RobotApi robot) {
      this.ttlSeconds = 20L;
      this.lastRefreshTime = 0L;
      this.appId = appId;
      this.appSecret = appSecret;
      this.robot = robot;
   }

   public final boolean refresh() {
      if(this.isTokenValid()) {
         return true;
      }

      try {
         long now = System.currentTimeMillis();
         String sign = HashUtil.digestHex(this.appId + now + this.appSecret);
         JSONObject body = new JSONObject();
         body.put(strings[6], this.appId);
         body.put(strings[8], now);
         body.put(strings[5], sign);
         String url = this.robot.getServerUrl() + strings[0];
         String response = HttpClient.request(url, body.toJSONString().getBytes(), strings[1], this.robot.getDefaultHeaders());
         JSONObject responseJson = JSON.parseObject(response);
         int code = responseJson.getIntValue(strings[4]);
         if(code == 200) {
            JSONObject dataJson = responseJson.getJSONObject(strings[10]);

            if(!dataJson.containsKey(strings[7])) {
               return false;
            }

            if(!dataJson.containsKey(strings[2])) {
               return false;
            }

            if(!dataJson.containsKey(strings[9])) {
               return false;
            }

            this.sessionToken = dataJson.getString(strings[11]);
            this.accessToken = dataJson.getString(strings[12]);
            this.ttlSeconds = dataJson.getLongValue(strings[3]);
            this.lastRefreshTime = System.currentTimeMillis();
            return true;
         } else {
            return false;
         }
      } catch (Exception e) {
         return false;
      }
   }

   // True while an access token is held and its lifetime has not run out
   private boolean isTokenValid() {
      long now = System.currentTimeMillis();
      long diff = (now - this.lastRefreshTime) / 1000L;
      return !HashUtil.isEmptyOrNull(this.accessToken) && diff < this.ttlSeconds;
   }

   public final String getSessionToken() {
      AppMode appMode = this.robot.getAppMode();
      if(appMode == AppMode.WAN_APP) {
         if(this.isTokenValid()) {
            return this.sessionToken;
         }

         if(this.refresh()) {
            return this.sessionToken;
         }
      }

      return this.sessionToken;
   }

   public final String getAccessToken() {
      AppMode appMode = this.robot.getAppMode();
      if(appMode == AppMode.WAN_APP) {
         if(this.isTokenValid()) {
            return this.accessToken;
         }

         if(this.refresh()) {
            return this.accessToken;
         }
      }

      return null;
   }

   private static char[] toXorArray(String input) {
      char[] array = input.toCharArray();
      if(array.length < 2) {
         array[0] = (char)(array[0] ^ 59);
      }

      return array;
   }

   private static String xorDecode(char[] input) {
      int key;
      char[] chars = input;
      int length = input.length;

      for(int i = 0; i < length; ++i) {
         switch(i % 7) {
         case 0:
            key = 20;
            break;
         case 1:
            key = 112;
            break;
         case 2:
            key = 44;
            break;
         case 3:
            key = 41;
            break;
         case 4:
            key = 115;
            break;
         case 5:
            key = 2;
            break;
         default:
            key = 59;
         }

         chars[i] = (char)(input[i] ^ key);
      }

      return (new String(chars)).intern();
   }

   // Decodes the string table from its length-prefixed chunks
   static {
      String[] decoded = new String[13];
      int pos = -1;
      int index = 0;
      String encoded = "u\u0000E\u0006\u0007mPq\u001e\u0003O\u0016vX|\u0004D?\u007f}\u000bu\u0013OL\u0000qo{\u001bIG";
      int length = encoded.length();
      char chunkLength = 15;

      outer:
      while(true) {
         ++pos;
         decoded[index++] = xorDecode(toXorArray(encoded.substring(pos, pos + chunkLength)));
         if((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
         } else {
            encoded = "`\u0004@\u0004w\u001fHL\u0004g\u0019KG\u0005u\u0000\\`\u0017\fg\u0015_Z\u001amU@\u001fGL\u001d\t`\u0019AL\u0000vZy\u0000\u0003`\u0004@\u0004p\u0011XH\fg\u0015_Z\u001amU@\u001fGL\u001d\u000bu\u0013OL\u0000qo{\u001bIG";
            length = encoded.length();
            chunkLength = 3;
            pos = -1;

            while(true) {
               ++pos;
               decoded[index++] = xorDecode(toXorArray(encoded.substring(pos, pos + chunkLength)));
               if((pos += chunkLength) >= length) {
                  break outer;
               }

               chunkLength = encoded.charAt(pos);
            }
         }
      }

      strings = decoded;
   }
}
