/*
 * A plain Serializable bean for one payment attempt. Its amount is a double that starts at 0.
 */
package gallerio.request.payment;

import java.io.Serializable;

/**
 * One payment of an order. Null fields and an amount of 0 are not sent (PaymentHelper).
 */
public class PaymentRequest implements Serializable {
  private String transactionId;
  private String method;
  /**
   * Free-form text that goes with the chosen method; nothing here ties its format to the method
   * value.
   */
  private String data;
  private double amount;
  /**
   * The currency is a separate string, and the amount carries no unit of its own.
   */
  private String currency;
  private String status;
  private String errorCode;
  private String errorDescription;

  public String getTransactionId() {
    return transactionId;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }

  public double getAmount() {
    return amount;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getStatus() {
    return status;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public String getErrorDescription() {
    return errorDescription;
  }
}
