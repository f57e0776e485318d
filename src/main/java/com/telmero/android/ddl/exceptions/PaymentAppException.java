/*
 * Abstract checked exception base that declares nothing beyond what Exception provides.
 */
package com.telmero.android.ddl.exceptions;

public abstract class PaymentAppException extends Exception {


}
