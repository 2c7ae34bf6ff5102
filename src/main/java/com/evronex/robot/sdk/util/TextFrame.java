package com.evronex.robot.sdk.util;

import org.java_websocket.enums.Opcode;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.util.Charsetfunctions;

public class TextFrame extends DataFrame {
   private static final String invalidPayloadMessage = xorDecode(toXorArray("\u0003\u000bH#T@fJ0j\u0004\u0015\u0011\"\u0003\u000b\u001e#\u0018]g\u0012\u0011\u001e$JHo\u000f"));

   public TextFrame() {
      super(Opcode.TEXT);
   }

   @Override
   public final void validate() throws InvalidDataException {
      super.validate();
      if(!Charsetfunctions.isValidUTF8(this.getPayload())) {
         throw new InvalidDataException(1007, invalidPayloadMessage);
      }
   }

   private static char[] toXorArray(String input) {
      char[] array = input.toCharArray();
      if(array.length < 2) {
         array[0] = (char)(array[0] ^ 2);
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
            key = 106;
            break;
         case 1:
            key = 101;
            break;
         case 2:
            key = 62;
            break;
         case 3:
            key = 66;
            break;
         case 4:
            key = 56;
            break;
         case 5:
            key = 41;
            break;
         default:
            key = 2;
         }

         chars[i] = (char)(input[i] ^ key);
      }

      return (new String(chars)).intern();
   }
}
