/*
 * Holds the activation codes saved for one package: keyMap maps each gift id to the list of codes
 * stored for it.
 */
package com.telrelix.PaymentSdkV2.gifts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 激活码凭证..
 */
public class GiftJson {
	public String packageName;
	public Map<String, ArrayList<String>> keyMap = new HashMap<String, ArrayList<String>>();
	
	@Override
	public String toString() {
		return "GiftJson [packageName=" + packageName + ", keyMap=" + keyMap
				+ "]";
	}
}
