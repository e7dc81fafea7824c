/*
 * Callbacks for payment outcomes, each keyed by an int type except the system-valid one.
 */
package com.selsatec.client;

public interface PaymentResultListener {

	void onPaymentSuccess(int type);

	void onPaymentFail(int type);

	void onPaymentSystemValid();

	void onPaymentCanceled(int type);
}
