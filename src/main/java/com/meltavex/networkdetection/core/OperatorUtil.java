/*
 * Reads the SIM operator code from TelephonyManager and maps the listed codes to a numeric type 1,
 * 2 or 3, with 0 for any other, empty or null code. getOperatorName turns that type into a short
 * name string.
 */
package com.meltavex.networkdetection.core;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

/***
 * 获取当前SIM卡所属运营商的名称
 */
public class OperatorUtil {

	
	 /**
     * 获取当前SIM卡所对应的运营商的名称
     * @param context
     * @return
     */
    public static String getOperatorName(Context context) {
    	// Type 1 gives "mobile", 2 "unicom" and 3 "telecom". Type 0 and any other value give "".
    	String source = "";
    	int operatorType = getOperatorType(context);
    	switch (operatorType) {
		case 1:
			source = "mobile";
			break;
		case 2:
			source = "unicom";
			break;
		case 3:
			source = "telecom";
			break;
		default:
			break;
		}
    	return source;
    }
    
    /**
     * 返回SIM卡运营商的标识
     * @param context
     */
    public static int getOperatorType(Context context) {
    	String operator;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        operator = telephonyManager.getSimOperator();
        // Stays 0 unless the code exactly equals one of the listed strings.
        int operatorType = 0;
        Log.e("lisi", "operator is "+operator);
        if (!TextUtils.isEmpty(operator)) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                operatorType = 1;//S移动运营商SIM卡
            } else if (operator.equals("46001") || operator.equals("46006")) {
            	operatorType = 2;//S联通运营商的SIM卡
            } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
                operatorType = 3;//S电信运营商的SIM卡
            }
        }
        return operatorType;
    }
	
}
