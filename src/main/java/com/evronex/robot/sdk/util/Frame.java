package com.evronex.robot.sdk.util;

import org.java_websocket.enums.Opcode;
import org.java_websocket.exceptions.InvalidDataException;

import java.nio.ByteBuffer;

public abstract class Frame implements FrameData {
   private boolean fin;
   private boolean rsv1;
   private boolean masked;
   private boolean compressed;
   private boolean valid;
   private Opcode opcode;
   private ByteBuffer payload;
   public static boolean enabled;
   private static final String[] strings;

   public abstract void validate() throws InvalidDataException;

   @Override
   public final boolean isFin() {
      return this.fin;
   }

   @Override
   public final boolean isMasked() {
      return this.masked;
   }

   @Override
   public final boolean isCompressed() {
      return this.compressed;
   }

   @Override
   public final boolean isValid() {
      return this.valid;
   }

   @Override
   public final Opcode getOpcode() {
      return this.opcode;
   }

   @Override
   public ByteBuffer getPayload() {
      return this.payload;
   }

   public Frame(Opcode opcode) {
      this.opcode = opcode;
      this.payload = ByteBuffer.allocate(0);
      this.valid = true;
      this.rsv1 = false;
      this.fin = false;
      this.masked = false;
      this.compressed = false;
   }

   @Override
   public String toString() {
      StringBuilder builder = (new StringBuilder(strings[5])).append(this.opcode);
      builder = builder.append(strings[6]).append(this.valid);
      builder = builder.append(strings[2]).append(this.fin);
      builder = builder.append(strings[0]).append(this.masked);
      builder = builder.append(strings[9]).append(this.compressed);
      builder = builder.append(strings[10]).append(this.payload.position());
      builder = builder.append(strings[3]).append(this.payload.remaining());
      // Large payloads are replaced by a placeholder text
      String sPayload = this.payload.remaining() > 1000?strings[7]:(new String(this.payload.array()));
      builder = builder.append(strings[1]).append(sPayload).append('}');
      return builder.toString();
   }

   public void setPayload(ByteBuffer payload) {
      this.payload = payload;
   }

   public final void setValid(boolean valid) {
      this.valid = valid;
   }

   public final void setFin(boolean fin) {
      this.fin = fin;
   }

   public final void setMasked(boolean masked) {
      this.masked = masked;
   }

   public final void setCompressed(boolean compressed) {
      this.compressed = compressed;
   }

   public final void setRsv1(boolean rsv1) {
      this.rsv1 = rsv1;
   }

   public static Frame create(Opcode op) {
      if(op == null) {
         throw new IllegalArgumentException(strings[8]);
      } else {
         switch(op) {
            case CONTINUOUS:
               return new ContinuationFrame();
            case BINARY:
               return new BinaryFrame();
            case TEXT:
               return new TextFrame();
            case PING:
               return new PingFrame();
            case PONG:
               return new PongFrame();
            case CLOSING:
               return new CloseFrame();
            default:
               throw new IllegalArgumentException(strings[4]);
         }
      }
   }

   @Override
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         Frame frame = (Frame)o;
         if(this.valid != frame.valid) {
            return false;
         } else if(this.rsv1 != frame.rsv1) {
            return false;
         } else if(this.fin != frame.fin) {
            return false;
         } else if(this.masked != frame.masked) {
            return false;
         } else if(this.compressed != frame.compressed) {
            return false;
         } else if(this.opcode != frame.opcode) {
            return false;
         } else {
            return this.payload != null?this.payload.equals(frame.payload):frame.payload == null;
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      int result = this.valid?1:0;
      result = 31 * result + this.opcode.hashCode();
      result = 31 * result + (this.payload != null?this.payload.hashCode():0);
      result = 31 * result + (this.rsv1?1:0);
      result = 31 * result + (this.fin?1:0);
      result = 31 * result + (this.masked?1:0);
      result = 31 * result + (this.compressed?1:0);
      return result;
   }

   private static char[] toXorArray(String input) {
      char[] array = input.toCharArray();
      if(array.length < 2) {
         array[0] = (char)(array[0] ^ 20);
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
            key = 37;
            break;
         case 1:
            key = 33;
            break;
         case 2:
            key = 13;
            break;
         case 3:
            key = 63;
            break;
         case 4:
            key = 98;
            break;
         case 5:
            key = 105;
            break;
         default:
            key = 20;
         }

         chars[i] = (char)(input[i] ^ key);
      }

      return (new String(chars)).intern();
   }

   // Decodes the string table from its length-prefixed chunks
   static {
      String[] decoded = new String[11];
      int pos = -1;
      int index = 0;
      String encoded = "\t\u0001`^\u0011\u0002.\n\t\u0001}^\u001b\u0005{DE7\u0006\t\u0001kV\fS";
      int length = encoded.length();
      char chunkLength = 7;

      outer:
      while(true) {
         ++pos;
         decoded[index++] = xorDecode(toXorArray(encoded.substring(pos, pos + chunkLength)));
         if((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
         } else {
            encoded = "\t\u0001~V\u0018\f.\u000ePOfQ\r\u001ez\u0005N}\\\r\rq\rcSlR\u0007\u0012{UBb[\u0007S\b\t\u0001{^\u000e\u0000p\u001f\u0014\rUbPB\u000b}B\u0001yPB\r}VQa^\u001b@\u0017JQnP\u0006\f4HT~KB\u0007{Q\u0001oZB\u0007aIM\r\t\u0001nP\u000f\u0019f@R~Z\u0006S\u000b\t\u0001}P\u0011\u0000`LNc\u0005";
            length = encoded.length();
            chunkLength = 7;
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
