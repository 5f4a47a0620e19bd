/*
 * Holds the outcome of launchPurchaseFlow: whether the launch succeeded, a numeric result code,
 * and the Billing library result when there is one.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

public class PurchaseFlowResult {
    /**
     * 4001 and 4002 mark early rejections; 4999 comes with a real launch.
     */
    public int resultCode;
    public boolean success;
    public BillingResult billingResult;

    public PurchaseFlowResult(boolean success, int resultCode, BillingResult result) {
        this.resultCode = resultCode;
        this.success = success;
        billingResult = result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public boolean isSuccess() {
        return success;
    }
}
