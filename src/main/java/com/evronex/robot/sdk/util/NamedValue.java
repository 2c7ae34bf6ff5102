package com.evronex.robot.sdk.util;

public class NamedValue extends BaseValue implements ValueHolder {
   private String value = "";
   private static final String nullMessage = xorDecode(toXorArray("\u001c\u0000\u0001|1\u0012_\u001f\u0012\u0019):]FJ\u0003\b):G^\u0006"));

   @Override
   public final void setValue(String newValue) {
      if(newValue == null) {
         throw new IllegalArgumentException(nullMessage);
      } else {
         this.value = newValue;
      }
   }

   @Override
   public final String getValue() {
      return this.value;
   }

   private static char[] toXorArray(String input) {
      char[] array = input.toCharArray();
      if(array.length < 2) {
         array[0] = (char)(array[0] ^ 50);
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
            key = 97;
            break;
         case 2:
            key = 109;
            break;
         case 3:
            key = 9;
            break;
         case 4:
            key = 84;
            break;
         case 5:
            key = 50;
            break;
         default:
            key = 50;
         }

         chars[i] = (char)(input[i] ^ key);
      }

      return (new String(chars)).intern();
   }
}
