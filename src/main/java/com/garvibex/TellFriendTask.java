/*
 * Sends a tell-a-friend e-mail request to a remote activation service and reports the outcome to
 * the flow controller. The constructor only stores the sender, receiver and message; nothing is
 * sent until run() is called, usually on a background thread. run() calls sendMail(), which makes
 * one HTTP GET and reads a short reply, then passes 21 to FlowController on success and 22 on
 * failure.
 */
package com.garvibex;

import com.demo.FlowController;
import com.util.UrlEncoder;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class TellFriendTask implements Runnable {

	private String senderEmail;
	private String receiverEmail;
	private String text;

	public TellFriendTask(String senderEmail, String receiverEmail, String text) {
		this.senderEmail = senderEmail;
		this.receiverEmail = receiverEmail;
		this.text = text;
	}

	/**
	 * Returns true only if the server answers HTTP 200 and its first read of at most 10 bytes is
	 * exactly "true". Any IOException or SecurityException is printed and leaves the result false.
	 */
	public boolean sendMail() {
		boolean result = false;
		HttpConnection connection = null;
		InputStream stream = null;
		byte[] response;
		int responseLength;

		// Each value is URL-encoded so that spaces, '&' or '=' in the message cannot break the
		// query string.
		String url = "http://activation.example/activate/index.php?act=tell&from=" + UrlEncoder.encode(senderEmail)
				+ "&to=" + UrlEncoder.encode(receiverEmail) + "&text=" + UrlEncoder.encode(text);

		System.err.println("+telling, " + url);

		try {
			connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);
			if(connection.getResponseCode() == HttpConnection.HTTP_OK) {
				stream = connection.openInputStream();
				// Ten bytes is enough for "true". A longer reply is cut off and cannot match.
				response = new byte[10];
				responseLength = stream.read(response);
				// If the stream ends at once, read returns -1, and the length check keeps new
				// String from being called with a negative length.
				result = responseLength > 0 && new String(response, 0, responseLength).equals("true");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed before the connection it came from. Either one may still be
			// null if opening failed.
			try {
				if (null != stream) {
					stream.close();
				}
				if (null != connection) {
					connection.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Either way the flow controller is told, so the UI leaves the sending state.
		if(sendMail())
			FlowController.getInstance().handleAction(21, null);
		else
			FlowController.getInstance().handleAction(22, null);
	}

}
