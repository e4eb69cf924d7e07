/*
 * Holds one limit map and one time map, each filled from its own defaults.
 */
package com.meltavex.sdk.talk.connection;

public class ConnectionConfig {
	
	public LimitConfig limits = new LimitConfig();
	public TimeConfig times = new TimeConfig();
	
}
