/*
 * Static helpers for building and inspecting card-reader packets. They turn a filled ByteBuffer
 * into a byte array, convert between bytes, hex text and ASCII, pad or cut strings to a fixed
 * width, pull and filter masked PANs, and check field lengths by throwing CardReaderException. The
 * class also computes an XOR check byte seeded with ETX. No mutable state is shared, and the DEBUG
 * constant alone decides whether sent and received hex is logged.
 */
package com.telmero.android.ddl.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Random;

public class PacketUtil {
   
   /**
    * console switch
    */
   private static final boolean DEBUG = true;
   private static final String TAG = "PacketUtil";
   
   /**
    * Control bytes used in framing; ETX also seeds the check byte in calcLRC.
    */
   public static final byte	STX	=	0x02;
   public static final byte	US	=	0x1F;
   public static final byte	FS	=	0x1C;
   public static final byte	ETX	=	0x03;
   
   public static final byte	EOT	=	0x04;
   public static final byte	ENQ	=	0x05;
   public static final byte	ACK	=	0x06;
   public static final byte NAK	=	0x15;

   public static byte[]  request2ByteArray(ByteBuffer tmp)
   {
      byte[]  ret = byteBuffer2ByteArray(tmp);
      if (DEBUG)
      {
         Log.d(TAG, "HexS:" + asHex(ret, ret.length));
      }
      return ret;
   }
   
   public static void printResp(String dataHexStr) {
      if (DEBUG) {
         Log.d(TAG, "HexR:" + dataHexStr);
      }
   }
   
   /**
    * The buffer must still be in write mode, just after its last put: flip sets limit to the write
    * position and position to 0, and reading everything leaves the buffer with nothing remaining.
    */
   public static byte[] byteBuffer2ByteArray(ByteBuffer tmp) 
   { 
      byte [] ret;
      ((Buffer) tmp).flip();
      ret = new byte[tmp.remaining()]; 
      tmp.get(ret, 0, ret.length); 
      return ret; 
   }
   
   /**
    * string parse to hex string
    */
   public static String asciiStr2HexString(String s) {
      // Each char becomes its code point in lowercase hex without zero padding, so "AB" gives
      // "4142", but a char below 0x10 yields a single digit.
      String str = "";
      for (int i = 0; i < s.length(); i++) {
         int ch = (int) s.charAt(i);
         String s4 = Integer.toHexString(ch);
         str = str + s4;
      }
      return str;
   }
   
   /**
    * Transfer byte to string with HEX format.
    * 
    * @param buf
    *           - the byte to be transferred
    * @return - the string with HEX format
    */
   public static String asHex(byte buf) {
      StringBuffer strBuf = new StringBuffer(2);
      // Masking gives the unsigned value, so (byte) 0xF5 becomes 245 and prints "F5", and 0x0A
      // gets a leading zero to print "0A".
      int data = buf & 0xff;
      if (data <= 0xf) {
         strBuf.append("0");
      }
      strBuf.append(Integer.toHexString(data).toUpperCase(Locale.ENGLISH));
      return strBuf.toString();
   }

   /**
    * Only the first length bytes are written, each as two uppercase digits; length must not exceed
    * buf.length.
    */
   public static String asHex(byte[] buf, int length) {
      StringBuffer strBuf = new StringBuffer(length * 2);
      for (int i = 0; i < length; i++) {
         int data = buf[i] & 0xff;
         if (data <= 0xf) {
            strBuf.append("0");
         }
         strBuf.append(Integer.toHexString(data).toUpperCase(Locale.ENGLISH));
      }
      return strBuf.toString();
   }
   
   public static byte getByteFromHexString(String hexString) {
      // Null or wrong-length input returns 0, which cannot be told apart from "00"; a non-hex pair
      // throws NumberFormatException.
      if (hexString == null || hexString.length() != 2) {
         return 0;
      }
      int oneByte = Integer.parseInt(hexString, 16);
      return (byte) (oneByte & 0xFF);
   }

   public static byte[] getByteArrayFromHexString(String hexString) {
      byte[] data = null;
      if (hexString != null) {
         // Odd-length input is left-padded with '0', so "ABC" becomes "0ABC" and yields {0x0A,
         // 0xBC}; null input returns null.
         if (hexString.length() % 2 == 0) {
            data = new byte[hexString.length() / 2];
         } else {
            data = new byte[hexString.length() / 2 + 1];
            hexString = "0" + hexString;
         }
         for (int i = 0; i < data.length; i++) {
            data[i] = getByteFromHexString(hexString.substring(i * 2, i * 2 + 2));
         }
      }
      return data;
   }
   
   public static String getAsciifromHexString(String hex) 
   {
      if (hex == null) 
     {
         return null;
      }
      StringBuilder   str = new StringBuilder();
      // Input is read two chars at a time, so an odd length throws StringIndexOutOfBoundsException
      // on the last char.
      for (int i = 0; i < hex.length(); i += 2) 
     {
         str.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
      }
      return str.toString();
   }

   public static int matchByteInHex(String hexStr, byte matchByte) {
      if (isEmpty(hexStr))
         return -1;

      byte[] bytes = getByteArrayFromHexString(hexStr);
      for (int i = 0; i < bytes.length; i++) {
         if (matchByte == bytes[i]) {
            // The result is an offset into the hex text, not a byte index: matching 0x03 in "0203"
            // returns 2, and -1 means no match or empty input.
            return i * 2;
         }
      }
      return -1;
   }

   public static String getStringWithFixLength(String source, int fixStrLen, char fixChar, boolean prefix) {
      if (source == null)
         source = "";
      // A positive difference pads and a negative one truncates; with prefix true, ("123", 5, '0')
      // gives "00123", and "12345" cut to 3 keeps the rightmost chars, giving "345".
      int fixLen = fixStrLen - source.length();
      if (fixLen == 0) {
         return source;
      } else if (fixLen > 0) {
         StringBuffer fixStr = new StringBuffer();
         for (int i = 0; i < fixLen; i++) {
            fixStr.append(fixChar);
         }
         if (prefix) {
            source = fixStr.toString() + source;
         } else {
            source += fixStr.toString();
         }
      } else {
         if (!prefix) {
            source = source.substring(0, fixStrLen);
         } else {
            source = source.substring(source.length() - fixStrLen, source.length());
         }
      }

      return source;
   }
   
   public static String filterMaskedPAN(String maskedPAN) {
      if (isEmpty(maskedPAN)) {
         return maskedPAN;
      }
      StringBuffer re = new StringBuffer();
      for (int i = 0; i < maskedPAN.length(); i++) {
         char c = maskedPAN.charAt(i);
         // Only digits and '*' are kept, so spaces or separators in a masked PAN are dropped.
         if (Character.isDigit(c) || c == '*') {
            re.append(c);
         }
      }
      return re.toString();
   }

   /**
    * generate random hex string.
    */
   @SuppressLint("DefaultLocale")
   public static String generateRandom(int length) {
      Random randomService = new Random();
      StringBuilder sb = new StringBuilder();
      // nextInt(0x10) gives 0 to 15, so each pass appends exactly one hex digit; a length of zero
      // or less returns "".
      while (sb.length() < length) {
         sb.append(Integer.toHexString(randomService.nextInt(0x10)));
      }
      return sb.toString().toUpperCase();
   }
   
   /**
    * get decimal of a number, return a long number.
    */
   public static String getAmountLongString(Double tmp, int currDecimal){
      // The value is scaled by ten once per decimal place and then rounded to a whole number, so
      // 12.5 with 2 decimals gives "1250"; a null tmp throws NullPointerException.
      for (int i=0; i<currDecimal; i++){
         tmp = Double.valueOf(tmp.doubleValue() * 10);
      }
      return String.valueOf(Math.round(tmp));
   }
   
   /**
    * get Masked PAN from maskedT2
    */
   public static String getMaskedPANfromMaskedTrack2(String maskedT2){
      if (!isEmpty(maskedT2)){
         try{
            // The text runs from the first ';' to the next '=', so ";4761****0010=2512" gives
            // "4761****0010"; a missing ';' or '=' makes substring throw, which is caught, and
            // null is returned.
            maskedT2 = maskedT2.substring(maskedT2.indexOf(';'));
            maskedT2 = maskedT2.substring(1, maskedT2.indexOf('='));
            return maskedT2;
         }catch (Exception e){
            e.printStackTrace();
         }
      }      
      return null;
   }
   
   /**
    * Codes passed as the compare argument of checkFieldLength.
    */
   public interface COMPARE{
      char equal = '0';
      char more = '1';
      char less = '2';
      char nomore = '3';
      char noless = '4';
   }
   
   public static boolean isEmpty(String str){
      return (str == null || "".equals(str));
   }
   
   /**
    * Returns true when msg passes the check and false for an unknown compare code; a failed check
    * throws with desc and isFromReader.
    */
   public static boolean checkFieldLength(String desc, String msg, int len, char compare, boolean isFromReader) throws CardReaderException{
      // An empty or null msg fails whenever len is positive, whatever the compare code.
      if (len>0 && isEmpty(msg)){
         throw new CardReaderException(desc, isFromReader);
      }
      
      if (compare == COMPARE.equal){
         if (msg.length() != len){
            throw new CardReaderException(desc, isFromReader);
         }
      }else if (compare == COMPARE.more){
         if (msg.length() <= len){
            throw new CardReaderException(desc, isFromReader);
         }
      }else if (compare == COMPARE.less){
         if (msg.length() >= len){
            throw new CardReaderException(desc, isFromReader);
         }
      }else if (compare == COMPARE.nomore){
         if (msg.length() > len){
            throw new CardReaderException(desc, isFromReader);
         }
      }else if (compare == COMPARE.noless){
         if (msg.length() < len){
            throw new CardReaderException(desc, isFromReader);
         }
      }else{
         return false;
      }

      return true;
   }

   public static byte calcLRC(byte[] b) {
      // Starting from ETX folds it into the XOR, so {0x01} gives 0x02, and an empty array returns
      // ETX itself.
      byte chk = ETX;
      for (int i = 0; i < b.length; i++) {
         chk = (byte) (b[i] ^ chk);
      }

      return chk;
   }
}
