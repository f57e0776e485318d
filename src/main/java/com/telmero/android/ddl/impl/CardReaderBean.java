package com.telmero.android.ddl.impl;

import com.telmero.android.ddl.ICardReaderBean;
import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public abstract class CardReaderBean implements ICardReaderBean
{
	private String	serialNum;

	private String	versionNum;
	private String	randomNum1;
	private String	authCode1;

	private String	randomNum2;
	private String	authCode2;
	private String	KCVData;
	private String	prompt;

	private String	keyInDataLength;

	private String	keyInData;
	private String	timeout1;

	private String	timeout2;
	private String	timeout3;

	private String	acquirerId;
	private String	acqTerminalId;

	private String	acqMerchantId;
	// app state related fields
	private String	lastRRN;

	// process related fields input
	private PROCESS_TYPE		processType;
	private POS_ENTRY_MODE		posEntryMode;
	private boolean				iccFallback;
	private Double				txnTotalAmount;
	private Double				cashBackAmount;
	private ENTRY_TYPE			entryType;
	private String				operatorPin;
	private String				merchantName;

	private String				merchantLanguage;

	private String				referralAuthCode;

	// input emv related
	private String				appVersionNum;

	private String				applicationId;

	private String				currencyCode;
	private String				currencyExponent;

	private String				txnCode;
	private Boolean				forceOnline;

	private String				tag91;
	private String				targetPercentage;

	private String				maxTargetPercentage;

	// pin
	private String				pinWKey;
	private boolean				getOnlinePin;

	private HashMap<String, String>	tagData	= new HashMap<String, String>();

	// stmp data
	// output data swiped txn specific
	private String						maskedPan;
	private String						encryptedCardTrack2;

	// input smp related
	private READ_CAPABILITY							mReaderCapability;

	// input smp related
	private String				mSecureMode;

	private String				dukptKeySerialNumCard;
	private ICardReaderBean.PROC_TRAN_RESULT		procTxnRespResult;

	private ICardReaderBean.COMPLETE_TXN_RESULT		completeTxnResult;

	private ICardReaderBean.COMPLETE_ACTION			completionAction;
	// input emv related
	private String				terminalType;

	private String				countryCode;
	private String				terminalCap;

	private String				additionalTerminalCap;
	private String				mcc;

	private String				txnCatCode;

	private String	encryptedPin;
	private String	ksnOrKeyIndPIN;
	private String	floorLimit;
	private String	ddol;
	private String	tdol;

	private boolean	goOnlineFlag	= false;

	private String	encryptedCardNum;
	private String	hostRespCode;
	private ICardReaderBean.PROC_TRAN_RESPONSE_ACTION procTxnRespAction;
	private String tacDefault;
	private String tacDenial;
	private String tacOnline;
	private String issuerScript;
	private String terminalRiskManagementData;
	private String thresholdValueUsed;
	
	/**
	 * String result codes returned by getSwipedProcResult. Callers compare against these values,
	 * so they must stay distinct.
	 */
	protected interface SWIPED_TXN_RESULT
	{
		public static final String TxnCompleted		= "0";
		public static final String TxnDeclined		= "1";
		public static final String TxnCancelled		= "2";
		public static final String TxnVoid			= "3";
		public static final String Referral			= "4";
		public static final String SignautreCheck	= "5";
	}

	/**
	 * resetBean is not final. A subclass override runs here, before the subclass's own field
	 * initialisers have run.
	 */
	public CardReaderBean()
	{
		resetBean();
	}

	/**
	 * Returns the bean to per-transaction defaults. serialNum, versionNum, randomNum1 and lastRRN
	 * are not touched, so they carry over across resets.
	 */
	public void resetBean()
	{
		// stmp data
		timeout1 = "30000";
		// The timeouts are restored as numeric strings, because the getTimeout methods parse them
		// back with Integer.parseInt.
		timeout2 = "500000";
		timeout3 = "60000";

		authCode1 = null;
		randomNum2 = null;
		authCode2 = null;
		KCVData = null;
		prompt = null;
		keyInDataLength = null;
		keyInData = null;

		// block- input
		// general block
		entryType = null;

		referralAuthCode = null;

		// output block
		maskedPan = null;
		encryptedCardTrack2 = null;
		dukptKeySerialNumCard = null;
		pinWKey = null;
		getOnlinePin = false;
		txnTotalAmount = null;
		cashBackAmount = null;
		iccFallback = false;

		encryptedPin = null;
		ksnOrKeyIndPIN = null;

		applicationId = null;
		txnCode = null;

		acquirerId = null;
		acqTerminalId = null;
		acqMerchantId = null;
		appVersionNum = null;
		tacDefault = null;
		tacDenial = null;
		tacOnline = null;

		terminalRiskManagementData = null;
		// forceOnline is a Boolean, so after reset it is null, which is distinct from false.
		// goOnlineFlag below is a primitive and resets to false.
		forceOnline = null;
		targetPercentage = null;
		maxTargetPercentage = null;
		thresholdValueUsed = null;
		floorLimit = null;
		tdol = null;
		ddol = null;
		goOnlineFlag = false;
		encryptedCardNum = null;
		// A new map is assigned rather than the old one cleared, so a map handed in through
		// setTagData is left unchanged by a reset.
		tagData = new HashMap<String, String>();
		tag91 = null;
		issuerScript = null;
		hostRespCode = null;
		procTxnRespAction = null;
		procTxnRespResult = null;
		completeTxnResult = null;
		completionAction = null;

		// terminaldata
		terminalType = null;
		countryCode = null;
		terminalCap = null;
		additionalTerminalCap = null;
		currencyCode = null;
		currencyExponent = null;
		mcc = null;
		merchantName = null;
		merchantLanguage = null;
		txnCatCode = null;
		operatorPin = null;

		// smp data
		mReaderCapability = null;
		mSecureMode = null;
		processType = null;
		posEntryMode = null;
	}

	/**
	 * Enum identity comparison, so a null procTxnRespResult simply yields false.
	 */
	public final boolean isServerDecline()
	{
		return (PROC_TRAN_RESULT.DECLINED_BY_SERVER == procTxnRespResult);
	}

	public final boolean isReferralApproval()
	{
		return (PROC_TRAN_RESULT.REFER_2_CARDISSUER == procTxnRespResult);
	}

	public final boolean isSignatureCheck()
	{
		return(PROC_TRAN_RESPONSE_ACTION.GET_SIGNATURE == procTxnRespAction);
	}

	/**
	 * Precedence is exception, then referral, then signature, then server decline. A referral
	 * result with a GET_SIGNATURE action therefore reports Referral. A null result and a null
	 * action both fall through to TxnCompleted.
	 */
	public final String getSwipedProcResult(final boolean _hasException)
	{
		String reply = SWIPED_TXN_RESULT.TxnCompleted;

		if (_hasException)
		{
			reply = SWIPED_TXN_RESULT.TxnDeclined;
		}
		else
		{
			if (isReferralApproval())
			{
				reply = SWIPED_TXN_RESULT.Referral;
			}
			else if (isSignatureCheck())
			{
				reply = SWIPED_TXN_RESULT.SignautreCheck;
			}
			else if (isServerDecline())
			{
				reply = SWIPED_TXN_RESULT.TxnDeclined;
			}
			else
			{
				reply = SWIPED_TXN_RESULT.TxnCompleted;
			}

		}

		return reply;
	}

	/**
	 * Sets the result and the action together, so a decline always carries a Reversal completion
	 * action.
	 */
	public final void prepareCompleteTxnDecline()
	{
		setCompleteTxnResult(ICardReaderBean.COMPLETE_TXN_RESULT.Declined);
		setCompletionAction(ICardReaderBean.COMPLETE_ACTION.Reversal);
	}

	/**
	 * The loop runs over iccTagValues, so iccTagData must be at least as long or an
	 * ArrayIndexOutOfBoundsException is thrown. A repeated tag keeps the last value given.
	 */
	public final void addTagData(final String[] iccTagData, final String[] iccTagValues)
	{
		for (int i = 0; i < iccTagValues.length; i++)
		{
			// Entries whose tag name PacketUtil.isEmpty reports as empty are dropped along with
			// their value.
			if (!PacketUtil.isEmpty(iccTagData[i]))
			{
				tagData.put(iccTagData[i], iccTagValues[i]);
			}
		}
	}

	/**
	 * The amount is checked before it is stored, so a rejected amount leaves the previous
	 * txnTotalAmount in place. setCurrencyExponent must be called first. A null or non-numeric
	 * exponent makes Integer.parseInt throw NumberFormatException, not CardReaderException.
	 */
	public final void setTxnTotalAmount(final Double txnTotalAmount) throws CardReaderException
	{
		//Check if number of digits after decimal is less than or equal to currency exponent
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		// Without grouping, 12345.6 formats as "12345.6" rather than "12,345.6", so only the
		// fraction part is split off.
		nf.setGroupingUsed(false);
		String amountString = nf.format(txnTotalAmount);
		// split takes a regex, so the dot is escaped. A whole amount such as 12.0 formats as "12"
		// and gives one part, which always passes this check.
		String amountPart[] = amountString.split("\\.");
		
		int numberOfDecimals = Integer.parseInt(getCurrencyExponent());

		// With exponent 2, the amount 12.345 gives fraction "345" of length 3 > 2 and is rejected,
		// while 12.3 gives "3" and is accepted.
		if (amountPart.length > 1 && amountPart[1].length() > numberOfDecimals)
		{
			throw new CardReaderException(CardReaderException.ERROR_CODE.TXN_AMOUNT_ERROR);
		}

		// BigDecimal(double) holds the exact binary value. setScale then pads or rounds it to the
		// exponent, so 12.3 with exponent 2 becomes "12.30".
		BigDecimal b = new BigDecimal(txnTotalAmount);
		amountString = b.setScale(numberOfDecimals, RoundingMode.HALF_UP).toString();
		
		// The length counts the decimal point and any minus sign. "12.30" is 5 characters,
		// "-12.30" is 6, and with exponent 0 "12" is 2.
		if (amountString.length() > getTotalDisplaybleDigits())
		{
			throw new CardReaderException(CardReaderException.ERROR_CODE.TXN_AMOUNT_ERROR);
		}
		// The original Double is stored, not the scaled string built above.
		this.txnTotalAmount = txnTotalAmount;
	}

	/**
	 * @return the timeout1
	 */
	public final Integer getTimeout1()
	{
		// Throws NumberFormatException if setTimeout1 stored a non-numeric string. The setter does
		// not check its input.
		return Integer.parseInt(timeout1);
	}

	/**
	 * @return the timeout2
	 */
	public final Integer getTimeout2()
	{
		// Throws NumberFormatException if setTimeout2 stored a non-numeric string.
		return Integer.parseInt(timeout2);
	}

	/**
	 * @return the timeout3
	 */
	public final Integer getTimeout3()
	{
		// Throws NumberFormatException if setTimeout3 stored a non-numeric string.
		return Integer.parseInt(timeout3);
	}

	/**
	 * @return the serialNum
	 */
	public final String getSerialNum()
	{
		return serialNum;
	}

	/**
	 * @param serialNum
	 *            the serialNum to set
	 */
	public final void setSerialNum(final String serialNum)
	{
		this.serialNum = serialNum;
	}

	/**
	 * @return the versionNum
	 */
	public final String getVersionNum()
	{
		return versionNum;
	}

	/**
	 * @param versionNum
	 *            the versionNum to set
	 */
	public final void setVersionNum(final String versionNum)
	{
		this.versionNum = versionNum;
	}

	/**
	 * @return the randomNum1
	 */
	public final String getRandomNum1()
	{
		return randomNum1;
	}

	/**
	 * @param randomNum1
	 *            the randomNum1 to set
	 */
	public final void setRandomNum1(final String randomNum1)
	{
		this.randomNum1 = randomNum1;
	}

	/**
	 * @return the authCode1
	 */
	public final String getAuthCode1()
	{
		return authCode1;
	}

	/**
	 * @param authCode1
	 *            the authCode1 to set
	 */
	public final void setAuthCode1(final String authCode1)
	{
		this.authCode1 = authCode1;
	}

	/**
	 * @return the randomNum2
	 */
	public final String getRandomNum2()
	{
		return randomNum2;
	}

	/**
	 * @param randomNum2
	 *            the randomNum2 to set
	 */
	public final void setRandomNum2(final String randomNum2)
	{
		this.randomNum2 = randomNum2;
	}

	/**
	 * @return the authCode2
	 */
	public final String getAuthCode2()
	{
		return authCode2;
	}

	/**
	 * @param authCode2
	 *            the authCode2 to set
	 */
	public final void setAuthCode2(final String authCode2)
	{
		this.authCode2 = authCode2;
	}

	/**
	 * @return the kCVData
	 */
	public final String getKCVData()
	{
		return KCVData;
	}

	/**
	 * @param kCVData
	 *            the kCVData to set
	 */
	public final void setKCVData(final String kCVData)
	{
		KCVData = kCVData;
	}

	/**
	 * @return the prompt
	 */
	public final String getPrompt()
	{
		return prompt;
	}

	/**
	 * @param prompt
	 *            the prompt to set
	 */
	public final void setPrompt(final String prompt)
	{
		this.prompt = prompt;
	}

	/**
	 * @return the keyInDataLength
	 */
	public final String getKeyInDataLength()
	{
		return keyInDataLength;
	}

	/**
	 * @param keyInDataLength
	 *            the keyInDataLength to set
	 */
	public final void setKeyInDataLength(final String keyInDataLength)
	{
		this.keyInDataLength = keyInDataLength;
	}

	/**
	 * @return the keyInData
	 */
	public final String getKeyInData()
	{
		return keyInData;
	}

	/**
	 * @param keyInData
	 *            the keyInData to set
	 */
	public final void setKeyInData(final String keyInData)
	{
		this.keyInData = keyInData;
	}

	/**
	 * @return the acquirerId
	 */
	public final String getAcquirerId()
	{
		return acquirerId;
	}

	/**
	 * @param acquirerId
	 *            the acquirerId to set
	 */
	public final void setAcquirerId(final String acquirerId)
	{
		this.acquirerId = acquirerId;
	}

	/**
	 * @return the acqTerminalId
	 */
	public final String getAcqTerminalId()
	{
		return acqTerminalId;
	}

	/**
	 * @param acqTerminalId
	 *            the acqTerminalId to set
	 */
	public final void setAcqTerminalId(final String acqTerminalId)
	{
		this.acqTerminalId = acqTerminalId;
	}

	/**
	 * @return the acqMerchantId
	 */
	public final String getAcqMerchantId()
	{
		return acqMerchantId;
	}

	/**
	 * @param acqMerchantId
	 *            the acqMerchantId to set
	 */
	public final void setAcqMerchantId(final String acqMerchantId)
	{
		this.acqMerchantId = acqMerchantId;
	}

	/**
	 * @return the processType
	 */
	public final PROCESS_TYPE getProcessType()
	{
		return processType;
	}

	/**
	 * @param processType
	 *            the processType to set
	 */
	public final void setProcessType(final PROCESS_TYPE processType)
	{
		this.processType = processType;
	}

	/**
	 * @return the posEntryMode
	 */
	public final POS_ENTRY_MODE getPosEntryMode()
	{
		return posEntryMode;
	}

	/**
	 * @param posEntryMode
	 *            the posEntryMode to set
	 */
	public final void setPosEntryMode(final POS_ENTRY_MODE posEntryMode)
	{
		this.posEntryMode = posEntryMode;
	}

	/**
	 * @return the entryType
	 */
	public final ENTRY_TYPE getEntryType()
	{
		return entryType;
	}

	/**
	 * @param entryType
	 *            the entryType to set
	 */
	public final void setEntryType(final ENTRY_TYPE entryType)
	{
		this.entryType = entryType;
	}

	/**
	 * @return the iccFallback
	 */
	public final boolean isIccFallback()
	{
		return iccFallback;
	}

	/**
	 * @param iccFallback
	 *            the iccFallback to set
	 */
	public final void setIccFallback(final boolean iccFallback)
	{
		this.iccFallback = iccFallback;
	}

	/**
	 * @return the maskedPan
	 */
	public final String getMaskedPan()
	{
		return maskedPan;
	}

	/**
	 * @param maskedPan
	 *            the maskedPan to set
	 */
	public final void setMaskedPan(final String maskedPan)
	{
		this.maskedPan = maskedPan;
	}

	/**
	 * @return the encryptedCardTrack2
	 */
	public final String getEncryptedCardTrack2()
	{
		return encryptedCardTrack2;
	}

	/**
	 * @param encryptedCardTrack2
	 *            the encryptedCardTrack2 to set
	 */
	public final void setEncryptedCardTrack2(final String encryptedCardTrack2)
	{
		this.encryptedCardTrack2 = encryptedCardTrack2;
	}

	/**
	 * @return the dukptKeySerialNum
	 */
	public final String getDukptKeySerialNumCard()
	{
		return dukptKeySerialNumCard;
	}

	/**
	 * @param dukptKeySerialNum
	 *            the dukptKeySerialNum to set
	 */
	public final void setDukptKeySerialNumCard(final String dukptKeySerialNum)
	{
		this.dukptKeySerialNumCard = dukptKeySerialNum;
	}

	/**
	 * @return the encryptedPin
	 */
	public final String getEncryptedPin()
	{
		return encryptedPin;
	}

	/**
	 * @param encryptedPin
	 *            the encryptedPin to set
	 */
	public final void setEncryptedPin(final String encryptedPin)
	{
		this.encryptedPin = encryptedPin;
	}

	/**
	 * @return the pinWKey
	 */
	public final String getPinWKey()
	{
		return pinWKey;
	}

	/**
	 * @param pinWKey
	 *            the pinWKey to set
	 */
	public final void setPinWKey(final String pinWKey)
	{
		this.pinWKey = pinWKey;
	}

	/**
	 * @return the ksnOrKeyIndPIN
	 */
	public final String getKsnOrKeyIndPIN()
	{
		return ksnOrKeyIndPIN;
	}

	/**
	 * @param ksnOrKeyIndPIN
	 *            the ksnOrKeyIndPIN to set
	 */
	public final void setKsnOrKeyIndPIN(final String ksnOrKeyIndPIN)
	{
		this.ksnOrKeyIndPIN = ksnOrKeyIndPIN;
	}

	/**
	 * @return the getOnlinePin
	 */
	public final boolean isGetOnlinePin()
	{
		return getOnlinePin;
	}

	/**
	 * @param getOnlinePin
	 *            the getOnlinePin to set
	 */
	public final void setGetOnlinePin(final boolean getOnlinePin)
	{
		this.getOnlinePin = getOnlinePin;
	}

	/**
	 * @return the cashBackAmount
	 */
	public final Double getCashBackAmount()
	{
		return cashBackAmount;
	}

	/**
	 * @param cashBackAmount
	 *            the cashBackAmount to set
	 */
	public final void setCashBackAmount(final Double cashBackAmount)
	{
		this.cashBackAmount = cashBackAmount;
	}

	/**
	 * @return the referralAuthCode
	 */
	public final String getReferralAuthCode()
	{
		return referralAuthCode;
	}

	/**
	 * @param authCode
	 *            the referralAuthCode to set
	 */
	public final void setReferralAuthCode(final String authCode)
	{
		this.referralAuthCode = authCode;
	}

	/**
	 * @return the txnCode
	 */
	public final String getTxnCode()
	{
		return txnCode;
	}

	/**
	 * @param txnCode
	 *            the txnCode to set
	 */
	public final void setTxnCode(final String txnCode)
	{
		this.txnCode = txnCode;
	}

	/**
	 * @return the applicationId
	 */
	public final String getApplicationId()
	{
		return applicationId;
	}

	/**
	 * @param applicationId
	 *            the applicationId to set
	 */
	public final void setApplicationId(final String applicationId)
	{
		this.applicationId = applicationId;
	}

	/**
	 * @return the appVersionNum
	 */
	public final String getAppVersionNum()
	{
		return appVersionNum;
	}

	/**
	 * @param appVersionNum
	 *            the appVersionNum to set
	 */
	public final void setAppVersionNum(final String appVersionNum)
	{
		this.appVersionNum = appVersionNum;
	}

	/**
	 * @return the tacDefault
	 */
	public final String getTacDefault()
	{
		return tacDefault;
	}

	/**
	 * @param tacDefault
	 *            the tacDefault to set
	 */
	public final void setTacDefault(final String tacDefault)
	{
		this.tacDefault = tacDefault;
	}

	/**
	 * @return the tacDenial
	 */
	public final String getTacDenial()
	{
		return tacDenial;
	}

	/**
	 * @param tacDenial
	 *            the tacDenial to set
	 */
	public final void setTacDenial(final String tacDenial)
	{
		this.tacDenial = tacDenial;
	}

	/**
	 * @return the tacOnline
	 */
	public final String getTacOnline()
	{
		return tacOnline;
	}

	/**
	 * @param tacOnline
	 *            the tacOnline to set
	 */
	public final void setTacOnline(final String tacOnline)
	{
		this.tacOnline = tacOnline;
	}

	/**
	 * @return the terminalRiskManagementData
	 */
	public final String getTerminalRiskManagementData()
	{
		return terminalRiskManagementData;
	}

	/**
	 * @param terminalRiskManagementData
	 *            the terminalRiskManagementData to set
	 */
	public final void setTerminalRiskManagementData(final String terminalRiskManagementData)
	{
		this.terminalRiskManagementData = terminalRiskManagementData;
	}

	/**
	 * @return the forceOnline
	 */
	public final Boolean getForceOnline()
	{
		return forceOnline;
	}

	/**
	 * @param forceOnline
	 *            the forceOnline to set
	 */
	public final void setForceOnline(final Boolean forceOnline)
	{
		this.forceOnline = forceOnline;
	}

	/**
	 * @return the targetPercentage
	 */
	public final String getTargetPercentage()
	{
		return targetPercentage;
	}

	/**
	 * @param targetPercentage
	 *            the targetPercentage to set
	 */
	public final void setTargetPercentage(final String targetPercentage)
	{
		this.targetPercentage = targetPercentage;
	}

	/**
	 * @return the maxTargetPercentage
	 */
	public final String getMaxTargetPercentage()
	{
		return maxTargetPercentage;
	}

	/**
	 * @param maxTargetPercentage
	 *            the maxTargetPercentage to set
	 */
	public final void setMaxTargetPercentage(final String maxTargetPercentage)
	{
		this.maxTargetPercentage = maxTargetPercentage;
	}

	/**
	 * @return the thresholdValueUsed
	 */
	public final String getThresholdValueUsed()
	{
		return thresholdValueUsed;
	}

	/**
	 * @param thresholdValueUsed
	 *            the thresholdValueUsed to set
	 */
	public final void setThresholdValueUsed(final String thresholdValueUsed)
	{
		this.thresholdValueUsed = thresholdValueUsed;
	}

	/**
	 * @return the floorLimit
	 */
	public final String getFloorLimit()
	{
		return floorLimit;
	}

	/**
	 * @param floorLimit
	 *            the floorLimit to set
	 */
	public final void setFloorLimit(final String floorLimit)
	{
		this.floorLimit = floorLimit;
	}

	/**
	 * @return the tdol
	 */
	public final String getTdol()
	{
		return tdol;
	}

	/**
	 * @param tdol
	 *            the tdol to set
	 */
	public final void setTdol(final String tdol)
	{
		this.tdol = tdol;
	}

	/**
	 * @return the ddol
	 */
	public final String getDdol()
	{
		return ddol;
	}

	/**
	 * @param ddol
	 *            the ddol to set
	 */
	public final void setDdol(final String ddol)
	{
		this.ddol = ddol;
	}

	/**
	 * @return the goOnlineFlag
	 */
	public final boolean isGoOnlineFlag()
	{
		return goOnlineFlag;
	}

	/**
	 * @param goOnlineFlag
	 *            the goOnlineFlag to set
	 */
	public final void setGoOnlineFlag(final boolean goOnlineFlag)
	{
		this.goOnlineFlag = goOnlineFlag;
	}

	/**
	 * @return the encryptedCardNum
	 */
	public final String getEncryptedCardNum()
	{
		return encryptedCardNum;
	}

	/**
	 * @param encryptedCardNum
	 *            the encryptedCardNum to set
	 */
	public final void setEncryptedCardNum(final String encryptedCardNum)
	{
		this.encryptedCardNum = encryptedCardNum;
	}

	/**
	 * @return the tag91
	 */
	public final String getTag91()
	{
		return tag91;
	}

	/**
	 * @param tag91
	 *            the tag91 to set
	 */
	public final void setTag91(final String tag91)
	{
		this.tag91 = tag91;
	}

	/**
	 * @return the issuerScript
	 */
	public final String getIssuerScript()
	{
		return issuerScript;
	}

	/**
	 * @param issuerScript
	 *            the issuerScript to set
	 */
	public final void setIssuerScript(final String issuerScript)
	{
		this.issuerScript = issuerScript;
	}

	/**
	 * @return the hostRespCode
	 */
	public final String getHostRespCode()
	{
		return hostRespCode;
	}

	/**
	 * @param hostRespCode
	 *            the hostRespCode to set
	 */
	public final void setHostRespCode(final String hostRespCode)
	{
		this.hostRespCode = hostRespCode;
	}

	/**
	 * @return the procTxnRespAction
	 */
	public final PROC_TRAN_RESPONSE_ACTION getProcTxnRespAction()
	{
		return procTxnRespAction;
	}

	/**
	 * @param procTxnRespAction
	 *            the procTxnRespAction to set
	 */
	public final void setProcTxnRespAction(final PROC_TRAN_RESPONSE_ACTION procTxnRespAction)
	{
		this.procTxnRespAction = procTxnRespAction;
	}

	/**
	 * @return the procTxnRespResult
	 */
	public final PROC_TRAN_RESULT getProcTxnRespResult()
	{
		return procTxnRespResult;
	}

	/**
	 * @param procTxnRespResult
	 *            the procTxnRespResult to set
	 */
	public final void setProcTxnRespResult(final PROC_TRAN_RESULT procTxnRespResult)
	{
		this.procTxnRespResult = procTxnRespResult;
	}

	/**
	 * @return the completeTxnResult
	 */
	public final COMPLETE_TXN_RESULT getCompleteTxnResult()
	{
		return completeTxnResult;
	}

	/**
	 * @param completeTxnResult
	 *            the completeTxnResult to set
	 */
	public final void setCompleteTxnResult(final COMPLETE_TXN_RESULT completeTxnResult)
	{
		this.completeTxnResult = completeTxnResult;
	}

	/**
	 * @return the completionAction
	 */
	public final COMPLETE_ACTION getCompletionAction()
	{
		return completionAction;
	}

	/**
	 * @param completionAction
	 *            the completionAction to set
	 */
	public final void setCompletionAction(final COMPLETE_ACTION completionAction)
	{
		this.completionAction = completionAction;
	}

	/**
	 * @return the terminalType
	 */
	public final String getTerminalType()
	{
		return terminalType;
	}

	/**
	 * @param terminalType
	 *            the terminalType to set
	 */
	public final void setTerminalType(final String terminalType)
	{
		this.terminalType = terminalType;
	}

	/**
	 * @return the countryCode
	 */
	public final String getCountryCode()
	{
		return countryCode;
	}

	/**
	 * @param countryCode
	 *            the countryCode to set
	 */
	public final void setCountryCode(final String countryCode)
	{
		this.countryCode = countryCode;
	}

	/**
	 * @return the terminalCap
	 */
	public final String getTerminalCap()
	{
		return terminalCap;
	}

	/**
	 * @param terminalCap
	 *            the terminalCap to set
	 */
	public final void setTerminalCap(final String terminalCap)
	{
		this.terminalCap = terminalCap;
	}

	/**
	 * @return the additionalTerminalCap
	 */
	public final String getAdditionalTerminalCap()
	{
		return additionalTerminalCap;
	}

	/**
	 * @param additionalTerminalCap
	 *            the additionalTerminalCap to set
	 */
	public final void setAdditionalTerminalCap(final String additionalTerminalCap)
	{
		this.additionalTerminalCap = additionalTerminalCap;
	}

	/**
	 * @return the currencyCode
	 */
	public final String getCurrencyCode()
	{
		return currencyCode;
	}

	/**
	 * @param currencyCode
	 *            the currencyCode to set
	 */
	public final void setCurrencyCode(final String currencyCode)
	{
		this.currencyCode = currencyCode;
	}

	/**
	 * @return the currencyExponent
	 */
	public final String getCurrencyExponent()
	{
		return currencyExponent;
	}

	/**
	 * @param currencyExponent
	 *            the currencyExponent to set
	 */
	public final void setCurrencyExponent(final String currencyExponent)
	{
		// Must hold a decimal integer string before setTxnTotalAmount is called, because that
		// method parses it as the number of fraction digits allowed.
		this.currencyExponent = currencyExponent;
	}

	/**
	 * @return the mcc
	 */
	public final String getMcc()
	{
		return mcc;
	}

	/**
	 * @param mcc
	 *            the mcc to set
	 */
	public final void setMcc(final String mcc)
	{
		this.mcc = mcc;
	}

	/**
	 * @return the merchantName
	 */
	public final String getMerchantName()
	{
		return merchantName;
	}

	/**
	 * @param merchantName
	 *            the merchantName to set
	 */
	public final void setMerchantName(final String merchantName)
	{
		this.merchantName = merchantName;
	}

	/**
	 * @return the merchantLanguage
	 */
	public final String getMerchantLanguage()
	{
		return merchantLanguage;
	}

	/**
	 * @param merchantLanguage
	 *            the merchantLanguage to set
	 */
	public final void setMerchantLanguage(final String merchantLanguage)
	{
		this.merchantLanguage = merchantLanguage;
	}

	/**
	 * @return the txnCatCode
	 */
	public final String getTxnCatCode()
	{
		return txnCatCode;
	}

	/**
	 * @param txnCatCode
	 *            the txnCatCode to set
	 */
	public final void setTxnCatCode(final String txnCatCode)
	{
		this.txnCatCode = txnCatCode;
	}

	/**
	 * @return the readerCapability
	 */
	public final READ_CAPABILITY getmReaderCapability()
	{
		return mReaderCapability;
	}

	/**
	 * @param READER_CAPABILITY
	 *            the readerCapability to set
	 */
	public final void setmReaderCapability(final READ_CAPABILITY READER_CAPABILITY)
	{
		this.mReaderCapability = READER_CAPABILITY;
	}

	/**
	 * @return the secureMode
	 */
	public final String getmSecureMode()
	{
		return mSecureMode;
	}

	/**
	 * @param secureMode
	 *            the secureMode to set
	 */
	public final void setmSecureMode(final String secureMode)
	{
		this.mSecureMode = secureMode;
	}

	/**
	 * @return the operatorPin
	 */
	public final String getOperatorPin()
	{
		return operatorPin;
	}

	/**
	 * @param operatorPin
	 *            the operatorPin to set
	 */
	public final void setOperatorPin(final String operatorPin)
	{
		this.operatorPin = operatorPin;
	}

	/**
	 * @param tagId
	 *            the tag to look up
	 * @return the data stored for the tag
	 */
	public final String getTagData(final String tagId)
	{

		// Returns null both for a tag never added and for a tag stored with a null value.
		return tagData.get(tagId);
	}

	public final Double getTxnTotalAmount()
	{
		return txnTotalAmount;
	}

	/**
	 * Stored unchecked. A bad value only surfaces when getTimeout1 parses it.
	 */
	public final void setTimeout1(final String timeout1)
	{
		this.timeout1 = timeout1;
	}

	public final void setTimeout2(final String timeout2)
	{
		this.timeout2 = timeout2;
	}

	public final void setTimeout3(final String timeout3)
	{
		this.timeout3 = timeout3;
	}

	public final String getLastRRN()
	{
		return lastRRN;
	}

	public final void setLastRRN(final String rrn)
	{
		this.lastRRN = rrn;
	}

	/**
	 * The given map itself is kept, so later addTagData calls write into the caller's map. A null
	 * map makes later addTagData and getTagData calls throw NullPointerException, until resetBean
	 * replaces it.
	 */
	public void setTagData(final HashMap<String, String> tagData)
	{
		this.tagData = tagData;
	}

	/**
	 * Upper bound on the length of the scaled amount string in setTxnTotalAmount, including the
	 * decimal point and any sign.
	 */
	protected abstract int getTotalDisplaybleDigits();
}
