/*
 * Runnable that sends one text message to an address through the gateway's sender.
 */
package com.sms;

public class SendTask implements Runnable {
	private String text;
	private String address;

	public SendTask(String text, String address) {
		this.text = text;
		this.address = address;
	}

	public void run() {
		SmsGateway.getInstance().getSender().send(address, text);
	}
}
