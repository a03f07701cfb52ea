/*
 * Checks once whether the wireless messaging TextMessage class exists; getSender then returns a
 * new WirelessSmsSender, or null when the API is absent.
 */
package com.sms;

public class SmsGateway {
	public boolean available;
	public static final SmsGateway INSTANCE = new SmsGateway();

	private SmsGateway() {
		try {
			Class.forName("javax.wireless.messaging.TextMessage");
			available = true;
		} catch (ClassNotFoundException ex) {
			available = false;
		}
	}

	public static SmsGateway getInstance() {
		return INSTANCE;
	}

	public SmsSender getSender() {
		return available ? new WirelessSmsSender() : null;
	}

	public boolean isAvailable() {
		return available;
	}
}
