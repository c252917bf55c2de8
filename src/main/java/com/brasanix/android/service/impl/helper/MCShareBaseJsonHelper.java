/*
 * Turns a raw JSON server reply into a status string: "rs_succ" when the integer field rs is 1,
 * otherwise the reason field, or a fixed connection-failure message when the text does not parse.
 */
package com.brasanix.android.service.impl.helper;

import com.brasanix.android.constants.MCShareBrasaNixApiConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class MCShareBaseJsonHelper implements MCShareBrasaNixApiConstant{
	
	public static String formJsonRS(String jsonStr){
		String result = "Connection fail, pls try again.";
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonStr);
			
			if(jsonObj.optInt("rs") == 1){
				result =  "rs_succ";
			}else{
				// With org.json, optString gives an empty string when reason is absent, so a reply
				// without rs or reason yields "" rather than the failure message.
				result =  jsonObj.optString("reason");
			}
		} catch (JSONException e) {
			// unparsable response keeps the default connection failure message
		}
		
		return result;
	}
}
