/*
 * Checked exception for invalid EXIF format, carrying only a message.
 */
package com.velrono.android.module.camera.exif;

public class ExifInvalidFormatException extends Exception {
	public ExifInvalidFormatException(String meg) {
		super(meg);
	}
}
