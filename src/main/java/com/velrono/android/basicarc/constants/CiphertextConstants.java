/*
 * Three string constants that the interface's own comment marks as ciphertext; Const inherits them
 * through its interface list.
 */
package com.velrono.android.basicarc.constants;

public interface CiphertextConstants {
	//这个类下的常量都属于密文
	String JD_KEPLER_KEY_SECRET = "qGgv8+8m3GEQjjhnAXe8KO5rVY/NcruPPvcVdVm15ldMfHozhGBglD==";
	String JD_KEPLER_APP_KEY = "p2OUg6E7M5A9nPqnXbYnvfR4OoCjMl1gERtISRP/C9xSuKsqdAUqzG==";

	String TING_YUN_LICENSE_KEY = "+9QhqZSCrRk2QYcKVZtJANAIQssBq/yQRPOxbrBl2kCSyPwrmUSlmI==";
}
