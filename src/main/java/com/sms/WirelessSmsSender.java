/*
 * Sends a text over an SMS message connection, then reports success or failure to the shared
 * FlowController with one of two action codes. The connection is closed either way.
 */
package com.sms;

import com.demo.FlowController;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class WirelessSmsSender implements SmsSender {

	public void send(String address, String text) {
		MessageConnection connection = null;
		try {
			connection = (MessageConnection) Connector.open("sms://" + address);
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(text);
			connection.send(message);
			// Reached only if send returned without throwing.
			FlowController.getInstance().handleAction(21, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Errors from opening, building or sending end here and are not passed to the caller.
			FlowController.getInstance().handleAction(22, null);
		} finally {
			try {
				// Null when Connector.open threw, so there is nothing to close.
				if (null != connection) {
					connection.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
