/*
 * Reads a policy response map into a PolicyImpl, copying the id, name and value keys as strings
 * and ignoring the rest.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Policy;
import gallerio.service.PolicyImpl;

public class PolicyHelper 
{
	enum PolicyField {
		ID ("id"), 
		NAME ("name"),
		VALUE ("value");
		
		final String value;
		
		private PolicyField(String value)
		{
			this.value = value;
		}
	} 
	
    public static Policy generatePolicy(Object response, ResponseHelper responseHelper) {
    	
        Map result = (Map) response;
        PolicyImpl policy = new PolicyImpl();
        // Every value is stored via toString, so a numeric id such as 5 becomes "5"; a null value
        // under a matched key throws NullPointerException.
        for (Object key : responseHelper.getKeys(result) ) { 
            Object value = responseHelper.getValue(result, key.toString());
            if (key.equals(PolicyField.ID.value)) {
            	policy.setId(value.toString());
            } else if (key.equals(PolicyField.NAME.value)) {
            	policy.setName(value.toString());
            } else if (key.equals(PolicyField.VALUE.value)) {
            	policy.setValue(value.toString());
            } 
        }
        return policy;
    	
    }
}
