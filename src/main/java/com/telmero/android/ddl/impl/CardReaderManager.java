package com.telmero.android.ddl.impl;

import android.content.Context;

import com.telmero.android.ddl.ICardReader;
import com.telmero.android.ddl.ampped.AMPCardReader;
import com.telmero.android.ddl.amppos.AmpPosCardReader;
import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.minipos.MiniPosCardReader;
import com.telmero.android.ddl.noCardReader.NoCardReader;
import com.telmero.android.ddl.posMate.POSMateCardReader;

/**
 * Manage all the available {@link ICardReader} and respond to those requests for {@link ICardReader} objects.
 * <p>
 * All available CardReader devices are defined in {@link CardReaderDev}, by calling {@link #getCardReader(Context, CardReaderDev)} with a valid {@link CardReaderDev} device,
 * app developers can get a validated {@link ICardReader}. For all available {@link CardReaderDev}, please check its definition.
 *
 */
public class CardReaderManager {

	public static Context appContext;

	/**
	 * Get a valid {@link ICardReader}.
	 *
	 * If a validation fails, an exception will be thrown.
	 * @param context   App context that initialize the card reader. It is stored in {@link #appContext}.
	 * @param reader    Card reader device category, such as AMP3000.
	 * @return          a valid {@link ICardReader}. The returned object can be cast to its subtype, such as {@link AmpPosCardReader}.
	 * @throws          CardReaderException if the device category is not supported or the validation failed, an exception of {@link CardReaderException} will be thrown.
	 *                  please see exception code in {@link com.telmero.android.ddl.exceptions.CardReaderException.ERROR_CODE}
	 */
	public static ICardReader getCardReader(Context context, CardReaderDev reader) throws CardReaderException {
		// Stored before the device is built or validated, so it is replaced even when this call
		// later throws.
		appContext=context;

		// create the card reader based on its actual device type
		ICardReader mCardReader;
		// A null reader makes this switch throw NullPointerException, not CardReaderException.
		switch (reader) {
			case No:
				mCardReader = new NoCardReader();
				break;
			case POSMate:
				mCardReader = new POSMateCardReader();// POSMate card reader
				break;
			case MiniPos:
				mCardReader = new MiniPosCardReader();// MiniPos card reader
				break;
			case MiniPed20:
				mCardReader = new AMPCardReader(reader);// Audio card reader
				break;
			case AMP2K:
			case AMP3K:
				mCardReader = new AMPCardReader(reader);// Audio card reader
				break;

			// The boolean is false for the UART models and true for the Bluetooth models below.
			case AMP2000:
			case AMP3000:
				mCardReader = new AmpPosCardReader(reader, false);// UART card reader
				break;
			case AMP2000BT:
			case AMP3000BT:
				mCardReader = new AmpPosCardReader(reader, true);// Bluetooth card reader
				break;
			// Only reached by a CardReaderDev constant that has no case above; every current
			// constant has one.
			default:
				throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_INVALID_CONFIG);
		}
		
		// May throw CardReaderException; the reader is returned only if validation completes
		// without throwing.
		mCardReader.validate();// check the card reader with its config info
		
		return mCardReader;
	}
	
	/**
	 *
	 * The device type of card reader: no card reader, POSMate, MiniPos, UART port, Bluetooth and Audio.
	 *
	 */	
	public static enum CardReaderDev {
		/**
		 * The one-letter codes must stay unique, because getByCode returns the first match.
		 */
		No ("A",""), // no card reader
		POSMate("B","PosMate"), // POSMate card reader
		MiniPos("C",""),// MiniPos card reader
		MiniPed20("D","MiniPED20"), // Audio card reader
		AMP2K("E","MP2000-"), // Audio card reader
		AMP3K("F","AMP3S-"), // Audio card reader

		AMP2000("G",""), // card reader via UART
		AMP3000("H",""), // card reader via UART

		AMP2000BT("I","2"), // Bluetooth card reader
		AMP3000BT("J","NP"); // Bluetooth card reader

	    private String value;
	    private String deviceNamePrex;
	    CardReaderDev(String val, String deviceNamePrex) {
	        value = val;
	        this.deviceNamePrex = deviceNamePrex;
	    }
	    
	    /**
	     * provide the device indicator
	     * <p>
	     * <table border="1">
	     *   <tr><td>No card reader</td> <td width=10%></td>      <td>A</td></tr>
	     *   <tr><td>POSMate card reader</td>   <td width=10%></td> <td>B</td></tr>
	     *   <tr><td>MiniPos card reader</td>   <td width=10%></td> <td>C</td></tr>
	     *   <tr><td>Audio card reader </td>    <td width=10%></td> <td>D</td></tr>
	     *   <tr><td>Audio card reader</td>     <td width=10%></td> <td>E</td></tr>
	     *   <tr><td>Audio card reader</td>     <td width=10%></td> <td>F</td></tr>
	     *   <tr><td>UART card reader</td>      <td width=10%></td> <td>G</td></tr>
	     *   <tr><td>UART card reader </td>     <td width=10%></td> <td>H</td></tr>
	     *   <tr><td>Bluetooth card reader</td> <td width=10%></td> <td>I</td></tr>
	     *   <tr><td>Bluetooth card reader</td> <td width=10%></td> <td>J</td></tr>
	     * </table>
	     */
	    public String getValue() {
	        return value;
	    }
	    
	    /**
	     * Returns the constant name, such as "AMP3000BT", not the one-letter code from getValue().
	     */
	    public String toString() {
	        return this.name();
        }

	    public String getDeviceNamePrex() {
	        return deviceNamePrex;
        }

	    /**
	     * Trims, then needs exactly one character; null, blank, longer or unknown codes give null.
	     * " B " gives POSMate, but "b" gives null because matching is case-sensitive.
	     */
	    public static CardReaderDev getByCode(String code) {
	        if(code==null || code.trim().length()!=1) {
                return null;
            }
            code = code.trim();

	        for (CardReaderDev tmp : CardReaderDev.values()) {
	            if (tmp.value.equals(code)) {
	                return tmp;
                }
            }
            return null;
        }

	}
}
