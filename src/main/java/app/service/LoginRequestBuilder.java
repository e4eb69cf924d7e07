/*
 * Collects a LoginRequest's ten fields through chained setters and produces it with buildPartial
 * or f; LoginRequest.newBuilder creates it through the implicit public no-argument constructor.
 */
package app.service;

import com.a.a.cv;
import com.a.a.f;

/** Builder of LoginRequest. */
public final class LoginRequestBuilder extends cv {

	/**
	 * Bits are given in decimal, 1 to 512, and equal the has-bits LoginRequest tests: setTag's 512
	 * is the bit hasTag checks.
	 */
	public LoginRequestBuilder setUid(long value) {
		return (LoginRequestBuilder) set("uid", value, 1);
	}

	public LoginRequestBuilder setDeviceId(String value) {
		return (LoginRequestBuilder) set("deviceId", value, 2);
	}

	public LoginRequestBuilder setPlatform(int value) {
		return (LoginRequestBuilder) set("platform", value, 4);
	}

	public LoginRequestBuilder setChannel(int value) {
		return (LoginRequestBuilder) set("channel", value, 8);
	}

	public LoginRequestBuilder setVersion(String value) {
		return (LoginRequestBuilder) set("version", value, 16);
	}

	public LoginRequestBuilder setSecretKey(String value) {
		return (LoginRequestBuilder) set("secretKey", value, 32);
	}

	public LoginRequestBuilder setSessionKey(String value) {
		return (LoginRequestBuilder) set("sessionKey", value, 64);
	}

	public LoginRequestBuilder setInfoType(String value) {
		return (LoginRequestBuilder) set("infoType", value, 128);
	}

	public LoginRequestBuilder setExtraData(String value) {
		return (LoginRequestBuilder) set("extraData", value, 256);
	}

	public LoginRequestBuilder setTag(String value) {
		return (LoginRequestBuilder) set("tag", value, 512);
	}

	public LoginRequest buildPartial() {
		return (LoginRequest) fill(new LoginRequest(this));
	}

	public LoginRequest f() {
		// Goes through build, unlike buildPartial, which returns fill's result directly.
		return (LoginRequest) build(buildPartial());
	}
}
