/*
 * Builds an AuthStr from one String field and produces it through buildPartial or f, chaining like
 * the other builders.
 */
package app.service;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of AuthStr: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class AuthStrBuilder extends cv {

	AuthStrBuilder() {
	}

	AuthStrBuilder(cx parent) {
		super(parent);
	}

	public static AuthStrBuilder create() {
		return new AuthStrBuilder();
	}

	public AuthStrBuilder mergeFrom(AuthStr other) {
		return (AuthStrBuilder) merge(other);
	}

	/**
	 * setKey gives set the field name "authStr", not "key", together with bit 0x1.
	 */
	public AuthStrBuilder setKey(String value) {
		return (AuthStrBuilder) set("authStr", value, 0x1);
	}

	public AuthStr buildPartial() {
		return (AuthStr) fill(new AuthStr(this));
	}

	public AuthStr f() {
		return (AuthStr) build(buildPartial());
	}
}
