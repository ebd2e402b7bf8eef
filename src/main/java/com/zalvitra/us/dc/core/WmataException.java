/*
 * Unchecked exception family for WMATA API failures. The base class carries an optional
 * additionalInfo string alongside the message. The nested subclasses, each built from a message
 * alone, let a catch block pick out specific cases by type, and any of them can still receive
 * additionalInfo through the setter.
 */
package com.zalvitra.us.dc.core;

/**
 * Generic Wmata Exception
 * 
 */
public class WmataException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as the empty string, so getAdditionalInfo returns "" rather than null until the
	 * setter is called.
	 */
	private String additionalInfo = "";

	WmataException(Exception ex) {
		super(ex);
		// Blocks wrapping one WmataException inside another, but only when assertions are enabled.
		assert !(ex instanceof WmataException) : ex;
	}

	public WmataException(String string) {
		super(string);
	}

	/**
	 * Api's response message. This specifies the error.
	 */
	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	/**
	 * Api's response message. This specifies the error.
	 */
	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public WmataException(String string, String additionalInfo) {
		// Delegates to the message constructor first, then stores the extra text through the
		// setter.
		this(string);
		setAdditionalInfo(additionalInfo);
	}

	// ================= HTTP errors
	// ================================================================

	public static class E401 extends WmataException {
		private static final long serialVersionUID = 1L;

		public E401(String string) {
			super(string);
		}
	}

	public static class E403 extends WmataException {
		private static final long serialVersionUID = 1L;

		public E403(String string) {
			super(string);
		}
	}

    public static class E404 extends WmataException {
		private static final long serialVersionUID = 1L;

		public E404(String string) {
			super(string);
		}
	}

	public static class E50X extends WmataException {
		private static final long serialVersionUID = 1L;

		public E50X(String string) {
			super(string);
		}
	}

	// ================= Unexpected exceptions
	// =======================================================

	public static class Timeout extends WmataException {
		private static final long serialVersionUID = 1L;

		public Timeout(String string) {
			super(string);
		}
	}

	public static class Unexplained extends WmataException {
		private static final long serialVersionUID = 1L;

		public Unexplained(String msg) {
			super(msg);
		}
	}

	// ================= API related
	// =====================================================================

	public static class RateLimit extends WmataException {
		private static final long serialVersionUID = 1L;

		public RateLimit(String string) {
			super(string);
		}
	}

}
