/*
 * Holds the transaction state for a POS Mate PIN pad. Each overloaded setReaderBean copies the
 * fields of one device response message into the shared bean. The other methods turn that state
 * back into the device's numeric string codes, kept in the private interfaces at the end. The
 * completion message stores the card checks that the signature decision reads; until it arrives
 * they stay "0" and no signature check is asked for. proICCData parses encrypted chip data from
 * two tags already held by the bean.
 */
package com.telmero.android.ddl.posMate;

import com.telmero.android.ddl.ICardReaderBean;
import com.telmero.android.ddl.impl.CardReaderBean;
import com.telmero.android.ddl.posMate.messages.Cmd12Lvl2Init;
import com.telmero.android.ddl.posMate.messages.Cmd15GetInfo;
import com.telmero.android.ddl.posMate.messages.Cmd42GetTxnAppData;
import com.telmero.android.ddl.posMate.messages.Cmd46GoOnLine;
import com.telmero.android.ddl.posMate.messages.Cmd47CompleteTxn;
import com.telmero.android.ddl.posMate.messages.Cmd52ProcessSwipedCard;
import com.telmero.android.ddl.posMate.messages.Cmd53GetSwipedTxnData;
import com.telmero.android.ddl.utils.PacketUtil;

/**
 * <code>POSMatePedBean</code>Represents POSMate.<br>
 * Each POS Mate specific message is translated to this class and used to perform the payment transaction. 
 *
 */
public class POSMatePedBean extends CardReaderBean{
	private static final int TOTAL_DISPLAYABLE_NUM = 12;
	/**
	 * Starts as "0" and is replaced by the completion message; only "1" lets iccSignature ask for
	 * a signature check.
	 */
	private String cardChecks = "0";
	
	@Override
	public void resetBean() {
		super.resetBean();
		// Every reset starts with fallback allowed and chip entry mode.
		setProcessType(ICardReaderBean.PROCESS_TYPE.FallbackAllowed);
		setPosEntryMode(ICardReaderBean.POS_ENTRY_MODE.ICC);
	}
	
	@Override
	protected int getTotalDisplaybleDigits() {
		return TOTAL_DISPLAYABLE_NUM ;
	}
	
	void setReaderBean(Cmd12Lvl2Init obj) {
		READ_CAPABILITY readerCap;
		// Capability codes map onto the shared enum; any code not listed, including null, becomes
		// MegOnly.
		if(M_READ_CAPABILITY.ChipContaclessAndMeg.equals(obj.getReaderCap())) {
			readerCap = ICardReaderBean.READ_CAPABILITY.ChipContaclessAndMeg;
		} else if (M_READ_CAPABILITY.ChipAndMeg.equals(obj.getReaderCap())) {
			readerCap = ICardReaderBean.READ_CAPABILITY.ChipAndMeg;
		} else if (M_READ_CAPABILITY.ChipOnly.equals(obj.getReaderCap())) {
			readerCap = ICardReaderBean.READ_CAPABILITY.ChipOnly;
		} else {
			readerCap = ICardReaderBean.READ_CAPABILITY.MegOnly;
		}
		setmReaderCapability(readerCap);
		setmSecureMode(obj.getSecureMode());
	}

	void setReaderBean(Cmd15GetInfo obj) {
		setSerialNum(obj.getSernum());
		setVersionNum(obj.getVerNum());
	}

	void setReaderBean(Cmd53GetSwipedTxnData obj) {
		setEncryptedCardTrack2(obj.getEncryptedTrack2());
		setDukptKeySerialNumCard(obj.getDUKPTKeySN());
		// The masked PAN is derived from the masked track 2 returned by the device.
		setMaskedPan(PacketUtil.getMaskedPANfromMaskedTrack2(obj.getMaksedTrack2()));
	}

	void setReaderBean(Cmd52ProcessSwipedCard obj) {
		setEntryType(ENTRY_TYPE.Swiped);
		setMaskedPan(PacketUtil.getMaskedPANfromMaskedTrack2(obj.getMaskedCardTrack2()));
		// Only the string "1" sets fallback; any other value, including null, clears it.
		setIccFallback("1".equals(obj.getIccFallback()));
		setEncryptedCardTrack2(obj.getEncryptedCardTrack2());
		setDukptKeySerialNumCard(obj.getDUKPTKeySN());
		setEncryptedPin(obj.getEncryptedPin());
		setKsnOrKeyIndPIN(obj.getDUKPTKeySN2());
	}

	void setReaderBean(Cmd42GetTxnAppData obj) {
		setApplicationId(obj.getAppId());
	}

	void setReaderBean(Cmd46GoOnLine obj) {
		// Marks the transaction as going online with an inserted card and keeps the PIN block with
		// its key serial number.
		setGoOnlineFlag(true);
		setEntryType(ENTRY_TYPE.Inserted);
		setApplicationId(obj.getAppId());
		setEncryptedPin(obj.getEncryptedPin());
		setKsnOrKeyIndPIN(obj.getDUKPTKeySN());
	}

	void setReaderBean(Cmd47CompleteTxn obj) {
		setEntryType(ENTRY_TYPE.Inserted);
		setCompleteTxnResult(obj.getCompleteTxnResult());
		cardChecks = obj.getCardChecks();
		// Completion codes "0" and "4" map to no action, "1" to advice, and "2" and "6" to
		// reversal; any other code leaves the previous completion action in place.
		if("0".equals(obj.getCompletionAction())
				|| "4".equals(obj.getCompletionAction())){
			setCompletionAction(COMPLETE_ACTION.No);
        }else if("1".equals(obj.getCompletionAction())){
        	setCompletionAction(COMPLETE_ACTION.Advice);
        }else if("2".equals(obj.getCompletionAction())
        		|| "6".equals(obj.getCompletionAction() )) {
        	setCompletionAction(COMPLETE_ACTION.Reversal);
        }
	}

	/**
	 * The code depends on whether the PIN comes from the server and whether online PIN is set.
	 * Server with online PIN gives "4", server without it gives "0", no server with online PIN
	 * gives "0", and neither gives "1".
	 */
	String getConstraintChecks(boolean isGetPinFromServer) {
		if(isGetPinFromServer) {
			if(isGetOnlinePin()) {
				return "4";
			} 
			return "0";
		} else {
			if(isGetOnlinePin()) {
				return "0";
			} 
			return "1";
		}
	}
	
	/**
	 * A server decline wins over referral; otherwise referral approval gives the referral code,
	 * and anything else gives approval.
	 */
	String getIssuerResponseStr(boolean isServerDecline) {
		if(isServerDecline) {
			return ISSUER_RESPONSE.Decline;
		}
		if(isReferralApproval()) {
			return ISSUER_RESPONSE.Referal;
		}
		return ISSUER_RESPONSE.Approval; 
	}
	
	String getIccProcResultStr() {
		if(isServerDecline()) {
			return ICC_TXN_RESULT.UnableGoOnline;
		}
		return ICC_TXN_RESULT.SuccessAuth;
	}
	
	String getIccAttdAction() {
		// Referral is asked for only when the bean is marked for referral approval and the
		// completion result is not already an approved or declined referral.
		if(isReferralApproval() 
				&& !ICardReaderBean.COMPLETE_TXN_RESULT.ApprovedRefer.equals(getCompleteTxnResult())
				&& !ICardReaderBean.COMPLETE_TXN_RESULT.DeclinedRefer.equals(getCompleteTxnResult()) ){
			return ICC_ATTENDANT_ACTION.Referral;
		}
		
		// Passing null makes iccSignature skip its attendant-code check.
		if(iccSignature(null)) {
			return ICC_ATTENDANT_ACTION.SignautreCheck;
		}
		return ICC_ATTENDANT_ACTION.NoAction;
	}
	
	/**
	 * Swiped results "4" and "5", and inserted results "2" and "1", select the second and third
	 * timeouts; any other result, including null, gives 0.
	 */
	long getProcResultTimeout(String procResult, boolean isSwipeTxn) {
		if(isSwipeTxn) {
			if("4".equals(procResult)) {
				return getTimeout2();
			} else if("5".equals(procResult)) {
				return getTimeout3();
			}
		} else {
			if("2".equals(procResult)) {
				return getTimeout2();
			} else if("1".equals(procResult)) {
				return getTimeout3();
			}
		}
		return 0;
	}
	
	boolean iccSignature(String iccAtd) {
		// Attendant code "2" suppresses the signature; otherwise a signature is needed when card
		// checks are "1" and the signature check flag is still false.
		if(iccAtd !=null && "2".equals(iccAtd)) {
			return false;
		}
		if("1".equals(cardChecks) && !isSignatureCheck()) {
			return true;
		}
		return false;
	}
	
	void proICCData() {
		// Tag D800 holds the length as hex-encoded ASCII digits; D700 holds the encrypted data
		// with a 0x1F byte between the card data and the key serial number.
		int iccInfoLen = Integer.parseInt(PacketUtil.getAsciifromHexString(getTagData("D800")));
		String iccEncryInfoHexAscii = getTagData("D700");
		int separator = PacketUtil.matchByteInHex(iccEncryInfoHexAscii, (byte)0x1F);
		// A length above 9 is stored as track 2, otherwise as a card number; for example, a
		// decoded length of "12" stores track 2.
		if(iccInfoLen > 9) {
			setEncryptedCardTrack2(PacketUtil.getAsciifromHexString( iccEncryInfoHexAscii.substring(0,separator)));
		} else {
			setEncryptedCardNum(PacketUtil.getAsciifromHexString( iccEncryInfoHexAscii.substring(0,separator)));
		}
		// The +2 steps over the separator's two hex characters to reach the key serial number.
		setDukptKeySerialNumCard(PacketUtil.getAsciifromHexString( iccEncryInfoHexAscii.substring(separator+2)));
	}
	String getTimerStr(Integer maxPinTime) {
		// Integer division truncates before rounding, so 30000 gives "30" and 1500 gives "1".
		return  ""+Math.round(maxPinTime/1000);
	}
	
	String getProcessTypeStr() {
		// A null process type yields null; the default branch covers FallbackAllowed and any value
		// not listed.
		if(getProcessType()==null) {
			return null;
		}
		switch(getProcessType()) {
		case ICCOnly:
			return M_PROCESS_TYPE.ICCOnly;
		case SwipeOnly:
			return M_PROCESS_TYPE.SwipeOnly;
		case NoFallbackAllowed:
			return M_PROCESS_TYPE.NoFallbackAllowed;
		case LogonTxn:
			return M_PROCESS_TYPE.LogonTxn;
		case CardDetails:
			return M_PROCESS_TYPE.CardDetails;
		case ContactlessOnly:
			return M_PROCESS_TYPE.ContactlessOnly;
		case ContactlessFallback:
			return M_PROCESS_TYPE.ContactlessFallback;
		default:
			return M_PROCESS_TYPE.FallbackAllowed;
		}
	}
	
	String getPosEntryModeStr() {
		if(getPosEntryMode()==null) {
			return null;
		}
		// Every entry mode other than MAG is reported with the ICC code.
		if(getPosEntryMode() != ICardReaderBean.POS_ENTRY_MODE.MAG) {
			return M_POS_ENTRY_MODE.ICC;			
		} else {
			return M_POS_ENTRY_MODE.MAG;
		}
	}
	
	private interface M_PROCESS_TYPE {
		String ICCOnly = "0";
		String SwipeOnly = "1";
		String FallbackAllowed = "2";
		String NoFallbackAllowed = "3";
		String LogonTxn = "4";
		String CardDetails = "5";
		String ContactlessOnly = "6";
		String ContactlessFallback = "7";
	}
	private interface M_READ_CAPABILITY {
		String ChipContaclessAndMeg = "04";
		String ChipAndMeg = "03";
		String ChipOnly = "01";
	}
	private interface M_POS_ENTRY_MODE {
		String MAG = "02";
		String ICC = "05";
	}
	private interface ISSUER_RESPONSE {
		String Approval = "1";
		String Decline = "2";
		String Referal = "3";
	}
	private interface ICC_TXN_RESULT {
		String UnableGoOnline = "0";
		String FailedRespAuth = "1";
		String SuccessAuth = "2";
		String FailedEFT = "5";
		String SuccessEFT = "6";
	}
	private interface ICC_ATTENDANT_ACTION {
		String NoAction = "0";
		String SignautreCheck = "1";
		String Referral = "2";
	}
}
