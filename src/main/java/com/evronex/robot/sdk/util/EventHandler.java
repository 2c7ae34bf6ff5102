package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

class EventHandler implements EventListener {
   private static final String[] strings;
   private ConnectionManager manager;

   EventHandler(ConnectionManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onEvent(int eventCode, Object data) {
      if(eventCode == 1) {
         try {
            FileLogger.getInstance().log(strings[2], (String)data);
            JSONObject json = JSON.parseObject((String)data);

            if(HashUtil.isEmptyOrNull(ConnectionManager.getRobotIdOf(this.manager))) {
               return;
            }

            if(!ConnectionManager.getRobotIdOf(this.manager).equals(json.getString(strings[1]))) {
               return;
            }

            String requestId = json.getString(strings[0]);

            if(HashUtil.isEmptyOrNull(requestId)) {
               return;
            }

            if(ConnectionManager.getPendingOf(this.manager).containsKey(requestId)) {
               ConnectionManager.getPendingOf(this.manager).remove(requestId);
            }
         } catch (Exception e) {
            // Malformed messages are ignored
         }
      } else if(eventCode == 5) {
         ConnectionManager.getWanTaskOf(this.manager).setToken(ConnectionManager.getSessionOf(this.manager).getSessionToken());
      }

   }

   private static char[] toXorArray(String input) {
      char[] array = input.toCharArray();
      if(array.length < 2) {
         array[0] = (char)(array[0] ^ 26);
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
            key = 117;
            break;
         case 1:
            key = 95;
            break;
         case 2:
            key = 93;
            break;
         case 3:
            key = 74;
            break;
         case 4:
            key = 112;
            break;
         case 5:
            key = 86;
            break;
         default:
            key = 26;
         }

         chars[i] = (char)(input[i] ^ key);
      }

      return (new String(chars)).intern();
   }

   // Decodes the string table from its length-prefixed chunks
   static {
      String[] decoded = new String[3];
      int pos = -1;
      int index = 0;
      String encoded = "\u0007:,?\u0015%n<;\b\u0011:+#\u00133S\u0011\f632?\u0014\u0015r\u001413/\u001c";
      int length = encoded.length();
      char chunkLength = 9;

      while(true) {
         ++pos;
         decoded[index++] = xorDecode(toXorArray(encoded.substring(pos, pos + chunkLength)));
         if((pos += chunkLength) >= length) {
            break;
         }

         chunkLength = encoded.charAt(pos);
      }

      strings = decoded;
   }
}
