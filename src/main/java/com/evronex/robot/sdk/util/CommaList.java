/*
 * Holds one fixed string and tests whether it appears as an entry in a comma-separated list, after
 * all spaces are stripped from that list. Equality, hashing, copying and toString all rest on the
 * stored value alone.
 */
package com.evronex.robot.sdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommaList implements ListMatcher {
   private final String value;
   private static final Pattern spacePattern = Pattern.compile(" ");
   private static final Pattern commaPattern = Pattern.compile(",");

   /**
    * A null value is rejected here, so every other method can use value without a null check.
    */
   public CommaList(String value) {
      if(value == null) {
         throw new IllegalArgumentException();
      } else {
         this.value = value;
      }
   }

   @Override
   public final boolean matchesEntry(String test) {
      // When set, only the first entry is compared
      boolean enabled = Frame.enabled;
      // Only plain spaces are removed, not tabs, so "a, b" becomes "a,b" and splits into "a" and
      // "b".
      Matcher spaceMatcher = spacePattern.matcher(test);
      test = spaceMatcher.replaceAll("");
      // Pattern.split drops trailing empty strings, so "a,," yields just "a"; an empty test string
      // yields one empty entry, which matches only an empty value.
      String[] items = commaPattern.split(test);
      int iLen = items.length;

      for(int index = 0; index < iLen; ++index) {
         String item = items[index];

         if(this.value.equals(item)) {
            return true;
         }

         if(enabled) {
            break;
         }
      }

      return false;
   }

   @Override
   public final String getValue() {
      return this.value;
   }

   @Override
   public final ListMatcher copy() {
      return new CommaList(this.value);
   }

   @Override
   public String toString() {
      return this.value;
   }

   @Override
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         CommaList otherCl = (CommaList)o;
         return this.value.equals(otherCl.value);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.value.hashCode();
   }
}
