/*
 * Collects the two string fields of a LoginResponse; each setter passes its value to set with a
 * presence bit (secretKey 1, sessionKey 2), and f() builds through buildPartial and then build.
 */
package app.service;

import com.a.a.cv;
import com.a.a.f;

/** Builder of LoginResponse. */
public final class LoginResponseBuilder extends cv {

	public LoginResponseBuilder setSecretKey(String value) {
		return (LoginResponseBuilder) set("secretKey", value, 1);
	}

	public LoginResponseBuilder setSessionKey(String value) {
		return (LoginResponseBuilder) set("sessionKey", value, 2);
	}

	public LoginResponse buildPartial() {
		return (LoginResponse) fill(new LoginResponse(this));
	}

	public LoginResponse f() {
		return (LoginResponse) build(buildPartial());
	}
}
