/*
 * Carries a QuestionsService reference so a client holding this binder can reach the service
 * object directly.
 */
package com.zenlavan.android.library.spelldroid;

import android.os.Binder;

public final class QuestionsBinder extends Binder {
	final QuestionsService service;

	public QuestionsBinder(QuestionsService service) {
		this.service = service;
	}

}
