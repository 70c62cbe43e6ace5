/*
 * Adapts a background task so each run receives this instance's Cookie, letting doCancel abort the
 * running work through it. doCleanup destroys the Cookie, after which doCancel does nothing and
 * later runs get null.
 */
package com.artifex.mupdf.android;

import com.artifex.mupdf.fitz.Cookie;

public abstract class MuPDFCancellableTaskDefinition<Params, Result> implements CancellableTaskDefinition<Params, Result> {
    private Cookie cookie = new Cookie();

    public abstract Result doInBackground(Cookie cookie, Params ... params);

    public final Result doInBackground(Params ... params) {
        return doInBackground(cookie, params);
    }

    public void doCleanup() {
    	if (cookie == null)
    		return;
        cookie.destroy();
        cookie = null;
    }

    public void doCancel() {
    	if (cookie == null)
    		return;
        cookie.abort();
    }
}
