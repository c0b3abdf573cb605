/*
 * Builds the parameter map for a payment request, copying each set field under its literal key
 * from PaymentField.
 */
package gallerio.service.util;

import java.util.HashMap;

import gallerio.request.payment.PaymentRequest;

public final class PaymentHelper 
{
    /**
     * Package-private, so only code in this package can refer to these keys.
     */
    enum PaymentField 
    {
    	ID ("id"),
    	ORDER_ID ("order_id"),
    	TRANSACTION_ID ("transaction_id"),
    	AMOUNT ("amount"),
    	CURRENCY ("currency"),	
    	METHOD ("method"),
	    STATUS ("status"),
	    ERROR_CODE ("error_code"),
	    ERROR_DESCRIPTION ("error_description"),
	    DATA ("data");
	    
		final String value;
		
		private PaymentField(String value)
		{
			this.value = value;
		}
	}
    
    /**
     * Only non-null fields are sent, and every value is a String. ID and ORDER_ID are never
     * written here.
     * No request gives null, which the RPC call leaves out.
     */
    public static Object generatePaymentRequestParameter( PaymentRequest request )
    {
    	if (request == null) {
    		return null;
    	}

    	HashMap<String, String> parameter = new HashMap<String, String>();

    	if (request.getTransactionId() != null) {
    		parameter.put(PaymentField.TRANSACTION_ID.value, request.getTransactionId());
    	}
    	
    	if (request.getMethod() != null) {
    		parameter.put(PaymentField.METHOD.value, request.getMethod());
    	}
    	
    	if (request.getData() != null) {
    		parameter.put(PaymentField.DATA.value, request.getData());
    	}
    	
		// An amount of exactly 0 counts as unset and is left out. Double.toString gives "12.5" for
		// 12.5 but "1.0E7" for 10000000, so large amounts reach the map in exponent form.
		if (0 != request.getAmount()) {
			parameter.put(PaymentField.AMOUNT.value, Double.toString(request.getAmount()));
		}
       	if (request.getCurrency() != null) {
    		parameter.put(PaymentField.CURRENCY.value, request.getCurrency());
    	}
       	if (request.getStatus() != null) {
    		parameter.put(PaymentField.STATUS.value, request.getStatus());
    	}
       	if (request.getErrorCode() != null) {
    		parameter.put(PaymentField.ERROR_CODE.value, request.getErrorCode());
    	}
       	if (request.getErrorDescription() != null) {
    		parameter.put(PaymentField.ERROR_DESCRIPTION.value, request.getErrorDescription());
    	}
    	
    	return parameter;
    }
}
