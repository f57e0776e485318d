/*
 * Drives a headset-jack card reader through the vendor DeviceDao, whose callbacks arrive on other
 * threads and write the shared bean (ped), errorCode and the readsn/readVer flags. preprocessTxn
 * runs first: it waits for the reader to be detected, asks for its serial number and firmware
 * version, and blocks on syncObj until the listeners notify or the wait ends. processTxn then sets
 * the PIN length, requests a swipe for the amount and polls the device state until track-2 data
 * arrives, an error code is set or 120 seconds pass. On success it hands off to the payment
 * manager. Callbacks report failure only by setting errorCode, which the blocking methods read
 * after they stop waiting.
 */
package com.telmero.android.ddl.minipos;

import android.util.Log;

import cn.newpos.tech.api.constant.GlobalConstant;
import cn.newpos.tech.api.dao.DeviceDao;
import cn.newpos.tech.api.dao.EventListener.CardNOListener;
import cn.newpos.tech.api.dao.EventListener.DeviceStateListener;
import cn.newpos.tech.api.dao.EventListener.GetPinLenListener;
import cn.newpos.tech.api.dao.EventListener.HeadSetStateListener;
import cn.newpos.tech.api.dao.EventListener.KeyListener;
import cn.newpos.tech.api.dao.EventListener.MagHeadListener;
import cn.newpos.tech.api.dao.EventListener.OperationTimeOutListener;
import cn.newpos.tech.api.dao.EventListener.RegisterCustomerListener;
import cn.newpos.tech.api.dao.EventListener.ResetDeviceListener;
import cn.newpos.tech.api.dao.EventListener.SetPinLenListener;
import cn.newpos.tech.api.dao.EventListener.SnListener;
import cn.newpos.tech.api.dao.EventListener.SwiperCardListener;
import cn.newpos.tech.api.dao.EventListener.TrackDataListener;
import cn.newpos.tech.api.dao.EventListener.VersionListener;
import cn.newpos.tech.api.dao.impl.DeviceImpl;

import com.telmero.android.ddl.IPaymentManager;
import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.exceptions.CardReaderException.ERROR_CODE;
import com.telmero.android.ddl.exceptions.PaymentAppException;
import com.telmero.android.ddl.impl.CardReaderBase;
import com.telmero.android.ddl.impl.CardReaderManager;
import com.telmero.android.ddl.utils.EnumTypeDDL;
import com.telmero.android.ddl.utils.PacketUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/** MiniPos card reader. **/
public class MiniPosCardReader extends CardReaderBase {

	/**
	 * Static, so one DeviceImpl and its headset listener are shared by every instance until
	 * releaseResource nulls it; the next constructor then builds a new one.
	 */
	private static DeviceDao deviceDao;

	/**
	 * Null means no failure so far; callbacks set it from other threads, queryStatus stops polling
	 * once it is non-null, and injectWK and processTxn throw it.
	 */
	private CardReaderException.ERROR_CODE errorCode;

	/**
	 * Monitor that preprocessTxn waits on and that the headset, serial-number and version
	 * listeners notify.
	 */
	private Object syncObj = this;

	private final String customerCode = "0001";
	private final int initTimeout = 15000; // milliseconds
	/**
	 * In seconds: passed as-is to the device timeout and multiplied by 1000 for the polling limit
	 * in queryStatus.
	 */
	private final int operationTimeout = 120; // second
	private final int waitPos = 50000; // milliseconds

	/**
	 * Set by the serial-number and version callbacks; preprocessTxn clears both and succeeds only
	 * if both are true after its wait.
	 */
	private boolean readsn = false;
	private boolean readVer = false;

	/**
	 * Set by the key-injection callback on a result or a timeout to end the polling loop in
	 * injectWK.
	 */
	private boolean keyDone = false;

	/** MiniPos card reader constructor. Initialize parameters specific to MiniPos card reader. **/
	public MiniPosCardReader() {
		channel = new MiniPosChannel(CardReaderManager.CardReaderDev.MiniPos);
		this.reset();

		// Only the first instance, or the first after releaseResource, creates the device and
		// registers its headset listener; later instances reuse it, so headset callbacks keep
		// updating the bean of the instance that registered them.
		if (deviceDao == null) {
			Log.d("CardReaderBase", "new DeviceImpl(context)");
			deviceDao = new DeviceImpl(CardReaderManager.appContext);
			deviceDao.getHeadSetStateListener(headSetStateListener);
		} else {
			Log.d("CardReaderBase", "existing deviceDao");
		}
	}

	@Override
	public MiniPosBean getCardTxnBean() {
		return (MiniPosBean) ped;
	}

	@Override
	public void reset() {
		// The bean is reused across transactions; errorCode is cleared so an earlier failure does
		// not carry into the next one.
		if (ped == null) ped = new MiniPosBean();
		else ped.resetBean();

		ped.resetBean();

		errorCode = null;
	}

	@Override
	public void validate() throws CardReaderException {
		if (ped == null || deviceDao == null)
			throw new CardReaderException(ERROR_CODE.CARD_READER_INIT);
	}

	@Override
	public void releaseResource() {
		Log.d("CardReaderBase", "enter releaseResource");
		// Calling this again after a release does nothing.
		if ( deviceDao == null ) return;

		// The listener reset and receiver unregistration happen only while a headset is flagged
		// present.
		if (GlobalConstant.hasHeadSet) {
			if ( deviceDao != null ) {
				deviceDao.resetDeviceListener(resetDeviceListener);
				((DeviceImpl) deviceDao).unregisterHeadSetPlugReceiver();
			}
		}

		// Clearing these global flags makes the next preprocessTxn wait for the reader to be
		// detected again.
		deviceDao = null;
		GlobalConstant.hasHeadSet = false;
		GlobalConstant.isConnected = false;
		GlobalConstant.isInkernel = false;
	}

	@Override
	public String promptGetData(String prompt, String keyDataLen) {
		return null;
	}

	@Override
	public void injectWK(char keyIndex, String key, String kcv, String authCode) throws CardReaderException {
		Log.d("CardReaderBase", "injectKey keyIndex<" + keyIndex + ">kcv<" + kcv + ">");

		keyDone = false;
		// Preset to failure: only a zero result clears it, so a timeout or no callback within 15 s
		// makes the method throw.
		errorCode = ERROR_CODE.CARD_READER_PED_ERROR;

		// keyIndex '1' selects type 3 with the index from getDukptKeySerialNumCard; any other
		// character selects type 2 with getKsnOrKeyIndPIN. The chosen string must parse as an int,
		// or parseInt throws NumberFormatException.
		final int wkType = (keyIndex == '1') ? 3 : 2;
		final int wkIndex = Integer.parseInt((keyIndex == '1') ? ped.getDukptKeySerialNumCard() : ped.getKsnOrKeyIndPIN());
		Log.d("CardReaderBase", "injectKeyListener wkType<" + wkType + ">wkIndex<" + wkIndex + ">");

		deviceDao.injectKeyListener(1, 1, wkType, wkIndex, key, new KeyListener() {
			@Override
			public void injectKeyResult(int resp) {
				keyDone = true;
				if (resp != 0)  {
					Log.d("CardReaderBase", "inject KEY error ");
				} else {
					Log.d("CardReaderBase", "inject success. keyIndex<" + keyIndex + ">");
					errorCode = null;
				}
			}

			@Override
			public void isTimeout(boolean flag) {
				if (flag) {
					keyDone = true;
					Log.d("CardReaderBase", "inject KEY timeout,wkType<" + wkType + ">");
				}
			}
		});
		Date date = new Date();
		// Polls every 500 ms for up to 15000 ms; the callback does not notify, so the loop sees
		// keyDone at the next poll, within about 500 ms.
		while (!keyDone
				&& new Date().getTime() < date.getTime() + initTimeout) {
			synchronized (this) {
				try {
					this.wait(500);
				} catch (InterruptedException e) {
				}
			}
		}
		if (errorCode != null)
			throw new CardReaderException(errorCode);
	}

	@Override
	public void injectMK(char keyIndex, char keyType, String key, String kcv, String ksn, String authCode)
			throws CardReaderException {
		// Logs only; no key is loaded and no exception is thrown.
		Log.d("CardReaderBase", "Not supported - " + getDeviceModelName());
	}

	@Override
	public void preprocessTxn() throws CardReaderException {
		/* read serial number and firmware version from card reader */
		readsn = false;
		readVer = false;
		Log.d("CardReaderBase", "readCardSn start");
		Log.d("CardReaderBase", "GlobalConstant.hasHeadSet " + GlobalConstant.hasHeadSet);
		Log.d("CardReaderBase", "GlobalConstant.isConnected " + GlobalConstant.isConnected);
		Log.d("CardReaderBase", "GlobalConstant.isInkernel " + GlobalConstant.isInkernel);

		/* check card reader */
		if ( ! GlobalConstant.hasHeadSet ) {
			Log.d("CardReaderBase", "no card reader wait for card reader");
			synchronized ( syncObj ) {
				try {
					syncObj.wait(initTimeout);  // wait for card reader
				} catch ( InterruptedException e ) {}
			}
			if ( ! GlobalConstant.hasHeadSet ) {
				Log.d("CardReaderBase", "no card reader");
				throw new CardReaderException(ERROR_CODE.CARD_READER_PED_NOT_FOUND);
			}
		}

		// Each listener notifies only once the other value has also arrived, or on its own
		// timeout, so the wait ends when both are read, on a timeout, or after 50 s.
		deviceDao.getSnListener(snListener);
		deviceDao.getVersionListener(versionListener);
		Log.d("CardReaderBase", "readCardSn wait");
		synchronized ( syncObj ) {
			try {
				syncObj.wait(waitPos);  // wait for data
			} catch ( InterruptedException e ) {}
		}
		Log.d("CardReaderBase", "readsn<" + readsn + ">,readVer<" + readVer + ">");
		// A partial read is discarded so no stale serial or version remains on the bean.
		if ( ! ( readsn && readVer )) {
			ped.setSerialNum(null);
			ped.setVersionNum(null);
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}
	}


	@Override
	public void processTxn(IPaymentManager cardPaymentManager) throws CardReaderException, PaymentAppException {
		if ( ! GlobalConstant.hasHeadSet ) {
			Log.d("CardReaderBase", "hasHeadSet false");
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_NOT_FOUND);
		}

		// only proceed once connected to the card reader
		if ( ! getCardTxnBean().isConnected ) {
			throw new CardReaderException(ERROR_CODE.CARD_READER_PED_ERROR);
		}

		Log.d("CardReaderBase", "getCardTxnBean().isGetOnlinePin()========>" + getCardTxnBean().isGetOnlinePin());
		// "046" is sent when an online PIN is needed, otherwise "0"; both result callbacks only
		// log, so a failed setting does not stop the transaction.
		String pinLength = getCardTxnBean().isGetOnlinePin() ? "046" : "0";
		Log.d("CardReaderBase", "pinLength========>" + pinLength);
		deviceDao.setPinLength(pinLength, new SetPinLenListener() {
			@Override
			public void isTimeout(boolean flag) {
			}
			@Override
			public void setPinLenResult(boolean result) {
				Log.d("CardReaderBase", "set PIN length is========>" + result);
			}
		});
		deviceDao.getPinLength(new GetPinLenListener() {
			@Override
			public void isTimeout(boolean flag) {
			}
			@Override
			public void getPinLen(String pinLen) {
				Log.d("CardReaderBase", "Get PIN length is========>" + pinLen);
			}
		});

		deviceDao.resetDeviceListener(resetDeviceListener);

		// The amount goes through a double and is scaled to the currency exponent with HALF_UP:
		// 10.5 with exponent "2" becomes "10.50", with exponent "0" it becomes "11".
		BigDecimal txnAmount = new BigDecimal(getCardTxnBean().getTxnTotalAmount()
				.doubleValue())
				.setScale(Integer.parseInt(getCardTxnBean().getCurrencyExponent()),
						RoundingMode.HALF_UP);
		requestSwipeCard(txnAmount.toString(), "1");
		// Gives the swipe request 500 ms before polling starts.
		synchronized ("CardReaderBase") {
			try {
				"CardReaderBase".wait(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		// Returns once track-2 data is stored, an error code is set or 120 s pass; the track check
		// below tells these apart.
		queryStatus(cardPaymentManager);
		deviceDao.resetDeviceListener(resetDeviceListener);

		if (PacketUtil.isEmpty(getCardTxnBean().getEncryptedCardTrack2())) {
			// With no track data, throws the recorded error, or a generic reader error on a plain
			// timeout.
			throw new CardReaderException(errorCode!=null?errorCode:ERROR_CODE.CARD_READER_PED_ERROR);
		}
		else {
			// The transaction is started and then processed, in that order.
			cardPaymentManager.doPayWSStartTxn();
			cardPaymentManager.doPayWSProcessTxn();
		}
	}

	/* call-back functions for MiniPos card reader */
	private HeadSetStateListener headSetStateListener = new HeadSetStateListener() {

		@Override
		public void getHeadSetState(int state) {
			// State -1 (detection timeout) wakes preprocessTxn, 1 (unplugged) clears the
			// connection and reader identity, and 2 (checked) marks the reader connected and
			// registers the customer code.
			switch (state) {
				case -1:
					Log.d("CardReaderBase", "DEVICE_CHECKED_TIMEOUT");
					errorCode = ERROR_CODE.CARD_READER_PED_ERROR;
					synchronized ( syncObj ) {
						syncObj.notifyAll();
					}
					break;
				case 0:
					Log.d("CardReaderBase", "DEVICE_IN");
					break;
				case 1:
					Log.d("CardReaderBase", "DEVICE_OUT");
					getCardTxnBean().isConnected = false;
					getCardTxnBean().customerMatched = false;
					ped.setSerialNum(null);
					ped.setVersionNum(null);
					break;
				case 2:
					getCardTxnBean().isConnected = true;
					Log.d("CardReaderBase", "DEVICE_CHECKED");
					deviceDao.registerCustomerCode(customerCode,
							new RegisterCustomerListener() {
								@Override
								public void isChecked(boolean result) {
									// On a match in kernel mode, the device is reset once if the
									// bean asks for it, and serial number and version are
									// requested through the shared listeners, which can satisfy a
									// pending preprocessTxn wait.
									if (result) {
										getCardTxnBean().customerMatched = true;
										if (GlobalConstant.isInkernel) {
											if (getCardTxnBean().reset ) {
												getCardTxnBean().reset = false;
												deviceDao.resetDeviceListener(resetDeviceListener);
											}
											deviceDao.getSnListener(snListener);
											deviceDao.getVersionListener(versionListener);
										}
									} else {
										// A mismatch records an init error and wakes
										// preprocessTxn, which then fails once it rechecks
										// hasHeadSet or the serial and version flags.
										Log.d("CardReaderBase", "customer not match");
										errorCode = ERROR_CODE.CARD_READER_INIT;
										synchronized (syncObj) {
											syncObj.notifyAll();
										}
									}
								}
							});
					break;
				default:
					break;
			}
		}


	};

	private SnListener snListener = new SnListener() {
		@Override
		public void getSnTimeout(boolean flag) {
			Log.d("CardReaderBase", "getSnListener timeout<" + flag + ">");
			// readsn stays false, so a woken preprocessTxn fails.
			if (flag) {
				ped.setSerialNum(null);
				synchronized ( syncObj ) {
					syncObj.notifyAll();
				}
			}
		}

		@Override
		public void getSN(String sn) {
			Log.d("CardReaderBase", "getSN serialNumber>> " + sn);
			ped.setSerialNum(sn);
			readsn = true;
			// Notifies only when the version has also arrived; the version listener mirrors this,
			// so whichever value arrives second wakes the waiter.
			if ( readVer ) {
				synchronized ( syncObj ) {
					syncObj.notifyAll();
				}
			}
			Log.d("CardReaderBase", "getSN readsn<" + readsn + ">,readVer<" + readVer + ">");
		}
	};

	private VersionListener versionListener = new VersionListener() {
		@Override
		public void getVersionTimeout(boolean flag) {
			Log.d("CardReaderBase", "get versionListener timeout<" + flag + ">");
			if (flag) {
				ped.setVersionNum(null);
				synchronized ( syncObj ) {
					syncObj.notifyAll();
				}
			}
		}

		@Override
		public void getVersion(String version) {
			Log.d("CardReaderBase", "version " + version);
			ped.setVersionNum(version);
			readVer = true;
			if ( readsn ) {
				synchronized ( syncObj ) {
					syncObj.notifyAll();
				}
			}
			Log.d("CardReaderBase", "getVersion readsn<" + readsn + ">,readVer<" + readVer + ">");
		}
	};

	private CardNOListener cardNOListener = new CardNOListener() {

		@Override
		public void isTimeout(boolean flag) {
			if (flag) {
				Log.d("CardReaderBase", "ResetDeviceListener timeout ");
				errorCode = CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR;
			}
		}

		@Override
		public void getCardNO(String cardNO) {
			// Stores the trimmed masked card number; a null number is ignored.
			if ( cardNO != null ) {
				ped.setMaskedPan(cardNO.trim());
				Log.d("CardReaderBase", "================    get card # success    ================");
			}
		}
	};

	private ResetDeviceListener resetDeviceListener = new ResetDeviceListener() {

		// The reset result is ignored; only a timeout sets an error, which stops queryStatus
		// polling.
		@Override
		public void resetDevice(boolean result) {}

		@Override
		public void isTimeout(boolean flag) {
			if (flag) {
				Log.d("CardReaderBase", "ResetDeviceListener timeout ");
				Log.e("CardReaderBase", "ResetDeviceListener timeout ");
				errorCode = ERROR_CODE.CARD_READER_PED_ERROR;
			}
		}
	};

	/**
	 * When the customer code has matched, each pass sends another state query with no pause;
	 * otherwise it waits 1 s and checks again.
	 */
	private void queryStatus(IPaymentManager cardPaymentManager) {
		Date date = new Date();
		Log.d("CardReaderBase", "queryStatus" + errorCode + ":"
				+ (errorCode == null ? "empty" : errorCode.name()));
		// 120 s times 1000 gives a 120000 ms limit, measured from the start of this call.
		while (new Date().getTime() < date.getTime() + operationTimeout*1000
				&& errorCode == null && PacketUtil.isEmpty(getCardTxnBean().getEncryptedCardTrack2())) {
			if (getCardTxnBean().customerMatched) {
				deviceDao
						.queryDeviceStateListener(new DeviceStateListener() {

							@Override
							public void getDeviceState(int state) {
								switch (state) {
									// State 0 requests the card number and the track data; storing
									// the track data ends the polling loop.
									case 0:
										Log.d("CardReaderBase", "================    TRACK_DATA_STATE    ================");
										Log.d("CardReaderBase", "transaction completed");
										// The swiped message is shown only while no track data has
										// been stored.
										if(cardPaymentManager != null
												&& PacketUtil.isEmpty(getCardTxnBean().getEncryptedCardTrack2()) )
											cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_card_swiped"));
										deviceDao.getCardNOListener(cardNOListener);
										deviceDao.getTrackDataListener(new TrackDataListener() {

											@Override
											public void isTimeout(boolean flag) {
												if (flag) {
													Log.d("CardReaderBase", "TrackDataListener timeout ");
													errorCode = ERROR_CODE.CARD_READER_PED_ERROR;
												}
											}

											@Override
											public void getTrackData(String trackData) {
												getCardTxnBean().setEncryptedCardTrack2(trackData);
												Log.d("CardReaderBase", "================    getTrackData success    ================");
											}
										});
										break;
									case 1:
										Log.d("CardReaderBase", "================    WAIT_SWIPE_STATE    ================");
										if(cardPaymentManager != null)
											cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_card_swipe"));
										break;
									// State 2 asks only for the card number; track data comes with
									// a later state-0 reply.
									case 2:
										Log.d("CardReaderBase", "================    SWIPE_SUCCESS_STATE    ================");
										if(cardPaymentManager != null)
											cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_card_swiped"));
										deviceDao.getCardNOListener(cardNOListener);
										break;
									// State 3 resets the magnetic head and polling continues; only
									// a reset timeout sets an error.
									case 3:
										Log.d("CardReaderBase", "================ SWIPE_FAIL_STATE ================");
										if(cardPaymentManager != null)
											cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_card_swipe_err"));
										deviceDao.resetMagHeadListener(new MagHeadListener() {

											@Override
											public void isTimeout(boolean flag) {
												if (flag) {
													Log.d("CardReaderBase", "MagHeadListener timeout ");
													errorCode = ERROR_CODE.CARD_READER_PED_ERROR;
												}
											}

											@Override
											public void resetMagHeadResult(
													boolean result) {}
										});
										break;
									// A customer cancel sets TXN_CANCEL_USER, which ends polling
									// and is thrown by processTxn.
									case 4:
										Log.d("CardReaderBase", "================USER_CANCEL_STATE================");
										if(cardPaymentManager != null)
											cardPaymentManager.showProgress(EnumTypeDDL.String("msg_txn_canceled_customer"));
										errorCode = ERROR_CODE.TXN_CANCEL_USER;
										break;
									// Low power is logged only; polling continues.
									case 5:
										Log.d("CardReaderBase", "lower  power");
										break;
									// An idle device ends polling as a transaction timeout.
									case 6:
										Log.d("CardReaderBase", "device idle");
										errorCode = ERROR_CODE.TXN_TIME_OUT;
										break;
									case 7:
										Log.d("CardReaderBase", "FK_MISS");
										errorCode = ERROR_CODE.CARD_READER_PED_ERROR;
										break;
									default:
										break;
								}
							}

							@Override
							public void isTimeout(boolean flag) {}
						});
			} else {
				synchronized ("CardReaderBase") {
					try {
						"CardReaderBase".wait(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}


	/**
	 * Sets the device-side operation timeout to 120 s, then requests the swipe with the invoice
	 * number, amount, the fixed "1", and the PIN and card key indexes parsed from the bean.
	 */
	private void requestSwipeCard(String txnAmount, String invoiceNum) {

		deviceDao.setOperationTimeoutListener(operationTimeout, new OperationTimeOutListener() {
			@Override
			public void setOperationTimeout(boolean result) {}

			@Override
			public void isTimeout(boolean flag) {
				if (flag) {
					Log.d("CardReaderBase", "requestSwipeCard timeout ");
					errorCode = ERROR_CODE.CARD_READER_PED_ERROR;
				}
			}
		});
		deviceDao.reqSwipeCardListener(invoiceNum, txnAmount, "1", Integer.parseInt(ped.getKsnOrKeyIndPIN()),
				Integer.parseInt(ped.getDukptKeySerialNumCard()),
				new SwiperCardListener() {

					@Override
					public void swipeCard(int state) {
						// Codes -4, -3, -2 and any unknown code set an error; -1 only logs, so
						// polling continues until another error or the timeout.
						switch (state) {
							case -4:
								Log.d("CardReaderBase", "SHOW_ORDER_FAIL");
								errorCode = ERROR_CODE.CARD_READER_PED_ERROR;
								break;
							case -3:
								Log.d("CardReaderBase", "swipeCard order info too long ");
								errorCode = ERROR_CODE.TXN_PARAMTER;
								break;
							case -2:
								Log.d("CardReaderBase", "swipeCard device inavtive ");
								errorCode = ERROR_CODE.CARD_READER_PED_ERROR;
								break;
							case -1:
								Log.d("CardReaderBase", "REQ_SWIPE_FAIL");
								break;
							case 0:
								Log.d("CardReaderBase", "REQ_SWIPE_SUCCESS");
								break;
							default:
								Log.d("CardReaderBase", "swipeCard other exception ");
								errorCode = ERROR_CODE.CARD_READER_PED_ERROR;
								break;
						}
					}

					@Override
					public void isTimeout(boolean flag) {
						if (flag) {
							Log.d("CardReaderBase", "reqSwipeCardListener timeout ");
							errorCode = ERROR_CODE.CARD_READER_PED_ERROR;
						}
					}
				});
	}

}
