/*
 * Builds an AuthResult from a single String field set under bit 0x1, producing the message through
 * buildPartial or f.
 */
package app.service;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of AuthResult: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class AuthResultBuilder extends cv {

	AuthResultBuilder() {
	}

	/**
	 * Package-private like the no-argument constructor, so outside the package builders come from
	 * create.
	 */
	AuthResultBuilder(cx parent) {
		super(parent);
	}

	public static AuthResultBuilder create() {
		return new AuthResultBuilder();
	}

	public AuthResultBuilder mergeFrom(AuthResult other) {
		return (AuthResultBuilder) merge(other);
	}

	public AuthResultBuilder setAuthResult(String value) {
		return (AuthResultBuilder) set("authResult", value, 0x1);
	}

	public AuthResult buildPartial() {
		return (AuthResult) fill(new AuthResult(this));
	}

	public AuthResult f() {
		return (AuthResult) build(buildPartial());
	}
}
