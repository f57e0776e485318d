/*
 * Converts a Unicode string that mixes Farsi and Latin text into a single-byte encoding, in which
 * Farsi letters get byte values that depend on their neighbours. UnicodeToIranforEng splits the
 * input into lines and takes them last line first. It scans each line from its end and cuts it
 * into runs using Is_English. Each run goes through Text_To_Byte, which maps it one character at a
 * time and consults Monfasel_Char and Is_English for the neighbours. Reverse_Byte flips English
 * runs back into reading order, while Farsi runs stay reversed. All methods are static and share
 * no state.
 */
package com.fenvilia.printer.builder;

import java.nio.ByteBuffer;

public class FarsiBuilderforEng {
  /**
   * Returns one byte per character of every non-empty line, plus one 0x0A byte per empty line,
   * with no separator between lines. Example: "ab\ncd" yields the bytes of "cdab", and "ab\n\ncd"
   * yields "cd\nab". An empty string yields the single byte 0x0A, because split gives one empty
   * line, which is then turned into "\n". A null argument throws NullPointerException at the first
   * data.length().
   */
  public static byte[] UnicodeToIranforEng(String data) {
    int cntEnter = 0;
    int i;

    // Stops one short of the last character, so a trailing newline adds no slot: "ab\n" counts 0
    // and "ab\n\n" counts 1. In the second case the extra slot gets no line from split and stays
    // null.
    for (i = 0; i < data.length() - 1; ++i) {//Get number of '\n' string
      if (data.substring(i, i + 1).equals("\n")) {
        cntEnter++;
      }
    }
    // split removes the newlines themselves and drops trailing empty strings, while leading and
    // inner empty lines stay as empty strings.
    final String[] temp_Lines = data.split("\n");
    final String[] Str_Lines = new String[cntEnter + 1];

    // Only reached when data is made up solely of newlines. For example, "\n\n\n" splits to
    // nothing and counts 2, giving three "\n" slots and three 0x0A bytes.
    if (temp_Lines.length == 0) {//Put '\n' char in each line
      for (int lineIdx = 0; lineIdx < Str_Lines.length; ++lineIdx) {
        Str_Lines[lineIdx] = "\n";
      }
    } else {
      // Stores lines in reverse, so the last input line lands in slot 0 and is encoded first. When
      // Str_Lines is longer than temp_Lines, the upper slots are left null.
      for (i = 0; i < temp_Lines.length; ++i) {
        Str_Lines[(temp_Lines.length - 1) - i] = temp_Lines[i];
      }
      // An empty line becomes "\n" so that it still emits one 0x0A byte: 0x0A is in Is_English and
      // falls to Text_To_Byte's default case. Null slots are left for the loop below to skip.
      for (i = 0; i < Str_Lines.length; ++i) {
        if ((Str_Lines[i] != null) && (Str_Lines[i].length() == 0)) {
          Str_Lines[i] = "\n";
        }
      }
    }
    // There is room for every byte written: each slot contributes its own characters, or one byte
    // for a "\n" slot, and the line characters never exceed data.length().
    final ByteBuffer ResultBuf = ByteBuffer.allocate(data.length() + Str_Lines.length);

    for (int l = 0; l < Str_Lines.length; ++l) {        //Each line is processed
      if (Str_Lines[l] != null) {
        final String Txt_Send = Str_Lines[l];
        byte[] Result;
        // English_Lang holds the class of the latest non-space character, Prev_English_Lang its
        // value at the previous step, and Sub_Str the current run. Both flags start false, so the
        // line end is treated as Farsi until an English character is met.
        boolean English_Lang = false;
        boolean Prev_English_Lang = false;
        String Sub_Str = "";
        final char[] Chr_Send = Txt_Send.toCharArray();
        // Walks the line from its last character to its first, so Sub_Str holds each run in
        // reverse reading order. Example: "hi " followed by Be emits 0x92 (the Be run), then 0x20,
        // then 'h' and 'i', with the English run reversed back.
        for (int charIdx = Chr_Send.length - 1; charIdx >= 0; --charIdx) {
          // A space never changes English_Lang. It looks left past further spaces to the next
          // non-space character. If that character is of the other class, the current run is
          // flushed and the space starts a new segment, which the next step flushes alone, so each
          // such space is emitted as its own one-byte segment. Otherwise, or if only spaces
          // remain, the space joins the current run.
          if (Chr_Send[charIdx] == ' ') { // Space suffixed
            for (int j = charIdx - 1; j >= 0; --j) {
              if (Chr_Send[j] != ' ') {
                if (Is_English(Chr_Send[j]) != English_Lang) {
                  Result = Text_To_Byte(Sub_Str, English_Lang);
                  ResultBuf.put(Result);
                  Sub_Str = "";
                  break;
                }
                break;
              }
            }
          } else if (Is_English(Chr_Send[charIdx]) == true) {
            English_Lang = true;
            if (Prev_English_Lang == false) {
              Result = Text_To_Byte(Sub_Str, Prev_English_Lang);
              ResultBuf.put(Result);
              Sub_Str = "";
            }
          } else { // Not English
            // A switch from English to Farsi flushes the English run with Reverse true, which puts
            // it back into reading order.
            English_Lang = false;
            if (Prev_English_Lang == true) {
              Result = Text_To_Byte(Sub_Str, Prev_English_Lang);
              ResultBuf.put(Result);
              Sub_Str = "";
            }
          }
          // Appended after any flush, so the current character always opens the new run rather
          // than closing the old one.
          Sub_Str += Chr_Send[charIdx];
          Prev_English_Lang = English_Lang;
          // Index 0 is the last step of the scan, so the final run is flushed here with that
          // character's class; nothing else writes it.
          if (charIdx == 0) {
            if (Prev_English_Lang == true) {
              Result = Text_To_Byte(Sub_Str, true);
              ResultBuf.put(Result);
            } else {
              final byte[] Result1 = Text_To_Byte(Sub_Str, false);
              ResultBuf.put(Result1);
            }
          }
        }
      }
    }
    // array() returns the whole backing array, not only the bytes put. Writing uses one byte per
    // character, while the capacity also adds one per line slot, so the tail stays zero. For
    // "ab\ncd" the capacity is 7 and four bytes are written, so only those four are returned.
    return java.util.Arrays.copyOf(ResultBuf.array(), ResultBuf.position());
  }

  /**
   * Maps one run to bytes, one byte per char. The run arrives in reverse reading order, so Text[i
   * - 1] is the character that follows Text[i] when reading and Text[i + 1] is the one before it.
   * Index -1 throws ArrayIndexOutOfBoundsException, which the catch blocks treat like a space.
   * Only neighbours inside the same run are examined.
   */
  static byte[] Text_To_Byte(String Str_Text, boolean Reverse) {
    final char[] Text = Str_Text.toCharArray();                     // String to char
    final byte[] Text_Byte = new byte[Text.length];             // byte of each char

    for (int i = 0; i < Text.length; ++i) {
      // Search for previous and next character
      boolean Monfasel_Pre = true;
      boolean Monfasel_Post = true;

      switch (Text[i]) {
        case  0x007F: Text_Byte[i] = (byte) 0x7F; break;

        //Farsi
        case 0x060C:
          Text_Byte[i] = (byte) 0x8A;                  // Virgoul
          break;
        case 0x061F:
          Text_Byte[i] = (byte) 0x8C;                 // Question mark
          break;
        // Che, Kaf, Gaf, Be, Te, Se, Jim, Hee, Khe, Sin, Shin, Sad, Zad, Fe, Ghaf, Lam and Mim
        // follow the same two-byte pattern. The first byte is used when no following character
        // exists, when it is a space or when it is in Is_English; otherwise the second. Example: a
        // run of two Be letters gives 0x92 at index 0 (via the caught exception) and 0x93 at index
        // 1.
        case 0x067E:                                  // Pe
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0x94;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0x94;
            break;
          }
          Text_Byte[i] = (byte) 0x95;
          break;
        case 0x0686:                                  // Che
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0x9C;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0x9C;
            break;
          }
          Text_Byte[i] = (byte) 0x9D;
          break;
        case 0x0698:
          Text_Byte[i] = (byte) 0xA6;                   // Zhe
          break;
        case 0x06A9:                                  // Kaf
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0xED;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0xED;
            break;
          }
          Text_Byte[i] = (byte) 0xEE;
          break;
        case 0x06AF:                                  // Gaf
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0xEF;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0xEF;
            break;
          }
          Text_Byte[i] = (byte) 0xF0;
          break;
        // Ain, Ghain and He share this four-byte pattern. Monfasel_Pre turns false when a
        // preceding character exists, Monfasel_Char rejects it and it is not in Is_English. A
        // space needs no separate test here, because it is in Is_English.
        case 0x06CC:                                  // Ye
          try {
            if (i + 1 != Text.length) {
              if (Monfasel_Char(Text[i + 1]) == false) {
                // Harf Bad
                if (!Is_English(Text[i + 1]))
                  Monfasel_Pre = false;
              }
            }
          } catch (Exception e) {}

          // Monfasel_Post turns false when a following character exists and is neither a space nor
          // in Is_English. At index 0 the exception leaves it true.
          try {
            if (Text[(i - 1)] != ' ') {
              if (!Is_English(Text[(i - 1)]))
                Monfasel_Post = false;
            }
          }
          catch (Exception e) {}

          // Ye alone gives 0xFC, since both flags stay true. Ye between two Be letters gives 0xFE,
          // since both turn false. Ye after Alef with nothing following also gives 0xFC, because
          // Monfasel_Char accepts Alef and Monfasel_Pre stays true. The two cases with
          // Monfasel_Post false share 0xFE.
          if ((Monfasel_Pre == true) && (Monfasel_Post == true)) {
            Text_Byte[i] = (byte) 0xFC;
            break;
          }
          if ((Monfasel_Pre == false) && (Monfasel_Post == true)) {
            Text_Byte[i] = (byte) 0xFD;
            break;
          }
          if ((Monfasel_Pre == true) && (Monfasel_Post == false)) {
            Text_Byte[i] = (byte) 0xFE;
            break;
          }
          if ((Monfasel_Pre == false) && (Monfasel_Post == false))
            Text_Byte[i] = (byte) 0xFE;
          break;
        case 0x0621:
          Text_Byte[i] = (byte) 0x8F;                  // Hamze
          break;
        case 0x0622:
          Text_Byte[i] = (byte) 0x8D;                     // Alef 2
          break;
        case 0x0626:
          Text_Byte[i] = (byte) 0x8E;                 // Ye with hamze
          break;
        // Alef looks only at the preceding character. It gets 0x91 when that character exists,
        // Monfasel_Char rejects it and it is not in Is_English; otherwise it gets 0x90. Example:
        // Be then Alef gives 0x91 for the Alef, while Alef alone or after a space gives 0x90.
        case 0x0627:                                  // Alef
          Text_Byte[i] = (byte) 0x90;
          try {
            if (i + 1 != Text.length) {
              if (Monfasel_Char(Text[i + 1]) == false) {
                // Harf Bad
                if (!Is_English(Text[i + 1]))
                  Text_Byte[i] = (byte) 0x91;
              }
            } else {
              Text_Byte[i] = (byte) 0x90;
            }
          } catch (Exception e) {
            Text_Byte[i] = (byte) 0x90;
          }
          break;
        case 0x0628:                                  // Be
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0x92;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0x92;
            break;
          }
          Text_Byte[i] = (byte) 0x93;
          break;
        case 0x062A:                                  // Te
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0x96;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0x96;
            break;
          }
          Text_Byte[i] = (byte) 0x97;
          break;
        case 0x062B:                                  // Se
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0x98;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0x98;
            break;
          }
          Text_Byte[i] = (byte) 0x99;
          break;
        case 0x062C:                                  // Jim
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0x9A;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0x9A;
            break;
          }
          Text_Byte[i] = (byte) 0x9B;
          break;
        case 0x062D:                                  // Hee
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0x9E;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0x9E;
            break;
          }
          Text_Byte[i] = (byte) 0x9F;
          break;
        case 0x062E:                                  // Khe
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0xA0;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0xA0;
            break;
          }
          Text_Byte[i] = (byte) 0xA1;
          break;
        // Dal, Zal, Re and Ze, like Zhe, Ta, Za, Va, Kashide and the punctuation above, get one
        // fixed byte whatever their neighbours.
        case 0x062F: Text_Byte[i] = (byte) 0xA2; break;   // Dal
        case 0x0630: Text_Byte[i] = (byte) 0xA3; break;   // Zal
        case 0x0631: Text_Byte[i] = (byte) 0xA4; break;   // Re
        case 0x0632: Text_Byte[i] = (byte) 0xA5; break;   // Ze
        case 0x0633:                                  // Sin
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0xA7;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0xA7;
            break;
          }
          Text_Byte[i] = (byte) 0xA8;
          break;
        case 0x0634:                                  // Shin
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0xA9;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0xA9;
            break;
          }
          Text_Byte[i] = (byte) 0xAA;
          break;
        case 0x0635:                                  // Sad
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0xAB;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0xAB;
            break;
          }
          Text_Byte[i] = (byte) 0xAC;
          break;
        case 0x0636:                                  // Zad
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0xAD;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0xAD;
            break;
          }
          Text_Byte[i] = (byte) 0xAE;
          break;
        case 0x0637:
          Text_Byte[i] = (byte) 0xAF;                   // Ta
          break;
        case 0x0638:
          Text_Byte[i] = (byte) 0xE0;                   // Za
          break;
        // Same flag logic as Ye, but here each of the four flag combinations has its own byte.
        case 0x0639:                                  // Ain
          try {
            if (i + 1 != Text.length) {
              if (Monfasel_Char(Text[i + 1]) == false) {
                // Harf Bad
                if (!Is_English(Text[i + 1]))
                  Monfasel_Pre = false;
              }
            }
          } catch (Exception e) {}

          try {
            if (Text[(i - 1)] != ' ') {
              if (!Is_English(Text[(i - 1)]))
                Monfasel_Post = false;
            }
          }
          catch (Exception e) {}

          if ((Monfasel_Pre == true) && (Monfasel_Post == true)) {
            Text_Byte[i] = (byte) 0xE1;
            break;
          }
          if ((Monfasel_Pre == false) && (Monfasel_Post == true)) {
            Text_Byte[i] = (byte) 0xE2;
            break;
          }
          if ((Monfasel_Pre == true) && (Monfasel_Post == false)) {
            Text_Byte[i] = (byte) 0xE4;
            break;
          }
          if ((Monfasel_Pre == false) && (Monfasel_Post == false))
            Text_Byte[i] = (byte) 0xE3;
          break;
        case 0x063A:                                  // Ghain
          try {
            if (i + 1 != Text.length) {
              if (Monfasel_Char(Text[i + 1]) == false) {
                // Harf Bad
                if (!Is_English(Text[i + 1]))
                  Monfasel_Pre = false;
              }
            }
          } catch (Exception e) {}

          try {
            if (Text[(i - 1)] != ' ') {
              if (!Is_English(Text[(i - 1)]))
                Monfasel_Post = false;
            }
          }
          catch (Exception e) {}

          if ((Monfasel_Pre == true) && (Monfasel_Post == true)) {
            Text_Byte[i] = (byte) 0xE5;
            break;
          }
          if ((Monfasel_Pre == false) && (Monfasel_Post == true)) {
            Text_Byte[i] = (byte) 0xE6;
            break;
          }
          if ((Monfasel_Pre == true) && (Monfasel_Post == false)) {
            Text_Byte[i] = (byte) 0xE8;
            break;
          }
          if ((Monfasel_Pre == false) && (Monfasel_Post == false))
            Text_Byte[i] = (byte) 0xE7;
          break;
        case 0x0640:
          Text_Byte[i] = (byte) 0x8B;                    // Kashide
          break;
        case 0x0641:                                  // Fe
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0xE9;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0xE9;
            break;
          }
          Text_Byte[i] = (byte) 0xEA;
          break;
        case 0x0642:                                  // Ghaf
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0xEB;
              break;
            }
          }
          catch (Exception e) {
            Text_Byte[i] = (byte) 0xEB;
            break;
          }
          Text_Byte[i] = (byte) 0xEC;
          break;
        case 0x0644:                                  // Lam
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0xF1;
              break;
            }
          } catch (Exception e) {
            Text_Byte[i] = (byte) 0xF1;
            break;
          }
          Text_Byte[i] = (byte) 0xF3;
          break;
        case 0x0645:                                  // Mim
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0xF4;
              break;
            }
          } catch (Exception e) {
            Text_Byte[i] = (byte) 0xF4;
            break;
          }
          Text_Byte[i] = (byte) 0xF5;
          break;
        case 0x0646:                                  // Nun
          try {
            if ((Text[(i - 1)] == ' ') || (Is_English(Text[(i - 1)]))) {
              Text_Byte[i] = (byte) 0xF6;
              break;
            }
          } catch (Exception e) {
            Text_Byte[i] = (byte) 0xF6;
            break;
          }
          Text_Byte[i] = (byte) 0xF7;
          break;
        // For He, both values of Monfasel_Pre give 0xF9 when Monfasel_Post is true. Monfasel_Pre
        // changes the byte only when Monfasel_Post is false.
        case 0x0647:                                  // He
          try {
            if (i + 1 != Text.length) {
              if (Monfasel_Char(Text[i + 1]) == false) {
                // Harf Bad
                if (!Is_English(Text[i + 1]))
                  Monfasel_Pre = false;
              }
            }
          }
          catch (Exception e) {}

          try {
            if (Text[(i - 1)] != ' ') {
              if (!Is_English(Text[(i - 1)]))
                Monfasel_Post = false;
            }
          }
          catch (Exception e) {}

          if ((Monfasel_Pre == true) && (Monfasel_Post == true)) {
            Text_Byte[i] = (byte) 0xF9;
            break;
          }
          if ((Monfasel_Pre == false) && (Monfasel_Post == true)) {
            Text_Byte[i] = (byte) 0xF9;
            break;
          }
          if ((Monfasel_Pre == true) && (Monfasel_Post == false)) {
            Text_Byte[i] = (byte) 0xFB;
            break;
          }
          if ((Monfasel_Pre == false) && (Monfasel_Post == false))
            Text_Byte[i] = (byte) 0xFA;
          break;
        case 0x0648:
          Text_Byte[i] = (byte) 0xF8;                   // Va
          break;
        // Farsi digits map to the consecutive bytes 0x80 to 0x89. Is_English counts them as
        // English, so a digit sequence is reversed back and keeps its reading order.
        case 0x06F0: Text_Byte[i] = (byte) 0x80; break; // Number 0
        case 0x06F1: Text_Byte[i] = (byte) 0x81; break; // Number 1
        case 0x06F2: Text_Byte[i] = (byte) 0x82; break; // Number 2
        case 0x06F3: Text_Byte[i] = (byte) 0x83; break; // Number 3
        case 0x06F4: Text_Byte[i] = (byte) 0x84; break; // Number 4
        case 0x06F5: Text_Byte[i] = (byte) 0x85; break; // Number 5
        case 0x06F6: Text_Byte[i] = (byte) 0x86; break; // Number 6
        case 0x06F7: Text_Byte[i] = (byte) 0x87; break; // Number 7
        case 0x06F8: Text_Byte[i] = (byte) 0x88; break; // Number 8
        case 0x06F9: Text_Byte[i] = (byte) 0x89; break; // Number 9

        default:
          // The cast keeps the low eight bits of the char. ASCII passes through unchanged ('A'
          // gives 0x41), while any other char not listed above also yields its low byte; for
          // example, U+00E9 gives 0xE9.
          Text_Byte[i] = (byte) Text[i];            // Other characters are passed through
          break;
      }
    }
    return Reverse ? Reverse_Byte(Text_Byte) : Text_Byte;   // restore the order of runs collected backwards
  }

  /**
   * Returns true for every char from 0x0000 to 0x007E, for 0x0606, and for the chars Text_To_Byte
   * labels Virgoul, Question mark, Hamze, Alef 2, Kashide and Number 0 to 9. Space is included,
   * which the neighbour checks in Text_To_Byte rely on. 0x007F is not included, so it is treated
   * as non-English when runs are cut.
   */
  static boolean Is_English(char Chr) {
    boolean English;

    switch (Chr) {
      case  0x0000: English = true; break;
      case  0x0001: English = true; break;
      case  0x0002: English = true; break;
      case  0x0003: English = true; break;
      case  0x0004: English = true; break;
      case  0x0005: English = true; break;
      case  0x0006: English = true; break;
      case  0x0007: English = true; break;
      case  0x0008: English = true; break;
      case  0x0009: English = true; break;
      case  0x000A: English = true; break;
      case  0x000B: English = true; break;
      case  0x000C: English = true; break;
      case  0x000D: English = true; break;
      case  0x000E: English = true; break;
      case  0x000F: English = true; break;
      case  0x0010: English = true; break;
      case  0x0011: English = true; break;
      case  0x0012: English = true; break;
      case  0x0013: English = true; break;
      case  0x0014: English = true; break;
      case  0x0015: English = true; break;
      case  0x0016: English = true; break;
      case  0x0017: English = true; break;
      case  0x0018: English = true; break;
      case  0x0019: English = true; break;
      case  0x001A: English = true; break;
      case  0x001B: English = true; break;
      case  0x001C: English = true; break;
      case  0x001D: English = true; break;
      case  0x001E: English = true; break;
      case  0x001F: English = true; break;
      case  0x0020: English = true; break;
      case  0x0021: English = true; break;
      case  0x0022: English = true; break;
      case  0x0023: English = true; break;
      case  0x0024: English = true; break;
      case  0x0025: English = true; break;
      case  0x0026: English = true; break;
      case  0x0027: English = true; break;
      case  0x0028: English = true; break;
      case  0x0029: English = true; break;
      case  0x002A: English = true; break;
      case  0x002B: English = true; break;
      case  0x002C: English = true; break;
      case  0x002D: English = true; break;
      case  0x002E: English = true; break;
      case  0x002F: English = true; break;
      case  0x0030: English = true; break;
      case  0x0031: English = true; break;
      case  0x0032: English = true; break;
      case  0x0033: English = true; break;
      case  0x0034: English = true; break;
      case  0x0035: English = true; break;
      case  0x0036: English = true; break;
      case  0x0037: English = true; break;
      case  0x0038: English = true; break;
      case  0x0039: English = true; break;
      case  0x003A: English = true; break;
      case  0x003B: English = true; break;
      case  0x003C: English = true; break;
      case  0x003D: English = true; break;
      case  0x003E: English = true; break;
      case  0x003F: English = true; break;
      case  0x0040: English = true; break;
      case  0x0041: English = true; break;
      case  0x0042: English = true; break;
      case  0x0043: English = true; break;
      case  0x0044: English = true; break;
      case  0x0045: English = true; break;
      case  0x0046: English = true; break;
      case  0x0047: English = true; break;
      case  0x0048: English = true; break;
      case  0x0049: English = true; break;
      case  0x004A: English = true; break;
      case  0x004B: English = true; break;
      case  0x004C: English = true; break;
      case  0x004D: English = true; break;
      case  0x004E: English = true; break;
      case  0x004F: English = true; break;
      case  0x0050: English = true; break;
      case  0x0051: English = true; break;
      case  0x0052: English = true; break;
      case  0x0053: English = true; break;
      case  0x0054: English = true; break;
      case  0x0055: English = true; break;
      case  0x0056: English = true; break;
      case  0x0057: English = true; break;
      case  0x0058: English = true; break;
      case  0x0059: English = true; break;
      case  0x005A: English = true; break;
      case  0x005B: English = true; break;
      case  0x005C: English = true; break;
      case  0x005D: English = true; break;
      case  0x005E: English = true; break;
      case  0x005F: English = true; break;
      case  0x0060: English = true; break;
      case  0x0061: English = true; break;
      case  0x0062: English = true; break;
      case  0x0063: English = true; break;
      case  0x0064: English = true; break;
      case  0x0065: English = true; break;
      case  0x0066: English = true; break;
      case  0x0067: English = true; break;
      case  0x0068: English = true; break;
      case  0x0069: English = true; break;
      case  0x006A: English = true; break;
      case  0x006B: English = true; break;
      case  0x006C: English = true; break;
      case  0x006D: English = true; break;
      case  0x006E: English = true; break;
      case  0x006F: English = true; break;
      case  0x0070: English = true; break;
      case  0x0071: English = true; break;
      case  0x0072: English = true; break;
      case  0x0073: English = true; break;
      case  0x0074: English = true; break;
      case  0x0075: English = true; break;
      case  0x0076: English = true; break;
      case  0x0077: English = true; break;
      case  0x0078: English = true; break;
      case  0x0079: English = true; break;
      case  0x007A: English = true; break;
      case  0x007B: English = true; break;
      case  0x007C: English = true; break;
      case  0x007D: English = true; break;
      case  0x007E: English = true; break;
      case  0x0606: English = true; break;
      case  0x060C: English = true; break;
      case  0x0621: English = true; break;
      case  0x0622: English = true; break;
      case  0x0640: English = true; break;
      case  0x061F: English = true; break;
      case  0x06f0: English = true; break;
      case  0x06f1: English = true; break;
      case  0x06f2: English = true; break;
      case  0x06f3: English = true; break;
      case  0x06f4: English = true; break;
      case  0x06f5: English = true; break;
      case  0x06f6: English = true; break;
      case  0x06f7: English = true; break;
      case  0x06f8: English = true; break;
      case  0x06f9: English = true; break;
      // Every other char is non-English, including every letter whose byte Text_To_Byte chooses
      // from its neighbours.
      default: English = false; break;
    }
    return English;
  }

  /**
   * Returns a new array holding the bytes in opposite order and leaves the input unchanged. An
   * empty array gives an empty array.
   */
  static byte[] Reverse_Byte(byte[] input) {
    final byte[] Reverse_B = new byte[input.length];
    for (int i = input.length - 1; i >= 0; --i) {
      Reverse_B[(input.length - 1 - i)] = input[i];
    }
    return Reverse_B;
  }

  /**
   * Returns true only for the characters Text_To_Byte labels Alef, Dal, Zal, Re, Ze and Zhe.
   * Text_To_Byte calls it on the preceding character: a true result keeps Monfasel_Pre true for
   * the four-byte letters and keeps an Alef at 0x90.
   */
  static boolean Monfasel_Char(char Chr) {
    boolean Monfasel;

    if (Chr == 0x0627)
      Monfasel = true;
    else if (Chr == 0x062F)
      Monfasel = true;
    else if (Chr == 0x0630)
      Monfasel = true;
    else if (Chr == 0x0631)
      Monfasel = true;
    else if (Chr == 0x0632)
      Monfasel = true;
    else if (Chr == 0x0698)
      Monfasel = true;
    else {
      Monfasel = false;
    }
    return Monfasel;
  }
}
