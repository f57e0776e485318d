/*
 * Converts a Java string of Persian or Arabic text into a single-byte encoding and puts the bytes
 * in visual order for printing. UnicodeToIran maps each char to one byte. For many letters it
 * picks among several byte forms by looking at the next char and, for some letters, the previous
 * one; IsIsolated tells it whether that previous char joins forward. The shaped array then goes to
 * reverseforUnicodeToIran, which reverses runs of digits, Latin letters and nearby punctuation in
 * place, mirrors the whole array, and rotates it around a dot that follows a digit or Latin
 * letter. Every method is static, and nothing is kept between calls.
 */
package com.fenvilia.printer.builder;

/**
 * Holds only static helpers, so callers need no instance and there is no shared state to guard.
 */
public class FarsiBuilder{

    //======================================================================
    // funtion: UnicodeToIran
    //
    // description: convert arabic unicode data to Farsi-para shape data.
    //----------------------------------------------------------------------
    // arguments:
    //  ArUnicode  - the source string containing arabic unicode data
    //  
    // return value: Farsi-para shape data.
    //======================================================================
    public static byte [] UnicodeToIran(String ArUnicode)
    {
		char [] AUniOrg;
		// A null argument throws NullPointerException here, before any output is built.
		AUniOrg=ArUnicode.toCharArray();
		
        // Output and input share the index i, so each UTF-16 char yields exactly one byte and the
        // result length always equals the string length.
        byte [] bTemp=new byte[ArUnicode.length()];
	    for(int i=0; i<ArUnicode.length(); i++){
			// Chars below '{' fit in seven bits, so the narrowing cast keeps their value
			// unchanged; Latin letters, ASCII digits, space and newline pass through as is.
			if (AUniOrg[i] < '{'){					//'{' -> 0x7b
				bTemp[i]= (byte)AUniOrg[i];
				// english and arabic numerals
				continue;
			}
			if((int)AUniOrg[i] == 0x60C){	 	    	// arabic comma
				bTemp[i]=(byte)0x8A;
			}
			else if((int)AUniOrg[i] == 0x61F){			// arabic question mark
				bTemp[i]=(byte)0x8C;
			}
			else if((int)AUniOrg[i] == 0x621){
				bTemp[i]=(byte)0x8F;
			}
			else if((int)AUniOrg[i] == 0x622){
				bTemp[i]=(byte)0x8D;
			}
			else if((int)AUniOrg[i] == 0x640){           // tatweel
				bTemp[i]=(byte)0x8B;
			}
			else if((int)AUniOrg[i] == 0x626){
				bTemp[i]=(byte)0x8E;
			}
			else if((int)AUniOrg[i] == 0x627){  // alef
				// Alef takes 0x90 when it opens the string or follows a char that IsIsolated
				// reports as non-joining, such as a space; after a joining letter like 0x628 it
				// takes 0x91.
				if(i == 0){
					bTemp[i]=(byte)0x90;
				}
				else if(IsIsolated(AUniOrg[i-1])){
					bTemp[i]=(byte)0x90;
				}
				else bTemp[i]=(byte)0x91;
			}
			else if((int)AUniOrg[i] == 0x628){           // b
				// From here on, a two-form letter gets its first byte when it is last in the
				// string or followed by a space or newline, and its second byte otherwise; the
				// previous char is not checked. For example, 0x628 before 0x627 gives 0x93, while
				// 0x628 at the end gives 0x92.
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0x92;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0x92;
				else bTemp[i]=(byte)0x93;
			}
			else if((int)AUniOrg[i] == 0x067e){           //pa
				if(i+1==ArUnicode.length())  
					bTemp[i]=(byte)0x94;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0x94;
				else bTemp[i]=(byte)0x95;
			}
			else if((int)AUniOrg[i] == 0x0686){           //ch
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0x9C;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0x9C;
				else bTemp[i]=(byte)0x9D;
			}
			else if((int)AUniOrg[i] == 0x062a){          // t
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0x96;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0x96;
				else bTemp[i]=(byte)0x97;
			}
			else if((int)AUniOrg[i] == 0x062b){          //
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0x98;
				else if(i+1 == ArUnicode.length()|| (char)AUniOrg[i+1] == ' '  || (char)AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0x98;
				else bTemp[i]=(byte)0x99;
			}
			else if((int)AUniOrg[i] == 0x06cc){          //y
				// This letter also looks back. At a word end it takes 0xFC at the start of the
				// string or after a non-joining char, and 0xFD after a joining letter. Inside a
				// word it gets 0xFE either way.
				if(i+1==ArUnicode.length() && (i==0||IsIsolated(AUniOrg[i-1])))
					bTemp[i]=(byte)0xFC;
				else if(i+1 == ArUnicode.length() && (i==0||!IsIsolated(AUniOrg[i-1])))
					bTemp[i]=(byte)0xFD;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
				{
					if(i==0 || IsIsolated(AUniOrg[i-1])) 
						bTemp[i]=(byte)0xFC;
					else bTemp[i]=(byte)0xFD;
				}	
				else
				{
					if(i==0 || IsIsolated(AUniOrg[i-1])) 
						bTemp[i]=(byte)0xFE;
					else bTemp[i]=(byte)0xFE;
				}
			}
			else if((int)AUniOrg[i] == 0x06af){          //g
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xEF;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0xEF;
				else bTemp[i]=(byte)0xF0;
			}
			else if((int)AUniOrg[i] == 0x06a9){          //k
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xED;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0xED;
				else bTemp[i]=(byte)0xEE;
			}
			else if((int)AUniOrg[i] == 0x062c){          //
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0x9A;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0x9A;
				else bTemp[i]=(byte)0x9B;
			}
			else if((int)AUniOrg[i] == 0x062d){          //
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0x9E;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0x9E;
				else bTemp[i]=(byte)0x9F;
			}
			else if((int)AUniOrg[i] == 0x062e){          //
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xA0;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0xA0;
				else bTemp[i]=(byte)0xA1;
			}
			else if((int)AUniOrg[i] == 0x062f){          //d
				// Letters handled with one assignment get a single byte whatever their neighbours
				// are, so their shape never depends on position.
				bTemp[i]=(byte)0xA2;
			}
			else if((int)AUniOrg[i] == 0x0698){          //
				bTemp[i]=(byte)0xA6;
			}
			else if((int)AUniOrg[i] == 0x0630){          //
				bTemp[i]=(byte)0xA3;
			}
			else if((int)AUniOrg[i] == 0x0631){          //r
				bTemp[i]=(byte)0xA4;
			}
			else if((int)AUniOrg[i] == 0x0632){          //z
				bTemp[i]=(byte)0xA5;
			}
			else if((int)AUniOrg[i] == 0x0633){          //s
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xA7;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0xA7;
				else bTemp[i]=(byte)0xA8;
			}
			else if((int)AUniOrg[i] == 0x0634){          //sh
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xA9;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0xA9;
				else bTemp[i]=(byte)0xAA;
			}
			else if((int)AUniOrg[i] == 0x0635){          //
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xAB;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0xAB;
				else bTemp[i]=(byte)0xAC;
			}
			else if((int)AUniOrg[i] == 0x0636){          //d
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xAD;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0xAD;
				else bTemp[i]=(byte)0xAE;
			}                 
			else if((int)AUniOrg[i] == 0x0637){          //t
				bTemp[i]=(byte)0xAF;
			}
			else if((int)AUniOrg[i] == 0x0638){          //z
				bTemp[i]=(byte)0xE0;
			}
			else if((int)AUniOrg[i] == 0x0639){          //
				// This letter uses four bytes. At a word end it takes 0xE1 at the start or after a
				// non-joining char, and 0xE2 after a joining letter. Inside a word it takes 0xE4
				// and 0xE3 under the same test. For example, the chars 0x628, 0x639, 0x627 give
				// 0xE3 in the middle, because 0x628 joins forward and 0x627 follows.
				if(i+1==ArUnicode.length() && (i==0||IsIsolated(AUniOrg[i-1])))
					bTemp[i]=(byte)0xE1;
				else if(i+1 == ArUnicode.length() && (i==0||!IsIsolated(AUniOrg[i-1])))
					bTemp[i]=(byte)0xE2;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
				{
					if(i==0 || IsIsolated(AUniOrg[i-1])) 
						bTemp[i]=(byte)0xE1;
					else bTemp[i]=(byte)0xE2;
				}
				else
				{
					if(i==0 || IsIsolated(AUniOrg[i-1])) 
						bTemp[i]=(byte)0xE4;
					else bTemp[i]=(byte)0xE3;
				}
			}
			else if((int)AUniOrg[i] == 0x063A){          // gh
				// Same four-way scheme as the letter above: 0xE5 and 0xE6 at a word end, 0xE8 and
				// 0xE7 inside a word, depending on whether the previous char joins.
				if(i+1==ArUnicode.length() && (i==0||IsIsolated(AUniOrg[i-1])))
					bTemp[i]=(byte)0xE5;
				else if(i+1 == ArUnicode.length() && (i==0||!IsIsolated(AUniOrg[i-1])))
					bTemp[i]=(byte)0xE6;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')

				{
					if(i==0 || IsIsolated(AUniOrg[i-1])) 
						bTemp[i]=(byte)0xE5;
					else bTemp[i]=(byte)0xE6;
				}
				else
				{
					if(i==0 || IsIsolated(AUniOrg[i-1])) 
						bTemp[i]=(byte)0xE8;
					else bTemp[i]=(byte)0xE7;
				}
			}
			else if((int)AUniOrg[i] == 0x0641){          //f
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xE9;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0xE9;
				else bTemp[i]=(byte)0xEA;
			}
			else if((int)AUniOrg[i] == 0x0642){          //q
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xEB;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0xEB;
				else bTemp[i]=(byte)0xEC;
			}             
			else if((int)AUniOrg[i] == 0x0644){          //l
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xF1;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0xF1;
				else bTemp[i]=(byte)0xF3;
			} 
			else if((int)AUniOrg[i] == 0x0645){          //m
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xF4;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0xF4;
				else bTemp[i]=(byte)0xF5;
			}
			else if((int)AUniOrg[i] == 0x0646){          //n
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xF6;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n')
					bTemp[i]=(byte)0xF6;
				else bTemp[i]=(byte)0xF7;
			}
			else if((int)AUniOrg[i] == 0x0647){          //h
				// At a word end this letter always gets 0xF9. Inside a word it takes 0xFB when it
				// starts the string or follows a non-joining char, and 0xFA after a joining
				// letter.
				if(i+1==ArUnicode.length())
					bTemp[i]=(byte)0xF9;
				else if(i+1==ArUnicode.length() && (i==0||IsIsolated(AUniOrg[i-1])))
					bTemp[i]=(byte)0xF9;
				else if(i+1 == ArUnicode.length() || AUniOrg[i+1] == ' '  || AUniOrg[i+1] == '\n'){
					if(i==0 || IsIsolated(AUniOrg[i-1])) 
						bTemp[i]=(byte)0xF9;
					else bTemp[i]=(byte)0xF9;
				}
				else
				{
					if(i==0 || IsIsolated(AUniOrg[i-1])) 
						bTemp[i]=(byte)0xFB;
					else bTemp[i]=(byte)0xFA;		
				}
			}
			else if((int)AUniOrg[i] == 0x0648){          //o
				bTemp[i]=(byte)0xF8;
			}
			else if((int)AUniOrg[i] == 0x6f0){           //0
				// Persian digits 0x6F0 to 0x6F9 map to consecutive bytes 0x80 to 0x89. The
				// reordering step later treats these, together with 0x8A, as left-to-right like
				// ASCII digits.
				bTemp[i]=(byte)0x80;
			}
			else if((int)AUniOrg[i] == 0x6f1){           //1
				bTemp[i]=(byte)0x81;
			}
			else if((int)AUniOrg[i] == 0x6f2){           //2
				bTemp[i]=(byte)0x82;
			}
			else if((int)AUniOrg[i] == 0x6f3){           //3
				bTemp[i]=(byte)0x83;
			}
			else if((int)AUniOrg[i] == 0x6f4){           //4
				bTemp[i]=(byte)0x84;
			}
			else if((int)AUniOrg[i] == 0x6f5){           //5
				bTemp[i]=(byte)0x85;
			}
			else if((int)AUniOrg[i] == 0x6f6){           //6
				bTemp[i]=(byte)0x86;
			}
			else if((int)AUniOrg[i] == 0x6f7){           //7
				bTemp[i]=(byte)0x87;
			}
			else if((int)AUniOrg[i] == 0x6f8){           //8
				bTemp[i]=(byte)0x88;
			}
			else if((int)AUniOrg[i] == 0x6f9){           //9
				bTemp[i]=(byte)0x89;
			}


			
		}
		// Shaping runs on the logical order because it needs the real previous and next chars;
		// reordering for printing comes only after every byte is chosen.
		return reverseforUnicodeToIran(bTemp);
	}

    /**
     * The array passed in is changed in place by the run reversal, and a separate array of the
     * same length is returned.
     */
    public static byte [] reverseforUnicodeToIran(byte [] bData) {
        
        byte [] bTemp;
        byte [] bTempReverse;
        // cntNoReverseData counts positions that must keep left-to-right order and sizes
        // posNoReverseData. The counting pass and the recording pass below must test the same
        // conditions, or k and the array size would disagree.
        int cntNoReverseData = 0;
        int posNoReverseData[];
        int posStart = 0;
        int posEnd = 0;
        int p = 0;
        int pos = 0;
        int j = 0;
        int i;
        for(i=0;i<bData.length;i++){
            // Digit and Latin ranges are compared on signed bytes, so bytes 0x80 and above, being
            // negative, never match them. That is why the 0x80 to 0x8A range needs the 0xff mask.
            if(((bData[i] >= 0x30 && bData[i] <= 0x39) || (bData[i] >= 0x41 && bData[i] <= 0x5A) || (bData[i] >= 0x61 && bData[i] <= 0x7A) || bData[i] == 0x2C || bData[i] == 0x2D || bData[i] == 0x2E || bData[i] == 0x3A || bData[i] == 0x25 || bData[i] == 0x2f || bData[i] == 0x28 || bData[i] == 0x29 || bData[i] == 0x40 || ((int)bData[i]&0xff) >= 0x80 && ((int)bData[i]&0xff) <= 0x8A) == true){
                // Digits, Latin letters, '%' and bytes 0x80 to 0x8A always count. The chars , - .
                // : / ( ) @ count only when they are neither first nor last and a neighbour is a
                // digit, Latin letter or 0x80 to 0x8A byte, or the next byte is '+'. For example,
                // the colon in "12:30" counts, but a colon at the very end never does.
                if(bData[i] != 0x2C && bData[i] != 0x2D && bData[i] != 0x2E && bData[i] != 0x3A && bData[i] != 0x2f && bData[i] != 0x28 && bData[i] != 0x29 && bData[i] != 0x40)
                    cntNoReverseData++;
                else if(i != 0 && i != bData.length - 1)
                    if(((bData[i-1] >= 0x30 && bData[i-1] <= 0x39) || (bData[i+1] >= 0x30 && bData[i+1] <= 0x39) || (bData[i-1] >= 0x41 && bData[i-1] <= 0x5A) || (bData[i+1] >= 0x41 && bData[i+1] <= 0x5A) || (bData[i-1] >= 0x61 && bData[i-1] <= 0x7A) || (bData[i+1] >= 0x61 && bData[i+1] <= 0x7A) || ((int)bData[i+1]&0xff) >= 0x80 && ((int)bData[i+1]&0xff) <= 0x8A || ((int)bData[i-1]&0xff) >= 0x80 && ((int)bData[i-1]&0xff) <= 0x8A || bData[i+1] == 0x2b) == true)
                        cntNoReverseData++;
            }
            else if(bData[i] == 0x20){ // space
                // A space counts only after a '.' or after a byte from 0x80 to 0x8A, so it joins
                // the run that ends just before it.
                if(i!=0){
					if(bData[i-1]=='.'|| i!=0 && 
					((int)bData[i-1]&0xff) >= 0x80 && ((int)bData[i-1]&0xff) <= 0x8A){
						cntNoReverseData++;
					}
                }
            }
            else if(bData[i] == 0x2b){ //"+"
                // A '+' counts only when it is neither first nor last and a digit follows it, as
                // in "a+5".
                if(i!=0 && i!=bData.length-1){
                    if(bData[i+1] >= 0x30 && bData[i+1] <= 0x39)
                        cntNoReverseData++;
                }
            }
        }
        
        // With no left-to-right positions, the run step is skipped and only the mirroring and
        // rotation below apply.
        if(cntNoReverseData != 0){
            posNoReverseData = new int[cntNoReverseData];
            int k=0;
            // Repeats the counting tests, this time storing each matching index; the indices come
            // out in ascending order, which the run grouping below relies on.
            for(i=0;i<bData.length;i++){
                if(((bData[i] >= 0x30 && bData[i] <= 0x39) || (bData[i] >= 0x41 && bData[i] <= 0x5A) || (bData[i] >= 0x61 && bData[i] <= 0x7A) || bData[i] == 0x2C || bData[i] == 0x2D || bData[i] == 0x2E || bData[i] == 0x3A || bData[i] == 0x25 || bData[i] == 0x2f || bData[i] == 0x28 || bData[i] == 0x29 || bData[i] == 0x40 || ((int)bData[i]&0xff) >= 0x80 && ((int)bData[i]&0xff) <= 0x8A) == true){
                    if(bData[i] != 0x2C && bData[i] != 0x2D && bData[i] != 0x2E && bData[i] != 0x3A && bData[i] != 0x2f && bData[i] != 0x28 && bData[i] != 0x29 && bData[i] != 0x40){
                        posNoReverseData[k] = i;
                        k++;
                    }
                    else if(i != 0 && i != bData.length - 1)
                        if(((bData[i-1] >= 0x30 && bData[i-1] <= 0x39) || (bData[i+1] >= 0x30 && bData[i+1] <= 0x39) || (bData[i-1] >= 0x41 && bData[i-1] <= 0x5A) || (bData[i+1] >= 0x41 && bData[i+1] <= 0x5A) || (bData[i-1] >= 0x61 && bData[i-1] <= 0x7A) || (bData[i+1] >= 0x61 && bData[i+1] <= 0x7A) || ((int)bData[i+1]&0xff) >= 0x80 && ((int)bData[i+1]&0xff) <= 0x8A || ((int)bData[i-1]&0xff) >= 0x80 && ((int)bData[i-1]&0xff) <= 0x8A || bData[i+1] == 0x2b) == true){
                            posNoReverseData[k] = i;
                            k++;
                        }
                }
                else if(bData[i] == 0x20){ // space
                    if(i!=0){
                        if(bData[i-1]=='.'|| i!=0 && 
                            ((int)bData[i-1]&0xff) >= 0x80 && ((int)bData[i-1]&0xff) <= 0x8A){
							posNoReverseData[k] = i;
							k++;
                        }
                    }
                }
                else if(bData[i] == 0x2b){ //"+"
                    if(i!=0 && i!=bData.length-1){
                        if(bData[i+1] >= 0x30 && bData[i+1] <= 0x39){
                            posNoReverseData[k] = i;
                            k++;
                        }
                    }
                }
            }
            
            // reverse each run of consecutive left-to-right positions in place
            posStart = (int)posNoReverseData[0];
            // p walks posNoReverseData in step with i. A run ends where the next stored index is
            // more than one away, or at the last entry. For example, positions {2,3,4,8,9} give
            // runs 2..4 and 8..9, each reversed in place.
            p=0;
            for(i=0;i<cntNoReverseData;i++){
                // At the last entry the final run, from posStart through this index, is reversed;
                // p is not advanced because the loop ends on this pass anyway.
                if(p == posNoReverseData.length-1){
                    posEnd = posNoReverseData[i]; 
                    // Each run is copied out, reversed into a second buffer and copied back; its
                    // length is posEnd - posStart + 1.
                    bTemp = new byte[posEnd - posStart+1];
                    bTempReverse = new byte[posEnd - posStart+1];
                    pos = 0;
                    for(j=posStart;j<posEnd+1;j++){
                        bTemp[pos] = bData[j];
                        pos++;
                    }
                    
                    for(j=0;j<posEnd - posStart+1;j++)
                        bTempReverse[j] = bTemp[posEnd - posStart - j];
                    
                    pos=0;
                    for(j=posStart;j<posEnd+1;j++){
                        bData[j] = bTempReverse[pos];
                        pos++;
                    }
                    
                }
                else if(posNoReverseData[p+1] - posNoReverseData[p] > 1){
                    posEnd = posNoReverseData[i];
                    bTemp = new byte[posEnd - posStart+1];
                    bTempReverse = new byte[posEnd - posStart+1];
                    pos = 0;
                    for(j=posStart;j<posEnd+1;j++){
                        bTemp[pos] = bData[j];
                        pos++;
                    }
                    
                    for(j=0;j<posEnd - posStart+1;j++)
                        bTempReverse[j] = bTemp[posEnd - posStart - j];
                    
                    pos=0;
                    for(j=posStart;j<posEnd+1;j++){
                        bData[j] = bTempReverse[pos];
                        pos++;
                    }
                    
                    // The next run starts at the following stored index. Index i+1 exists here
                    // because the last entry is handled by the branch above.
                    posStart = posNoReverseData[i+1];
                    p++;
                }
                else p++;
                
            }
        }
        
        // Mirroring the whole array puts the right-to-left text in print order and undoes the run
        // reversals, so each run reads in its original order. For example, [A,B,'1','2'] becomes
        // [A,B,'2','1'] after the run step and ['1','2',B,A] after mirroring.
        bTemp = new byte[bData.length];
        bTempReverse = new byte[bData.length];
        for(i=0;i<bData.length;i++){
            bTempReverse[i] = bData[bData.length - 1 - i];
        }
        // An empty input skips every loop and comes back as an empty array.
        int r=0;
        int h=0;
        // Finds the first index r where a digit or Latin letter is followed by '.'. If none is
        // found, r stays 0 and the rotation below leaves the mirrored array as it is.
        for(i=0;i<bData.length-1;i++){
            if(bTempReverse[i+1] == 0x2e && (bTempReverse[i] >= 0x30 && bTempReverse[i] <= 0x39 || bTempReverse[i] >= 0x41 && bTempReverse[i] <= 0x5A || bTempReverse[i] >= 0x61 && bTempReverse[i] <= 0x7A)){
                r=i;
                break;
            }
        }

        // Rotates left by r: bytes from r to the end come first, then the first r bytes. For
        // example, mirrored [A,B,'7','.',C] gives r=2 and output ['7','.',C,A,B].
        for(i=r+0;i<bData.length;i++){
            bTemp[h] = bTempReverse[i];
            h++;
        }
        for(i=0;i<r;i++){
            bTemp[h] = bTempReverse[i];
            h++;
        }
        
  
        return bTemp;
    }
    
    // true if the character does not join to the letter that follows it
    private static boolean IsIsolated(char AUni)
    {
	// Only the listed code points return false. Every other char returns true, including space,
	// newline, ASCII and 0x622, 0x627, 0x62F, 0x631, 0x648, so a letter after any of them is
	// shaped as if it began a word.
	switch(AUni)
	{
	case (char)0x626:
	case (char)0x628:
	case (char)0x62a:
	case (char)0x62b:
	case (char)0x62c:
	case (char)0x62d:
	case (char)0x62e:
	case (char)0x633:
	case (char)0x634:
	case (char)0x635:
	case (char)0x636:
	case (char)0x637:
	case (char)0x638:
	case (char)0x639:
	case (char)0x63a:
	case (char)0x641:
	case (char)0x642:
	case (char)0x644:
	case (char)0x645:
	case (char)0x646:
	case (char)0x647:
	case (char)0x686:
	case (char)0x6af:
	case (char)0x6a9:
	case (char)0x6cc:
		return false; 
	default:
		return true; 
	}
  }

}
