/*
 * Callback through which a nine-module fragment hands a uuid string to its listener.
 */
package com.velrono.android.module.nine.general.interfaces;

public interface NineFragmentListener {
	
	public void obtainUuid(String uuid);
	
}
