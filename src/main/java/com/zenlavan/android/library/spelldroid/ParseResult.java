package com.zenlavan.android.library.spelldroid;

/**
 * The result of parsing a response of the server: the type and text of its
 * message, and the data the stream parser read from it.
 */
public final class ParseResult {

	private final int httpCode;
	private final String type;
	private final String message;
	private Object data;

	ParseResult(final int httpCode, final String type, final String message) {
		this.httpCode = httpCode;
		this.type = type;
		this.message = message;
	}

	/**
	 * @return true when the message type is not "ok"
	 */
	public final boolean hasError() {
		return !type.toLowerCase().equals("ok");
	}

	/**
	 * @return the message type, e.g. "bad_user" or "error"
	 */
	public final String getErrorCode() {
		return type;
	}

	public final String getMessage() {
		return message;
	}

	public final Object getData() {
		return data;
	}

	final void setData(final Object data) {
		this.data = data;
	}

	@Override
	public final String toString() {
		return "type=" + type + " ,httpCode=" + httpCode + " ,message=" + message + " [data=" + data + "]";
	}
}
