/*
 * Empty type that MuPDFManager takes as its page view host.
 */
package com.dorvinor.smediapdf.view;

public interface PageViewHost {
}
