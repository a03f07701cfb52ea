/*
 * Sends a mail request for a value code and an email address to the activation server over HTTP,
 * then tells the FlowController to continue with action 13.
 */
package com.evlanix;

import com.demo.FlowController;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class MailTask implements Runnable {
	
	private String code;
	private String email;
	
	public MailTask(String code, String email) {
		this.code = code;
		this.email = email;
	}

	public void sendMail() {
		HttpConnection connection = null;
		InputStream stream;
		byte[] response;
		
		String url = "http://activation.example/activate/index.php?act=mail&ValueCode=" + code + "&email=" + email;
		
		System.err.println("+mailing, " + url);	
		
		try {
			connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);
			if(connection.getResponseCode() == HttpConnection.HTTP_OK) {
				stream = connection.openInputStream();
				// Reads only what available() reports, which may be 0, and the bytes are not used
				// afterwards.
				response = new byte[stream.available()];
				if(response.length > 0) {
					stream.read(response);
				}
			}
			connection.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != connection) {
					connection.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		sendMail();
		// Runs whether or not the request succeeded, because sendMail catches its I/O and security
		// errors.
		FlowController.getInstance().handleAction(13, null);
	}

}
