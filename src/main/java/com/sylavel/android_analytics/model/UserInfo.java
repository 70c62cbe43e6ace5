/*
 * Holds a user's ID and authentication state, both changeable through setters; the no-argument
 * constructor gives ID "0" in the anonymous state.
 */
package com.sylavel.android_analytics.model;

@SuppressWarnings({"WeakerAccess", "unused"})
public class UserInfo {

	private AuthenticationState authenticationState;
	private String userId;

	public UserInfo() {
		this("0", AuthenticationState.ANONYMOUS);
	}

	public UserInfo(String userId, AuthenticationState authenticationState) {
		this.userId = userId;
		this.authenticationState = authenticationState;
	}

	public AuthenticationState getAuthenticationState() {
		return authenticationState;
	}

	public void setAuthenticationState(AuthenticationState authenticationState) {
		this.authenticationState = authenticationState;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	// Each state carries the text that getUserAuthenticationState returns. The three plain states
	// use lower case, while the two SUPER_COACH_ONLY states use capitalised wording, so callers
	// comparing these strings must match case exactly.
	public enum AuthenticationState {
		ANONYMOUS("anonymous"),

		REGISTERED("registered"),

		SUBSCRIBER("subscriber"),

		SUPER_COACH_ONLY_GOLD("Gold or masthead subscriber"),

		SUPER_COACH_ONLY_REGISTERED("Registered");

		private final String value;

		AuthenticationState(String value) {
			this.value = value;
		}

		public String getUserAuthenticationState() {
			return this.value;
		}
	}
}
