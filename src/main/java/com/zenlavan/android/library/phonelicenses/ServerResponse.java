/*
 * Holds a parsed server reply: HTTP code, type and message, plus an optional payload attached
 * later through setObject. isError treats any type other than "ok" in any letter case as an error.
 * For example, "OK" counts as success, while "error" or "" counts as an error. A null type throws
 * NullPointerException there.
 */
package com.zenlavan.android.library.phonelicenses;

public final class ServerResponse
{
	private final String type;
	private final int httpCode;
	private final String message;
	/**
	 * Not final, because the payload is attached after construction and stays null until then.
	 */
	private Object object;
	
	public ServerResponse(final int httpCode,final String type,final String message)
	{
		this.type = type;
		this.httpCode = httpCode;
		this.message = message;
	}

	public final String getMessage()
	{
		return message;
	}
	public final void setObject(Object o)
	{
		object = o;
	}
	public final boolean isError()
	{
		return !type.toLowerCase().equals("ok");
	}

	public final Object getObject()
	{
		return object;
	}
	@Override
	public final String toString()
	{
		final StringBuilder b = new StringBuilder();
		b.append("type="+type+" ,");
		b.append("httpCode="+httpCode+" ,");
		b.append("message="+message+" ");
		b.append("[Object="+object+"]");
		return b.toString();
	}
}
