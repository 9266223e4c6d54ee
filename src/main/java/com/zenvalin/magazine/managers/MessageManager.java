/*
 * Builds localized validation messages by formatting string resources, fetched through the
 * ApplicationManager instance, with the field name and, for length errors, the minimum length.
 */
package com.zenvalin.magazine.managers;

import com.zenvalin.magazine.R;

public class MessageManager {
	
	public static String messageCheckField(String fieldName) {
		return String.format(ApplicationManager.getInstance().getString(R.string.ERROR_MESSAGE_CHECK_FIELD), fieldName);
	}

	public static String messageMinLengthField(String fieldName, String minLength) {
		return String.format(ApplicationManager.getInstance().getString(R.string.ERROR_MESSAGE_MINIMUM_LENGTH), fieldName, minLength);
	}

}
