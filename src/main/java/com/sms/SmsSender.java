/*
 * Contract for sending a text message to an address.
 */
package com.sms;

public interface SmsSender {
	public void send(String address, String text);
}
