/*
 * Decodes a hex string of tag-length-value entries, limited to a fixed set of tags, into a list of
 * TLVDE. The constructor keeps the raw data only if it is longer than two chars; otherwise parse
 * returns an empty list. parse looks up a two-char tag first and then a four-char one, and
 * parseOneTag reads a one-byte hex length and that many bytes of value, moving the shared index
 * forward. An unknown tag stops parsing, and a truncated entry moves the index to the end so it is
 * dropped.
 */
package com.telmero.android.ddl.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TLVParser {
   /**
    * TLV raw data.
    */
   private String rawData;

   /**
    * TLV enum
    */
   private static enum TAGS {
      /**
       * Format "C" keeps the value as hex text; "H" decodes it from hex into ASCII.
       */
      TAG_5A("C"), TAG_9A("C"), TAG_89("H"), TAG_8A("H"), TAG_9F02("C"), TAG_5F2A("C"), TAG_9F16("H"), TAG_9F1C("H"), TAG_9F41(
            "C"), TAG_9F21("C"), TAG_FFF1("C"), TAG_FFF2("H");

      private String format;

      private TAGS(String format) {
         this.format = format;
      }

      static TAGS isTag(String tag) {
         for (TAGS tmp : TAGS.values()) {
            if (tmp.getTagStr().equals(tag)) {
               return tmp;
            }
         }

         return null;
      }

      String parse(String value) {
         if ("C".equals(format))
            return value;
         if ("H".equals(format))
            return PacketUtil.getAsciifromHexString(value);
         return null;
      }

      String getTagStr() {
         // Strips the "TAG_" prefix, so TAG_9F02 matches "9F02"; the match is case-sensitive, so
         // lowercase hex tags are not found.
         return this.name().substring(4, this.name().length());
      }
   }

   public TLVParser(String rawData) {
      if (rawData != null && rawData.length() > 2) {
         this.rawData = rawData;
      }
   }

   public List<TLVDE> parse() {
      List<TLVDE> result = new ArrayList<TLVDE>();

      int index = 0;
      String tag;
      // Needs at least four chars left, enough for the longest tag or a short tag plus its length.
      while (rawData != null && rawData.length() >= (index + 4)) {
         tag = rawData.substring(index, index + 2);
         TAGS curTag = TAGS.isTag(tag);
         if (curTag != null) {
            index = index + 2;
            index = parseOneTag(curTag, index, result);
         } else {
            tag = rawData.substring(index, index + 4);
            curTag = TAGS.isTag(tag);
            if (curTag != null) {
               index = index + 4;
               index = parseOneTag(curTag, index, result);
            } else {
               Log.e("TLVParser", "EMV TLV wrong tag<" + tag + ">");
               break;
            }
         }
      }

      return result;
   }

   private int parseOneTag(TAGS tag, int index, List<TLVDE> result) {
      String len;
      String value;
      int length;
      if (rawData.length() < (index + 2)) {
         index = rawData.length();
      } else {
         len = rawData.substring(index, index + 2);
         // The length counts bytes, so the value spans twice as many hex chars: "5A0412345678"
         // gives tag 5A, length 4, value "12345678".
         length = Integer.parseInt(len, 16);
         index = index + 2;
         // When the value runs past the end, the index jumps to the end, which ends the loop
         // without adding the entry.
         if (rawData.length() < (index + 2 * length)) {
            index = rawData.length();
         } else {
            value = rawData.substring(index, index + 2 * length);
            index = index + 2 * length;
            result.add(new TLVDE(tag.getTagStr(), length, tag.parse(value)));
         }
      }
      return index;
   }

   /**
    * TLV data element.
    */
   public class TLVDE {
      private String tag;
      private int length;
      private String value;

      /**
       * Private, so instances come only from parseOneTag; length is the byte count from the data,
       * while an "H" value is the decoded ASCII.
       */
      private TLVDE(String tag, int length, String value) {
         this.tag = tag;
         this.length = length;
         this.value = value;
      }

      public final String getTag() {
         return tag;
      }

      public final void setTag(String tag) {
         this.tag = tag;
      }

      public final int getLength() {
         return length;
      }

      public final void setLength(int length) {
         this.length = length;
      }

      public final String getValue() {
         return value;
      }

      public final void setValue(String value) {
         this.value = value;
      }

   }
}
