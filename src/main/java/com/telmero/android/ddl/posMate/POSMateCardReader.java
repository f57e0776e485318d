/*
 * Runs a card transaction on a Bluetooth card reader by sending typed command packets over the
 * inherited channel and storing each parsed reply in the shared ped bean. preprocessTxn asks for
 * reader info, retrying once after a standby reset, and clears the bean. processTxn then sends
 * level 2 setup and a start command. It loops over messages the reader sends, answering each one
 * and calling the payment manager for host, start and signature steps, until a deadline runs out;
 * handled messages push that deadline forward. In every case processTxn ends by calling standBy,
 * which drains pending messages and puts the reader back to standby. Each reply echoes the first
 * character of the sequence of the message it answers.
 */
package com.telmero.android.ddl.posMate;

import android.util.Log;

import com.telmero.android.ddl.ICardReaderBean;
import com.telmero.android.ddl.IPaymentManager;
import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.exceptions.CardReaderException.ERROR_CODE;
import com.telmero.android.ddl.exceptions.PaymentAppException;
import com.telmero.android.ddl.impl.BlueToothChannelBase;
import com.telmero.android.ddl.impl.CardReaderBase;
import com.telmero.android.ddl.impl.CardReaderManager;
import com.telmero.android.ddl.posMate.messages.Cmd12Lvl2Init;
import com.telmero.android.ddl.posMate.messages.Cmd13StandBy;
import com.telmero.android.ddl.posMate.messages.Cmd15GetInfo;
import com.telmero.android.ddl.posMate.messages.Cmd41Startprogress;
import com.telmero.android.ddl.posMate.messages.Cmd42GetTxnAppData;
import com.telmero.android.ddl.posMate.messages.Cmd45ReferralPerformed;
import com.telmero.android.ddl.posMate.messages.Cmd46GoOnLine;
import com.telmero.android.ddl.posMate.messages.Cmd47CompleteTxn;
import com.telmero.android.ddl.posMate.messages.Cmd48TerminateTxn;
import com.telmero.android.ddl.posMate.messages.Cmd49StatusReport;
import com.telmero.android.ddl.posMate.messages.Cmd50GetCashbackAmt;
import com.telmero.android.ddl.posMate.messages.Cmd52ProcessSwipedCard;
import com.telmero.android.ddl.posMate.messages.Cmd53GetSwipedTxnData;
import com.telmero.android.ddl.posMate.messages.Cmd54SignatureVerified;
import com.telmero.android.ddl.posMate.messages.CmdSupplementary;
import com.telmero.android.ddl.posMate.messages.POSMateMsgBeanBase;
import com.telmero.android.ddl.utils.EnumTypeDDL;
import com.telmero.android.ddl.utils.PacketUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ties the generic reader base to a POSMate Bluetooth channel and a POSMatePedBean; the inherited
 * channel and ped fields set in the constructor are used by every method.
 */
public class POSMateCardReader extends CardReaderBase {
	private static final String TAG = "CardReaderBase";

	public POSMateCardReader() throws CardReaderException {
		super();
		// The channel is only created here; whether it is connected is checked later by validate.
		channel = new BlueToothChannelBase(CardReaderManager.CardReaderDev.POSMate);
		ped = new POSMatePedBean();
	}
	
	@Override
	public POSMatePedBean getCardTxnBean() {
		// The constructor assigns a POSMatePedBean to ped, so this cast holds as long as ped is
		// not replaced.
		return (POSMatePedBean)ped;
	}
	
	@Override
	public void validate() throws CardReaderException {
		// Fails fast with BT_CONNECT_FAILED when no channel exists or it is not connected, before
		// any packet is attempted.
		if (channel == null || ! channel.isConnected()) {
			throw new CardReaderException(ERROR_CODE.BT_CONNECT_FAILED);
		}
	}

	@Override
	public String promptGetData(String prompt, String keyDataLen) {
		return null;
	}

	@Override
	public void injectWK(char keyIndex, String key, String kcv, String authCode) throws CardReaderException {
	}

	@Override
	public void injectMK(char keyIndex, char keyType, String key, String kcv,
			String ksn, String authCode) throws CardReaderException {
	}

	@Override
	public void preprocessTxn() throws CardReaderException {
		// Holds the GetInfo reply from whichever attempt succeeds, so the single check after the
		// try/catch covers both paths.
		POSMateMsgBeanBase excuba = null;
		try {
			Log.v(TAG, "sending getInfo");
			boolean succ = channel.sendPacket(Cmd15GetInfo.getRequest((byte)'1'));
			if (!succ) {
				Log.v(TAG, "Sent failed");
				throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
			}
			
			Log.v(TAG, "Reading getInfo response");
			excuba = POSMateMsgBeanBase.parse(channel.receivePacket());
			if (excuba == null || !(excuba instanceof Cmd15GetInfo)) {
				Log.v(TAG, "Wrong response");
				throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
			}
		} catch (CardReaderException e) {
			Log.v(TAG, "Try to put into standBy");
			standBy();
			boolean succ = channel.sendPacket(Cmd15GetInfo.getRequest((byte)'1'));
			if (!succ) {
				throw new CardReaderException(ERROR_CODE.CARD_READER_INIT);
			}
			
			Log.v(TAG, "Reading getInfo response");
			excuba = POSMateMsgBeanBase.parse(channel.receivePacket());
		}
			
		
		// Only here is the success flag checked, so a first-attempt reply of the right type that
		// reports failure still ends in CARD_READER_INIT with no retry.
		if (excuba == null || !(excuba instanceof Cmd15GetInfo) || !((Cmd15GetInfo)excuba).isSuccessResponse()) {
			throw new CardReaderException(ERROR_CODE.CARD_READER_INIT);
		}
		// The bean is reset before the info reply is stored, so data left by an earlier
		// transaction does not survive into this one.
		getCardTxnBean().resetBean();
		getCardTxnBean().setReaderBean((Cmd15GetInfo)excuba);
	}

	@Override
	public void processTxn(IPaymentManager mgr) throws CardReaderException, PaymentAppException {
		try {
			String resHex;
			POSMateMsgBeanBase seuResponse = null;
			boolean succ;
			
			// Level 2 setup must succeed and be stored before the start command. After that the
			// reader drives the dialog and this loop only reacts to what it sends.
			procLevel2Init();
			procStartProcess();
			// The deadline begins at now plus timeout1. The loop keeps reading while the current
			// time is earlier than deadline + 1000 ms. For example, with timeout1 = 30000 the loop
			// reads for up to 31 seconds unless a handled message moves the deadline.
			long timerOut = new Date().getTime() + getCardTxnBean().getTimeout1();
			
			do {
				// A null read skips all handling and goes straight to the deadline check, so the
				// loop keeps polling the channel until time runs out.
				resHex = channel.receivePacket();
				if (resHex != null) {
					seuResponse = POSMateMsgBeanBase.parse(resHex);
					Log.v(TAG, "processTxn() " + seuResponse);
					// The reader asks for transaction parameters. Any payment manager failure is
					// held rather than thrown so the reply still goes out. If both the send and
					// the manager fail, the manager's exception is the one raised.
					if (seuResponse instanceof Cmd42GetTxnAppData) {
						getCardTxnBean().setReaderBean((Cmd42GetTxnAppData)seuResponse);
						
						
						PaymentAppException paymentAppException = null;
						try {
							mgr.doPayWSStartTxn();
						} catch (PaymentAppException e) {
							paymentAppException = e;
						}
						
						Log.v(TAG, "sending Cmd42GetTxnAppData reponse");
						// The timestamp is twelve digits, two each for year, month, day, hour,
						// minute and second.
						SimpleDateFormat formatter = new SimpleDateFormat ("yyMMddHHmmss");
						// Amounts are formatted with the currency exponent parsed by
						// Integer.parseInt. A non-numeric exponent throws NumberFormatException,
						// which the outer catch turns into CARD_READER_PED_ERROR.
						succ = channel.sendPacket(Cmd42GetTxnAppData.getRequest((byte)seuResponse.getSeq().charAt(0), 
								false,
								formatter.format(new Date()),
								getCardTxnBean().getTxnCode(),
								PacketUtil.getAmountLongString(getCardTxnBean().getTxnTotalAmount(), Integer.parseInt((getCardTxnBean().getCurrencyExponent()))),
								PacketUtil.getAmountLongString(getCardTxnBean().getCashBackAmount(), Integer.parseInt((getCardTxnBean().getCurrencyExponent()))),
								getCardTxnBean().getAcquirerId(),
								getCardTxnBean().getAcqTerminalId(),
								getCardTxnBean().getAcqMerchantId(),
								getCardTxnBean().getAppVersionNum(),
								getCardTxnBean().getTacDefault(),
								getCardTxnBean().getTacDenial(),
								getCardTxnBean().getTacOnline(),
								getCardTxnBean().getTerminalRiskManagementData(),
								getCardTxnBean().getForceOnline() ? "1" : "0",
								getCardTxnBean().getTargetPercentage(),
								getCardTxnBean().getMaxTargetPercentage(),
								getCardTxnBean().getThresholdValueUsed(),
								getCardTxnBean().getFloorLimit(),
								getCardTxnBean().getTdol(),
								getCardTxnBean().getDdol(),
								getCardTxnBean().getConstraintChecks(false),
								null
								));
						
						if (!succ) {
							Log.v(TAG, "Sent failed");
							if (paymentAppException == null) {
								throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
							}
						}
						if (paymentAppException != null) {
							throw paymentAppException;
						}
						
						// After parameters are sent, the reader gets timeout3 milliseconds from
						// now to send its next message.
						timerOut = new Date().getTime() + getCardTxnBean().getTimeout3();
						continue;
					} else if (seuResponse instanceof Cmd45ReferralPerformed) {
						// A declined referral also marks the completion action as Reversal. An
						// approved one records the referral auth code. A failed acknowledgement is
						// only logged and does not stop the loop.
						boolean success = ((Cmd45ReferralPerformed)seuResponse).isApproval();
						
						if (!success) {
							getCardTxnBean().setCompleteTxnResult(ICardReaderBean.COMPLETE_TXN_RESULT.DeclinedRefer);
							getCardTxnBean().setCompletionAction(ICardReaderBean.COMPLETE_ACTION.Reversal);
						} else {
							getCardTxnBean().setCompleteTxnResult(ICardReaderBean.COMPLETE_TXN_RESULT.ApprovedRefer);
							getCardTxnBean().setReferralAuthCode(((Cmd45ReferralPerformed)seuResponse).getReferralAuthCode());
						}
						
						Log.v(TAG, "sending Cmd45ReferralPerformed reponse");
						succ = channel.sendPacket(Cmd45ReferralPerformed.getRequest((byte)seuResponse.getSeq().charAt(0)));
						if (!succ) {
							Log.v(TAG, "Sent failed, trxn done");
						}
						
						timerOut = new Date().getTime() + getCardTxnBean().getTimeout3();
						continue;
					} else if (seuResponse instanceof Cmd46GoOnLine) {
						// Order matters here: the reader data is stored, then supplemental tags
						// are fetched, then the host is called. getFullSupplementalData replaces
						// this message's sequence with that of the supplemental reply, so the
						// reply below echoes the latest sequence.
						getCardTxnBean().setReaderBean((Cmd46GoOnLine)seuResponse);
						
						getFullSupplementalData(seuResponse);
						
						PaymentAppException paymentAppException = null;
						try {
							mgr.doPayWSProcessTxn();
						} catch (PaymentAppException e) {
							paymentAppException = e;
						}
						
						Log.v(TAG, "sending Cmd46GoOnLine reponse");
						// The processing result is read from the bean after doPayWSProcessTxn, so
						// it reflects the host outcome. getIssuerResponseStr is told whether the
						// host call failed.
						String procResult = getCardTxnBean().getIccProcResultStr();
						succ = channel.sendPacket(Cmd46GoOnLine.getRequest((byte)seuResponse.getSeq().charAt(0),
								false,
								procResult,
								getCardTxnBean().getIssuerResponseStr(paymentAppException != null),
								getCardTxnBean().getHostRespCode(),
								getCardTxnBean().getTag91(),
								getCardTxnBean().getIssuerScript()
								));
						
						if (!succ) {
							Log.v(TAG, "Sent failed");
							if (paymentAppException == null) {
								throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
							}
						}
						if (paymentAppException != null) {
							throw paymentAppException;
						}
						// The next deadline depends on the ICC action the bean now holds, through
						// getProcResultTimeout with the swipe flag false.
						timerOut = new Date().getTime() + getCardTxnBean().getProcResultTimeout(getCardTxnBean().getIccAttdAction(), false);
						continue;
					} else if (seuResponse instanceof Cmd47CompleteTxn) {
						getCardTxnBean().setReaderBean((Cmd47CompleteTxn)seuResponse);
						
						PaymentAppException paymentAppException = null;
						// If the transaction already went online, only completion tags are
						// fetched. Otherwise the full tag set is fetched and the host is called,
						// but only when the stored result is not an approval.
						if (getCardTxnBean().isGoOnlineFlag()) {
							getCompleteSupplementalData((Cmd47CompleteTxn)seuResponse);
						} else {
							if (!getCardTxnBean().getCompleteTxnResult().isApproval()) {
								getFullSupplementalData(seuResponse);
								
								try {
									mgr.doPayWSProcessTxn();
								} catch (PaymentAppException e) {
									paymentAppException = e;
								}
							}
						}
						String iccAct = getCardTxnBean().getIccAttdAction();
						
						// Signature
						if (getCardTxnBean().iccSignature(iccAct)) {
							// Get Signature
							try {
								// A signature failure replaces any payment exception held from the
								// host call above, so only the later one is raised.
								mgr.doSignature();
							} catch (PaymentAppException e) {
								paymentAppException = e;
							}
						}
						
						succ = channel.sendPacket(Cmd47CompleteTxn.getRequest(
								(byte)seuResponse.getSeq().charAt(0),
								false,
								iccAct));
						
						// Unlike the other branches, a send failure here throws
						// CARD_READER_PED_ERROR even when a payment exception is pending, so that
						// exception is dropped.
						if (!succ) {
							Log.v(TAG, "Sent failed");
							throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
						}
						if (paymentAppException != null) {
							throw paymentAppException;
						}
						timerOut = new Date().getTime() + getCardTxnBean().getProcResultTimeout(iccAct, false);
						continue;
					} else if (seuResponse instanceof Cmd48TerminateTxn) {
						// proc48 throws unless the reason is TxnTerminated and otherwise returns
						// 0. With a deadline of 0 the check 0 + 1000 > now fails, so the loop ends
						// after a normal termination.
						timerOut = proc48((Cmd48TerminateTxn)seuResponse);
						continue;
					} else if (seuResponse instanceof Cmd49StatusReport) {
						// Status reports update the UI and may extend the deadline. Otherwise the
						// current deadline is returned unchanged.
						timerOut = proc49((Cmd49StatusReport)seuResponse, false, timerOut, mgr);
						continue;
					} else if (seuResponse instanceof Cmd50GetCashbackAmt) {
						Log.v(TAG, "sending Cmd50GetCashbackAmt reponse");
						succ = channel.sendPacket(Cmd50GetCashbackAmt.getRequest((byte)seuResponse.getSeq().charAt(0), 
								false,
								PacketUtil.getAmountLongString(getCardTxnBean().getCashBackAmount(), 
										Integer.parseInt((getCardTxnBean().getCurrencyExponent())))
								));
						
						if (!succ) {
							Log.v(TAG, "Sent failed, trxn done");
							throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
						}
						
						// Setting the deadline to now leaves about one second for the reader to
						// send a follow-up message before the loop ends.
						timerOut = new Date().getTime();
						continue;
					} else if (seuResponse instanceof Cmd52ProcessSwipedCard) {
						// For a swiped card the host is called first. The result sent back comes
						// from getSwipedProcResult, told whether that call failed, and the same
						// result sets the next deadline with the swipe flag true.
						getCardTxnBean().setReaderBean((Cmd52ProcessSwipedCard)seuResponse);
						
						PaymentAppException paymentAppException = null;
						try {
							mgr.doPayWSProcessTxn();
						} catch (PaymentAppException e) {
							paymentAppException = e;
						}
						
						Log.v(TAG, "sending Cmd52ProcessSwipedCard reponse");
						String procResult = getCardTxnBean().getSwipedProcResult(paymentAppException != null);
						succ = channel.sendPacket(Cmd52ProcessSwipedCard.getRequest((byte)seuResponse.getSeq().charAt(0), 
								false,
								procResult
								));
						
						if (!succ && paymentAppException == null) {
							Log.d(TAG, "Sent failed");
							throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
						}
						
						if (paymentAppException != null) {
							throw paymentAppException;
						}
						
						timerOut = new Date().getTime() + getCardTxnBean().getProcResultTimeout(procResult, true);
						continue;
					} else if (seuResponse instanceof Cmd53GetSwipedTxnData) {
						// The swiped-card counterpart of GetTxnAppData: start the transaction with
						// the host, then reply with the total amount and swipe constraint checks.
						getCardTxnBean().setReaderBean((Cmd53GetSwipedTxnData)seuResponse);
						
						PaymentAppException paymentAppException = null;
						try {
							mgr.doPayWSStartTxn();
						} catch (PaymentAppException e) {
							paymentAppException = e;
						}
						
						Log.v(TAG, "sending GetSwipedTxn reponse");
						succ = channel.sendPacket(Cmd53GetSwipedTxnData.getRequest((byte)seuResponse.getSeq().charAt(0), 
								false,
								PacketUtil.getAmountLongString(getCardTxnBean().getTxnTotalAmount(), 
										Integer.parseInt((getCardTxnBean().getCurrencyExponent()))),
								getCardTxnBean().getConstraintChecks(true)
								));
						
						if (!succ) {
							Log.v(TAG, "Sent failed");
							if (paymentAppException == null) {
								throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
							}
						}
						
						if (paymentAppException != null) {
							throw paymentAppException;
						}
						
						timerOut = new Date().getTime();
						continue;
					} else if (seuResponse instanceof Cmd54SignatureVerified) {
						// A rejected signature throws TXN_SIGNATURE before any acknowledgement is
						// sent. For an accepted one, a failed acknowledgement is only logged.
						boolean isA = ((Cmd54SignatureVerified)seuResponse).isAccepted();
						if (!isA) {
							throw new CardReaderException(ERROR_CODE.TXN_SIGNATURE);
						}
						
						Log.v(TAG, "sending Cmd54SignatureVerified reponse");
						succ = channel.sendPacket(Cmd54SignatureVerified.getRequest((byte)seuResponse.getSeq().charAt(0)));
						if (!succ) {
							Log.v(TAG, "Sent failed, trxn done");
						}
						
						timerOut = new Date().getTime();
						continue;
					}
				} // end if
				
			} while (timerOut + 1000 > new Date().getTime());
			
		} catch (CardReaderException cre) {
			// Both declared exception types are rethrown as they are so the generic catch below
			// does not wrap them.
			throw cre;
		} catch (PaymentAppException pae) {
			throw pae;
		} catch (NullPointerException npe) {
			// A null anywhere in handling, such as a message without a sequence, is reported as
			// CARD_READER_PED_ERROR after its stack trace is printed.
			npe.printStackTrace();
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		} finally {
			// Standby runs on every exit, whether the transaction succeeded or failed. Its own
			// errors are only printed, so they never hide the exception or result from the
			// transaction.
			try {
				standBy();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Puts the reader back to standby after draining messages it still has queued. Terminate and
	 * status messages are acknowledged without UI work, and reading continues until the parse
	 * yields null. A CardReaderException during draining, including a non-normal terminate reason
	 * thrown by proc48, only ends the drain.
	 */
	private void standBy() throws CardReaderException {
		Log.v(TAG, "Reading any response");
		try {
			POSMateMsgBeanBase mb = POSMateMsgBeanBase.parse(channel.receivePacket());
			// The body runs once even if the first parse was null; null matches no type, so it
			// simply reads again.
			do {
				if (mb instanceof Cmd48TerminateTxn) {
					proc48((Cmd48TerminateTxn)mb);
				} else if (mb instanceof Cmd49StatusReport) {
					proc49((Cmd49StatusReport)mb, true, 0, null);
				} 
				mb = POSMateMsgBeanBase.parse(channel.receivePacket());
			} while (mb != null);
		} catch (CardReaderException e) {
			Log.v(TAG, "Reading any response Exception " + e.toString());
		}
		
		
		Log.v(TAG, "sending standBy");
		boolean succ = channel.sendPacket(Cmd13StandBy.getRequest((byte)'1'));
		if (!succ) {
			Log.v(TAG, "Sent failed");
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}
		
		// The reader may answer the standby request with a late terminate or status message
		// instead of the acknowledgement. Those are answered, and the request is sent again below.
		Log.v(TAG, "Reading standBy response, may be other type");
		POSMateMsgBeanBase seuResponse = null;
		String resHex = channel.receivePacket();
		if (resHex != null) {
			seuResponse = POSMateMsgBeanBase.parse(resHex);
			
			if (seuResponse instanceof Cmd48TerminateTxn) {
				try {
					proc48((Cmd48TerminateTxn)seuResponse);
				} catch (Exception exception) {
					Log.v(TAG, "process48<" + ((Cmd48TerminateTxn)seuResponse).getReason() + ">" + exception.getMessage());
				}
			} else if (seuResponse instanceof Cmd49StatusReport) {
				proc49((Cmd49StatusReport)seuResponse, true, 0, null);
				
				// After a status report, one more packet is read to catch a terminate message that
				// may follow it.
				seuResponse = POSMateMsgBeanBase.parse(channel.receivePacket());
				if (seuResponse instanceof Cmd48TerminateTxn) {
					try {
						proc48((Cmd48TerminateTxn)seuResponse);
					} catch (Exception exception) {
						Log.v(TAG, "process48<" + ((Cmd48TerminateTxn)seuResponse).getReason() + ">" + exception.getMessage());
					}
				}
			} else if (seuResponse instanceof Cmd13StandBy) {
				// A standby acknowledgement ends the method at once, on success or with
				// CARD_READER_INIT. A null read or an unexpected type falls through to the resend.
				if (((Cmd13StandBy)seuResponse).isSuccessResponse()) {
					return;
				} else {
					throw new CardReaderException(ERROR_CODE.CARD_READER_INIT);
				}
			}
		}
		
		Log.v(TAG, "re sending standBy");
		succ = channel.sendPacket(Cmd13StandBy.getRequest((byte)'1'));
		if (!succ) {
			Log.v(TAG, "Sent failed");
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}
		
		Log.v(TAG, "Reading standBy response");
		seuResponse = POSMateMsgBeanBase.parse(channel.receivePacket());
		// The second attempt must yield a successful standby acknowledgement; nothing further is
		// tried.
		if (seuResponse == null || !(seuResponse instanceof Cmd13StandBy) || !((Cmd13StandBy)seuResponse).isSuccessResponse()) {
			throw new CardReaderException(ERROR_CODE.CARD_READER_INIT);
		}
	}
	
	/**
	 * Sends the terminal, currency, merchant and timer settings held in the bean. The three
	 * timeouts are formatted through getTimerStr. Any reply other than a successful Cmd12Lvl2Init
	 * gives CARD_READER_INIT, and a successful reply is stored in the bean.
	 */
	private void procLevel2Init() throws CardReaderException {
		Log.v(TAG, "sending level 2 initialize");
		boolean succ = channel.sendPacket(Cmd12Lvl2Init.getRequest((byte)'1',
				getCardTxnBean().getSerialNum(),
				getCardTxnBean().getTerminalType(),
				getCardTxnBean().getCountryCode(),
				getCardTxnBean().getTerminalCap(),
				getCardTxnBean().getAdditionalTerminalCap(),
				getCardTxnBean().getCurrencyCode(),
				getCardTxnBean().getCurrencyExponent(),
				getCardTxnBean().getMcc(),
				getCardTxnBean().getMerchantName(),
				getCardTxnBean().getTxnCatCode(),
				getCardTxnBean().getTimerStr(getCardTxnBean().getTimeout1()),
				getCardTxnBean().getTimerStr(getCardTxnBean().getTimeout2()),
				getCardTxnBean().getTimerStr(getCardTxnBean().getTimeout3()),
				getCardTxnBean().getOperatorPin(),
				getCardTxnBean().getMerchantLanguage()
				));
		if (!succ) {
			Log.v(TAG, "Sent failed");
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}
		
		Log.v(TAG, "Reading level 2 initialize response");
		POSMateMsgBeanBase seuResponse = POSMateMsgBeanBase.parse(channel.receivePacket());
		if (seuResponse == null || !(seuResponse instanceof Cmd12Lvl2Init) || !((Cmd12Lvl2Init)seuResponse).isSuccessResponse()) {
			throw new CardReaderException(ERROR_CODE.CARD_READER_INIT);
		}
		getCardTxnBean().setReaderBean((Cmd12Lvl2Init)seuResponse);
	}
	
	/**
	 * Only sends the start command. Whatever the reader sends next is read by the processTxn loop,
	 * not here.
	 */
	private void procStartProcess() throws CardReaderException {
		Log.v(TAG, "sending start progress");
		boolean succ = channel.sendPacket(Cmd41Startprogress.getRequest((byte)'1',
				getCardTxnBean().getProcessTypeStr(),
				getCardTxnBean().getPosEntryModeStr()
				));
		if (!succ) {
			Log.v(TAG, "Sent failed");
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}
	}
	
	private long proc48(Cmd48TerminateTxn seuResponse) throws CardReaderException {
		// The reason text is mapped to the enum before the acknowledgement is sent.
		Cmd48TerminateTxn.TERMINATE_REASON tr = EnumTypeDDL.getEnumType(Cmd48TerminateTxn.TERMINATE_REASON.class, seuResponse.getReason());
		Log.v(TAG, "sending Cmd48TerminateTxn reponse");
		// The acknowledgement goes out before the reason is checked, so the reader is answered
		// even when an exception follows. A send failure is only logged.
		boolean succ = channel.sendPacket(Cmd48TerminateTxn.getRequest((byte)seuResponse.getSeq().charAt(0)));
		if (!succ) {
			Log.v(TAG, "Sent failed");
		}
		
		if (!Cmd48TerminateTxn.TERMINATE_REASON.TxnTerminated.equals(tr)) {
			throw new CardReaderException(tr);
		}
		return 0;
	}
	
	/**
	 * With sendOnly true, the status is only acknowledged, mgr may be null, and 0 is returned, as
	 * standBy needs. Otherwise the UI is updated and a deadline is returned. Card entry restarts
	 * it at now + timeout1. PIN, amount, DCC and gratuity starts restart it at now + timeout3, so
	 * a PIN start with timeout3 = 60000 gives now + 60000. Other statuses return the deadline
	 * passed in.
	 */
	private long proc49(Cmd49StatusReport seuResponse, boolean sendOnly, long timerOut, IPaymentManager mgr) throws CardReaderException {
		if (!sendOnly) {
			Cmd49StatusReport.STATUS_CODE seu49Status = EnumTypeDDL.getEnumType(Cmd49StatusReport.STATUS_CODE.class, seuResponse.getStatus());
			switch (seu49Status) {
				case A0CardEntryPrompt:
					timerOut = new Date().getTime() + getCardTxnBean().getTimeout1();
					if (mgr != null) {
						// The generic card entry message is kept for process types not listed
						// below.
						int rId = EnumTypeDDL.String("msg_pay_card_entry");
						switch (getCardTxnBean().getProcessType()) {
							case ICCOnly:
								rId = EnumTypeDDL.String("msg_pay_card_insert");
								break;
							case SwipeOnly:
								rId = EnumTypeDDL.String("msg_pay_card_swipe");
								break;
							case ContactlessOnly:
								rId = EnumTypeDDL.String("msg_pay_card_tap");
								break;
							case ContactlessFallback:
								rId = EnumTypeDDL.String("msg_pay_card_insert_tap");
								break;
						}
						mgr.showProgress(rId);
					}
					break;
					
				case A1SmartcardInserted:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_card_inserted"));
					}
					break;
					
				case A2SmartcardRemovePrompted:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_card_remove"));
					}
					break;
					
				case A3SmartcardRemoved:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_card_removed"));
					}
					break;
					
				case A4CardEntryBypassed:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_card_bypassed"));
					}
					break;
					
				case A5CardEntryTimeout:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_ped_general_timeout"));
					}
					break;
					
				case A6CardEntryAborted:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_card_cancel"));
					}
					break;
					
				case A7CardSwiped:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_card_swiped"));
					}
					break;
					
				case A8CardSwipeError:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_card_swipe_err"));
					}
					break;
					
				case B0AppSelectionStarted:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_icc_process"));
					}
					break;
					
				case C0PinEntryStarted:
					timerOut = new Date().getTime() + getCardTxnBean().getTimeout3();
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_pin"));
					}
					break;
					
				case C1PinEntryCompleted:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_pin_entered"));
					}
					break;
					
				case C2PinEntryAborted:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_pin_cancel"));
					}
					break;
					
				case C3PinEntryBypassed:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_pin_bypassed"));
					}
					break;
					
				case C4PinEntryTimeout:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_ped_general_timeout"));
					}
					break;
					
				case D0AmtConfirmStarted:
					timerOut = new Date().getTime() + getCardTxnBean().getTimeout3();
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_amt_confirm"));
					}
					break;
					
				case D1AmtConfirmCompleted:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_amt_confirmed"));
					}
					break;
					
				case D2AmtConfirmAborted:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_amt_cancel"));
					}
					break;
					
				case D3AmtConfirmBypassed:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_pay_amt_bypassed"));
					}
					break;
					
				case D4AmtConfirmTimeout:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_ped_general_timeout"));
					}
					break;
					
				case E0DCCSelectionStarted:
					timerOut = new Date().getTime() + getCardTxnBean().getTimeout3();
					break;
					
				case E3DCCSelectionTimeout:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_ped_general_timeout"));
					}
					break;
					
				case F0GratuityEntryStarted:
					timerOut = new Date().getTime() + getCardTxnBean().getTimeout3();
					break;
					
				case F3GratuityEntryTimeout:
					if (mgr != null) {
						mgr.showProgress(EnumTypeDDL.String("msg_ped_general_timeout"));
					}
					break;
					
				default:
					break;
			}
		}
		Log.v(TAG, "sending status report reponse");
		// The acknowledgement echoes the report's sequence. Unlike proc48, a send failure here
		// throws.
		boolean succ = channel.sendPacket(Cmd49StatusReport.getRequest((byte)seuResponse.getSeq().charAt(0), sendOnly));
		if (!succ) {
			Log.v(TAG, "Sent failed");
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}
		if (sendOnly) {
			timerOut = 0;
		}
		
		return timerOut;
	}
	
	private void getCompleteSupplementalData(Cmd47CompleteTxn seuResponse) throws CardReaderException {
		// The fifth entry is filled in only when the completion action is "1". The reply's data is
		// stored against this same array.
		String[] tagss = {
				"9F26",
				"9F27",
				"9500",
				"9B00",
				"",
				};
		
		if ("1".equals(seuResponse.getCompletionAction())) {
			tagss[4] = "9F5B";
		}
		
		// The request reuses the message id of the message being completed, along with its
		// sequence.
		boolean succ = channel.sendPacket(CmdSupplementary.getRequest(seuResponse.getMsgId(),
				(byte)seuResponse.getSeq().charAt(0),
				tagss));
		
		if (!succ) {
			Log.v(TAG, "Sent failed");
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}
		POSMateMsgBeanBase seuSupplmentRespnse = null;
		String resHex = channel.receivePacket();
		if (resHex == null) {
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}
		
		seuSupplmentRespnse = POSMateMsgBeanBase.parse(resHex);
		if (seuSupplmentRespnse == null || !(seuSupplmentRespnse instanceof CmdSupplementary)) {
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}
		
		// The completion message takes the sequence of the supplemental reply, so the
		// Cmd47CompleteTxn reply in processTxn echoes the most recent exchange.
		getCardTxnBean().addTagData(tagss, ((CmdSupplementary)seuSupplmentRespnse).getDatas());
		seuResponse.setSeq(seuSupplmentRespnse.getSeq());
	}
	
	private void getFullSupplementalData(POSMateMsgBeanBase seuResponse) throws CardReaderException {
		// Asks for 29 tags in one request. The reply's data is matched to them by addTagData in
		// the order of this array.
		String[] tagss = {
				"D700",
				"D800",
				"8200",
				"9500",
				"9A00",
				"9C00",
				"5F28",
				"5F2A",
				"9F02",
				"9F10",
				"9F1A",
				"9F26",
				"9F27",
				"9F33",
				"9F34",
				"9F36",
				"9F37",
				"9F42",
				"5F24",
				"5A00",
				"5000",
				"9F12",
				"8400",
				"5F34",
				"9F03",
				"9F09",
				"9F1E",
				"9F35",
				"9F41",
				};
		
		boolean succ = channel.sendPacket(CmdSupplementary.getRequest(seuResponse.getMsgId(),
				(byte)seuResponse.getSeq().charAt(0),
				tagss));
		
		if (!succ) {
			Log.v(TAG, "Sent failed");
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}
		
		POSMateMsgBeanBase seuSupplmentRespnse = null;
		String resHex = channel.receivePacket();
		// A null read is an error here rather than a retry, because the reply must arrive before
		// the host can be called.
		if (resHex == null) {
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}
		seuSupplmentRespnse = POSMateMsgBeanBase.parse(resHex);
		if (seuSupplmentRespnse == null || !(seuSupplmentRespnse instanceof CmdSupplementary)) {
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}
		
		getCardTxnBean().addTagData(tagss, ((CmdSupplementary)seuSupplmentRespnse).getDatas());
		// proICCData runs only after the full tag set is stored, never after the completion-only
		// fetch.
		getCardTxnBean().proICCData();
		// Changes the sequence in the caller's message object, which processTxn then echoes in its
		// reply.
		seuResponse.setSeq(seuSupplmentRespnse.getSeq());
	}
}
