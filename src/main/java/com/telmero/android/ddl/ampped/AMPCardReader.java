/*
 * Drives a card reader and PIN pad over a Bluetooth channel. Requests are built by the message
 * classes, and the hex replies are parsed back into message beans. Each host-initiated operation
 * sends one request and then reads a reply, either once or by polling until a deadline taken from
 * the shared ped bean. processTxn runs level 2 initialisation, then loops over messages the reader
 * starts (status, terminate, swiped card, transaction data, signature), answering each with the
 * reader's own sequence character and calling the payment manager for the network steps. It
 * finishes by putting the reader into standby. The ped bean is the shared state: it holds timeouts
 * and transaction data, preprocessTxn resets and fills it, and the transaction steps read from it.
 */
package com.telmero.android.ddl.ampped;

import android.util.Log;

import com.telmero.android.ddl.IPaymentManager;
import com.telmero.android.ddl.ampped.messages.AmpMsgBase;
import com.telmero.android.ddl.ampped.messages.Cmd12Lvl2Init;
import com.telmero.android.ddl.ampped.messages.Cmd13StandBy;
import com.telmero.android.ddl.ampped.messages.Cmd15GetInfo;
import com.telmero.android.ddl.ampped.messages.Cmd16PromptGetData;
import com.telmero.android.ddl.ampped.messages.Cmd48TerminateTxn;
import com.telmero.android.ddl.ampped.messages.Cmd48TerminateTxn.TERMINATE_REASON;
import com.telmero.android.ddl.ampped.messages.Cmd49StatusReport;
import com.telmero.android.ddl.ampped.messages.Cmd49StatusReport.STATUS_CODE;
import com.telmero.android.ddl.ampped.messages.Cmd52ProcessSwipedCard;
import com.telmero.android.ddl.ampped.messages.Cmd53GetSwipedTxnData;
import com.telmero.android.ddl.ampped.messages.Cmd54SignatureVerified;
import com.telmero.android.ddl.ampped.messages.Cmd98InjectWorkingKey;
import com.telmero.android.ddl.ampped.messages.Cmd99InjectMasterKey;
import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.exceptions.PaymentAppException;
import com.telmero.android.ddl.impl.BlueToothChannelBase;
import com.telmero.android.ddl.impl.CardReaderBase;
import com.telmero.android.ddl.impl.CardReaderManager;
import com.telmero.android.ddl.utils.EnumTypeDDL;
import com.telmero.android.ddl.utils.PacketUtil;

import java.util.Date;

/**
 * Uses the inherited ped and channel fields, which the constructor sets. ped must stay an
 * AmpReaderBean because several methods cast it back to that type.
 */
public class AMPCardReader extends CardReaderBase {

	public AMPCardReader(CardReaderManager.CardReaderDev device)
			throws CardReaderException {
		super();
		// getCardTxnBean and the casts in processTxn rely on this concrete type; assigning any
		// other bean type would make them throw ClassCastException.
		ped = new AmpReaderBean();
		channel = new BlueToothChannelBase(device);
	}

	@Override
	public void validate()
			throws CardReaderException {
		// A missing channel and a disconnected one are reported the same way, as a Bluetooth
		// connect failure.
		if (channel == null || !channel.isConnected()) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.BT_CONNECT_FAILED);
		}
	}
	@Override
	public AmpReaderBean getCardTxnBean() {
		return (AmpReaderBean) ped;
	}

	@Override
	public String promptGetData(String prompt, String keyDatalen)
			throws CardReaderException {
		String rspHex;
		Log.d("CardReaderBase", "promptGetData");
		// Every host-initiated request in this class passes the fixed byte 0x31 as its first
		// argument, whereas replies to reader-initiated messages echo the first character of that
		// message's sequence.
		if (!channel.sendPacket(Cmd16PromptGetData.getRequest((byte) 0x31,
				prompt, keyDatalen))) {
			Log.d("CardReaderBase", "Sent failed");
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		Log.d("CardReaderBase", "Reading promptGetData response");
		// poll until a response arrives or the timeout (plus one second) has passed
		long expire = new Date().getTime() + ped.getTimeout3();
		do {
			rspHex = channel.receivePacket();
			if (rspHex != null) {
				break;
			}
		} while (expire + 1000 > new Date().getTime());
		if (rspHex == null) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.TXN_TIME_OUT);
		}
		AmpMsgBase messageBean = AmpMsgBase.parse(rspHex);
		if (messageBean == null || !(messageBean instanceof Cmd16PromptGetData)) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		// A well-formed reply that reports failure is treated as the user cancelling, not as a
		// device error.
		if (!((Cmd16PromptGetData) messageBean).isSuccessResponse()) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.TXN_CANCEL_USER);
		}
		Log.d("CardReaderBase", "promptGetData success");
		// The key-in data is stored in the bean before being returned, so later getKeyInData calls
		// see the same value.
		ped.setKeyInData(((Cmd16PromptGetData) messageBean).getKeyIn());
		return ped.getKeyInData();
	}

	@Override
	public void injectMK(char masterKeyIndex, char workThroughKeyIndex,
			String hexMKey, String mkCheckDigit, String ksn, String authCode)
			throws CardReaderException {
		String rspHex;
		Log.d("CardReaderBase", "injectMK");
		// Each char index is turned into a one-character string for the request; the remaining
		// literal and key fields are passed through unchanged.
		if (!channel
				.sendPacket(Cmd99InjectMasterKey.getRequest((byte) 0x31,
						String.valueOf(masterKeyIndex), "2",
						String.valueOf(workThroughKeyIndex), hexMKey,
						mkCheckDigit, ksn, authCode))) {
			Log.d("CardReaderBase", "Sent failed");
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		Log.d("CardReaderBase", "Reading injectMK response");
		long expire = new Date().getTime() + ped.getTimeout3();
		do {
			rspHex = channel.receivePacket();
			if (rspHex != null) {
				break;
			}
		} while (expire + 1000 > new Date().getTime());
		if (rspHex == null) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.TXN_TIME_OUT);
		}
		AmpMsgBase messageBean = AmpMsgBase.parse(rspHex);
		// A wrong reply type, an unparsable reply and a negative reply all map to
		// CARD_READER_KEY_INJECT, while no reply at all maps to TXN_TIME_OUT.
		if (messageBean == null
				|| !(messageBean instanceof Cmd99InjectMasterKey)
				|| !((Cmd99InjectMasterKey) messageBean).isSuccessResponse()) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_KEY_INJECT);
		}
		Log.d("CardReaderBase", "injectMK success");
	}

	@Override
	public void injectWK(char workKeyIndex, String hexWKey,
			String wkCheckDigit, String authCode) throws CardReaderException {
		String rspHex;
		Log.d("CardReaderBase", "injectWK");
		if (!channel.sendPacket(Cmd98InjectWorkingKey.getRequest((byte) 0x31,
				String.valueOf(workKeyIndex), "1", hexWKey, wkCheckDigit,
				authCode))) {
			Log.d("CardReaderBase", "Sent failed");
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		Log.d("CardReaderBase", "Reading injectWK response");
		long expire = new Date().getTime() + ped.getTimeout3();
		do {
			rspHex = channel.receivePacket();
			if (rspHex != null) {
				break;
			}
		} while (expire + 1000 > new Date().getTime());
		if (rspHex == null) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.TXN_TIME_OUT);
		}
		AmpMsgBase messageBean = AmpMsgBase.parse(rspHex);
		if (messageBean == null
				|| !(messageBean instanceof Cmd98InjectWorkingKey)
				|| !((Cmd98InjectWorkingKey) messageBean).isSuccessResponse()) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_KEY_INJECT);
		}
		Log.d("CardReaderBase", "injectWK success");
	}

	@Override
	public void preprocessTxn() throws CardReaderException {
		String rspHex;
		// Unlike the key and prompt commands, this reads the reply with a single receivePacket
		// call and no polling loop, so how long it waits depends on the channel.
		if (!channel.sendPacket(Cmd15GetInfo.getRequest((byte) 0x31,
				ped.getRandomNum1()))) {
			Log.d("CardReaderBase", "Sent failed");
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		Log.d("CardReaderBase", "Reading getInfo response");
		rspHex = channel.receivePacket();
		AmpMsgBase messageBean = AmpMsgBase.parse(rspHex);
		if (messageBean == null || !(messageBean instanceof Cmd15GetInfo)) {
			Log.d("CardReaderBase", "Wrong response");
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		if (!((Cmd15GetInfo) messageBean).isSuccessResponse()) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_INIT);
		}
		// The bean is reset before the device info is stored, so data left from an earlier
		// transaction is cleared but the new info survives.
		ped.resetBean();
		getCardTxnBean().setReaderBean((Cmd15GetInfo) messageBean);
	}

	@Override
	public void processTxn(IPaymentManager cardPaymentManager)
			throws CardReaderException, PaymentAppException {
		try {
			// If initialisation fails it throws, and the finally block still tries to put the
			// reader into standby.
			procLevel2Init();
			AmpMsgBase messageBean;
            String rspHex;
			// Each handler below replaces this deadline, and the loop stops once the current time
			// passes deadline plus one second.
			long expire = new Date().getTime() + ped.getTimeout1();
			do {
				rspHex = channel.receivePacket();
				// In a do-while, continue jumps to the loop condition, so an empty read only
				// rechecks the deadline.
				if (rspHex == null)
					continue;
				messageBean = AmpMsgBase.parse(rspHex);
				Log.d("CardReaderBase", "processTxn() " + messageBean);
				if (messageBean instanceof Cmd48TerminateTxn) {
					// proc48 returns 0 after a normal termination, and 0 + 1000 is far below the
					// current epoch time, so the loop exits on the next check.
					expire = proc48((Cmd48TerminateTxn) messageBean);
				} else if (messageBean instanceof Cmd49StatusReport) {
					expire = proc49((Cmd49StatusReport) messageBean, false,
							expire, cardPaymentManager);

				} else if (messageBean instanceof Cmd52ProcessSwipedCard) {
					((AmpReaderBean) ped)
							.setReaderBean((Cmd52ProcessSwipedCard) messageBean);
					// A payment failure is captured rather than thrown at once, so the reader
					// still receives a failure result before the exception propagates.
					boolean res = true;
					PaymentAppException payEx = null;
					try {
						cardPaymentManager.doPayWSProcessTxn();
					} catch (PaymentAppException ex) {
						res = false;
						payEx = ex;
					}
					Log.d("CardReaderBase", "sending Cmd52ProcessSwipedCard reponse");
                    // The argument is true when the payment call failed, so the result sent to the
                    // reader reflects the outcome.
                    String procResult = ped.getSwipedProcResult(!res);
                    if (!channel.sendPacket(Cmd52ProcessSwipedCard.getRequest((byte) messageBean.getSeq().charAt(0), false, procResult, ped.getLastRRN()))) {
						// A failed send throws only when the payment succeeded; if the payment
						// failed, its own exception is thrown below instead.
						if(res) {
							Log.d("CardReaderBase", "Sent failed");
							throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
						}
					}
					if (payEx != null) {
						throw payEx;
					}
					// The wait for the reader's next message depends on which result was sent,
					// using the bean's per-result timeout.
					expire = new Date().getTime() + getCardTxnBean().getProcResultTimeout(procResult);
				} else if (messageBean instanceof Cmd53GetSwipedTxnData) {
                    Log.d("CardReaderBase", "enter Cmd53GetSwipedTxnData");
					((AmpReaderBean) ped)
							.setReaderBean((Cmd53GetSwipedTxnData) messageBean);
                    Log.d("CardReaderBase", "after ped.setSwipedTxnDataResult");
                    PaymentAppException payEx = null;
					try {
						cardPaymentManager.doPayWSStartTxn();
					} catch (PaymentAppException ex) {
						payEx = ex;
					}
					Log.d("CardReaderBase", "sending GetSwipedTxn reponse");
					if (!channel.sendPacket(Cmd53GetSwipedTxnData
							.getRequest((byte) messageBean.getSeq().charAt(0),
									false, PacketUtil.getAmountLongString(
                                            ped.getTxnTotalAmount(), Integer.parseInt(ped.getCurrencyExponent())),
									getCardTxnBean().getConstraintChecks(true),
									ped.getPrompt(),
									ped.getKeyInDataLength(), ped
											.getPinWKey(), ped
											.getKsnOrKeyIndPIN()))) {
						Log.d("CardReaderBase", "Sent failed");
						if (payEx == null) {
							throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
						}
					}
					if (payEx != null) {
						throw payEx;
					}
					// The deadline becomes now, so the loop keeps reading for about one more
					// second and stops unless another message extends it.
					expire = new Date().getTime();
				} else if (messageBean instanceof Cmd54SignatureVerified) {
					boolean isVerified = ((Cmd54SignatureVerified) messageBean)
							.isAccepted();
					if (!isVerified) {
						// A rejected signature ends the transaction with TXN_SIGNATURE, and no
						// acknowledgement is sent.
						throw new CardReaderException(CardReaderException.ERROR_CODE.TXN_SIGNATURE);
					}
					Log.v("CardReaderBase", "sending Cmd54SignatureVerified reponse");
					if (!channel.sendPacket(Cmd54SignatureVerified
							.getRequest((byte) messageBean.getSeq().charAt(0)))) {
						// A failed acknowledgement is only logged because the transaction is
						// already complete at this point.
						Log.v("CardReaderBase", "Sent failed, trxn done");
					}
					expire = new Date().getTime();
				}
			} while (expire + 1000 > new Date().getTime());
		} catch (CardReaderException ex) {
			// Both known exception types are rethrown unchanged so the generic catch below does
			// not wrap them.
			throw ex;
		} catch (PaymentAppException ex) {
			throw ex;
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any other failure, such as a null parse result reaching getSeq, becomes a generic
			// PED error.
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		} finally {
			// Errors from standBy are swallowed so they cannot replace the exception already
			// leaving the try block.
			try {
				Log.d("CardReaderBase", "try to send standBy on processTxn");
				standBy();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * First drains pending reader messages, answering terminate and status reports in abort mode.
	 * It then sends standby, handles a reply that may be a late terminate or status message, and
	 * sends standby a second time unless the first reply was a positive standby acknowledgement.
	 */
	private void standBy() throws CardReaderException {
		AmpMsgBase messageBean;
		String rspHex;
		Log.d("CardReaderBase", "Reading any response on standBy");
		try {
			// The first message is handled before the loop reads the next one, and the drain ends
			// only when parsing yields null, so it always reads at least two packets. A
			// CardReaderException from proc48 also ends the drain, and it is only logged.
			messageBean = AmpMsgBase.parse(channel.receivePacket());
			while (true) {
				if (messageBean instanceof Cmd48TerminateTxn) {
					proc48((Cmd48TerminateTxn) messageBean);
				} else if (messageBean instanceof Cmd49StatusReport) {
					proc49((Cmd49StatusReport) messageBean, true, 0, null);
				}
				messageBean = AmpMsgBase.parse(channel.receivePacket());
				if (messageBean == null) {
					break;
				}
			}
		} catch (CardReaderException ex) {
			Log.d("CardReaderBase", "Reading any response Exception " + ex.toString());
		}
		Log.d("CardReaderBase", "sending standBy");
		if (!channel.sendPacket(Cmd13StandBy.getRequest((byte) 0x31))) {
			Log.d("CardReaderBase", "Sent failed");
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		Log.d("CardReaderBase", "Reading standBy response, may be other type");
		rspHex = channel.receivePacket();
		// A null reply, or a reply of any type other than standby, falls through to the second
		// standby attempt below.
		if (rspHex != null) {
			messageBean = AmpMsgBase.parse(rspHex);
			if (messageBean instanceof Cmd48TerminateTxn) {
				try {
					proc48((Cmd48TerminateTxn) messageBean);
				} catch (Exception e) {
					Log.d("CardReaderBase", "process48<"
							+ ((Cmd48TerminateTxn) messageBean).getReason()
							+ ">" + e.getMessage());
				}
			} else if (messageBean instanceof Cmd49StatusReport) {
				proc49((Cmd49StatusReport) messageBean, true, 0, null);
				// After a status report, one more packet is read because a terminate message may
				// follow it.
				messageBean = AmpMsgBase.parse(channel.receivePacket());
				if (messageBean instanceof Cmd48TerminateTxn) {
					try {
						proc48((Cmd48TerminateTxn) messageBean);
					} catch (Exception e) {
						Log.d("CardReaderBase", "process48<"
								+ ((Cmd48TerminateTxn) messageBean).getReason()
								+ ">" + e.getMessage());
					}
				}
				
			} else if (messageBean instanceof Cmd13StandBy) {
				if (((Cmd13StandBy) messageBean).isSuccessResponse()) {
					// A positive standby acknowledgement ends the method without sending standby
					// again.
					return;
				}
				throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_INIT);
			}
		}
		// On this second attempt, anything except a positive standby acknowledgement throws
		// CARD_READER_INIT.
		Log.d("CardReaderBase", "re sending standBy");
		if (!channel.sendPacket(Cmd13StandBy.getRequest((byte) 0x31))) {
			Log.d("CardReaderBase", "Sent failed");
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		Log.d("CardReaderBase", "Reading standBy response");
		messageBean = AmpMsgBase.parse(channel.receivePacket());
		if (messageBean == null || !(messageBean instanceof Cmd13StandBy)
				|| !((Cmd13StandBy) messageBean).isSuccessResponse()) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_INIT);
		}
	}

	private void procLevel2Init() throws CardReaderException {
		String rspHex;
		AmpMsgBase messageBean;
		Log.d("CardReaderBase", "sending level 2 initialize");
		// The operator PIN and the second auth code are logged only as asterisks, while the
		// process type and entry mode are logged in full.
		Log.d("CardReaderBase", "getOperatorPin ******");
		Log.d("CardReaderBase", "getProcessType" + ped.getProcessType());
		Log.d("CardReaderBase", "getPosEntryMode" + ped.getPosEntryMode());
		Log.d("CardReaderBase", "getAuthCode2 ******");
		// The three timeouts are converted to the reader's timer string format through the AMP
		// bean, and the currency, merchant and security fields come from ped.
		if (!channel.sendPacket( Cmd12Lvl2Init
                .getRequest((byte) 0x31, ped.getSerialNum(),
                        ped.getCurrencyCode(), ped.getCurrencyExponent(), ped
								.getMerchantName(),
								getCardTxnBean().getTimerStr(
										ped.getTimeout1()),
								getCardTxnBean().getTimerStr(
										ped.getTimeout2()),
								getCardTxnBean().getTimerStr(
										ped.getTimeout3()), ped
										.getOperatorPin(), getCardTxnBean()
										.getProcessTypeStr(),
								getCardTxnBean().getPosEntryModeStr(), ped.getAuthCode2()))) {
							Log.d("CardReaderBase", "Sent failed");
							throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
						}
		Log.d("CardReaderBase", "Reading level 2 initialize response");
		rspHex = channel.receivePacket();
		messageBean = AmpMsgBase.parse(rspHex);
		if (messageBean == null
				|| !(messageBean instanceof Cmd12Lvl2Init)
				|| !((Cmd12Lvl2Init) messageBean).isSuccessResponse()) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_INIT);
		}
		// The successful init reply is stored in the bean for the rest of the transaction.
		getCardTxnBean().setReaderBean((Cmd12Lvl2Init) messageBean);
	}

	/**
	 * Returns 0 so that a caller using the result as a deadline stops waiting.
	 */
	private long proc48(Cmd48TerminateTxn messageBean)
			throws CardReaderException {
		TERMINATE_REASON status = EnumTypeDDL.getEnumType(
				TERMINATE_REASON.class, messageBean.getReason());
		Log.d("CardReaderBase", "sending Cmd48TerminateTxn reponse");
		// The acknowledgement is sent before the reason is checked, so the reader is answered even
		// when an exception follows; a send failure is only logged.
		if (!channel.sendPacket(Cmd48TerminateTxn.getRequest((byte) messageBean
				.getSeq().charAt(0)))) {
			Log.d("CardReaderBase", "Sent failed");
		}
		// Any reason other than TxnTerminated is thrown as a CardReaderException built from that
		// reason.
		if (!TERMINATE_REASON.TxnTerminated.equals(status)) {
			throw new CardReaderException(status);
		}
		return 0;
	}

	/**
	 * In abort mode the status is not decoded and no progress is shown; the reply carries the
	 * abort flag and 0 is returned. Otherwise the method returns either the unchanged deadline or
	 * a new one.
	 */
	private long proc49(Cmd49StatusReport messageBean, boolean isAbort,
			long curTimer, IPaymentManager cardPaymentManager)
			throws CardReaderException {
		long res = curTimer;
		if (!isAbort) {
			STATUS_CODE status = EnumTypeDDL.getEnumType(STATUS_CODE.class,
					messageBean.getStatus());
			// Each case posts a localised progress message only when a payment manager was given;
			// only A0, C0 and D0 change the deadline.
			switch (status) {
				case D1AmtConfirmCompleted:
					if (cardPaymentManager != null) {
						cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_amt_confirmed"));
					}
					break;
				case C1PinEntryCompleted:
					if (cardPaymentManager != null) {
						cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_pin_entered"));
					}
					break;
				case A0CardEntryPrompt:
					// Card entry restarts the full timeout1 wait; for example, with timeout1 =
					// 60000 the loop waits until 61 seconds from now.
					res = new Date().getTime() + ped.getTimeout1();
					if (cardPaymentManager != null) {
						cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_card_swipe"));
					}
					break;
				case A7CardSwiped:
					if (cardPaymentManager != null) {
						cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_card_swiped"));
					}
					break;
				case A8CardSwipeError:
					if (cardPaymentManager != null) {
						cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_card_swipe_err"));
					}
					break;
				case A6CardEntryAborted:
					if (cardPaymentManager != null) {
						cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_card_cancel"));
					}
					break;
				case A5CardEntryTimeout:
				// The three timeout statuses share one progress message and leave the deadline
				// unchanged, so the loop ends once the current deadline passes.
				case C4PinEntryTimeout:
				case D4AmtConfirmTimeout:
					if (cardPaymentManager != null) {
						cardPaymentManager.showProgress(EnumTypeDDL.String("msg_ped_general_timeout"));
					}

					break;
				case C0PinEntryStarted:
					// PIN entry and amount confirmation, in the D0 case below, both restart the
					// wait using timeout3.
					res = new Date().getTime()
							+ (long) ped.getTimeout3();
					if (cardPaymentManager != null) {
						cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_pin"));
					}
					break;
				case C2PinEntryAborted:
					if (cardPaymentManager != null) {
						cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_pin_cancel"));
					}
					break;
				case C3PinEntryBypassed:
					if (cardPaymentManager != null) {
						cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_pin_bypassed"));
					}
					break;
				case D0AmtConfirmStarted:
					res = new Date().getTime() + ped.getTimeout3();
					if (cardPaymentManager != null) {
						cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_amt_confirm"));
					}
					break;
				case D2AmtConfirmAborted:
					if (cardPaymentManager != null) {
						cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_amt_cancel"));
					}
					break;
				default:
					break;
			}
		}
		Log.d("CardReaderBase", "sending status report reponse");
		// Every status report is acknowledged with the reader's sequence character; unlike in
		// proc48, a failed send throws here.
		if (!channel.sendPacket(Cmd49StatusReport.getRequest((byte) messageBean
				.getSeq().charAt(0), isAbort))) {
			Log.d("CardReaderBase", "Sent failed");
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		return isAbort ? 0 : res;
	}
}
