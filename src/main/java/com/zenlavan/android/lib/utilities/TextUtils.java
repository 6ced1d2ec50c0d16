package com.zenlavan.android.lib.utilities;

public final class TextUtils {

    private static String TAG = "TextManipulation";	

	/**
	 * Swaps each position with a randomly chosen one, possibly itself, so the result is always a
	 * permutation of the input's characters.
	 */
	public static String shuffle(String input) {
		if(input == null || input.equals("")) {
			return "";
		}
		StringBuilder output = new StringBuilder(input);
		int len = output.length();
		for (int i = 0; i < len; i++) {
			char tmp = output.charAt(i);
			// Math.random() is below 1, so randInd always falls in 0..length-1.
			int randInd = (int) Math.floor(Math.random() * output.length());
			output.setCharAt(i, output.charAt(randInd));
			output.setCharAt(randInd, tmp);
		}
		return output.toString();
	}	

	/**
	 * Returns a String which contains all the objects in the input array Object separated by the separator parameter.
	 */
	public static String joinObjects(Object[] in, Object separator) {
		StringBuilder strBuilder = new StringBuilder();
		if (in == null || separator == null) {
			return "";
		}
		if (in.length > 0) {
			for (Object o : in) {
				strBuilder.append(o).append(separator);
			}
		}
		String s = "";
		if(in.length > 0) {
			// Strips the separator appended after the last element, e.g. {1,2} with "," builds
			// "1,2," and returns "1,2". The length is taken from String.valueOf so it matches what
			// append wrote.
			s = strBuilder.substring(0, strBuilder.length()-String.valueOf(separator).length());
		}
		return s;
	}
	
	/**
	 * Returns a String which contains all the strings in the input array String separated by the separator parameter.
	 */
	public static String joinStrings(String[] in, String separator) {
		StringBuffer strBuffer = null;
		if (in == null || separator == null) {
			return "";
		}
		strBuffer = new StringBuffer();
		if (in.length > 0) {
			// Null elements are appended as "null".
			strBuffer.append(in[0]);
			for (int i = 1; i < in.length; i++) {
				strBuffer.append(separator).append(in[i]);
			}
		}
		return strBuffer.toString();
	}

}
