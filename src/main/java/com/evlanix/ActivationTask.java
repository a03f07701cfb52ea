/*
 * Checks an activation code with the activation server over HTTP, registers the code when it is
 * accepted, and reports the outcome to the FlowController. run calls checkCode, which leaves its
 * outcome in the status and mailed fields. run then maps status 0 to action 5 or 6, status 1 to
 * action 8 and status -1 to action 7. On acceptance the LicenseStore is marked registered before
 * the action is sent.
 */
package com.evlanix;

import com.demo.FlowController;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class ActivationTask implements Runnable {

	private LicenseStore license;
	private String code;
	/**
	 * 0 means the code was accepted. 1 means the server did not answer 200 with true. -1 means the
	 * check request failed with an I/O or security error.
	 */
	private int status;
	/**
	 * True only when the second, registration request also answers true. A failure in that request
	 * leaves this false and does not change status.
	 */
	private boolean mailed;
	
	public ActivationTask(LicenseStore license, String code) {
		this.license = license;
		this.code = code;
		this.status = 0;
	}
	
	public boolean checkCode(String code) {
		mailed = false;
		status = 1;
		boolean result = false;
		HttpConnection connection = null;
		InputStream stream;
		byte[] response;
		int responseLength;
		String key = license.getKey();

		String url = "http://activation.example/activate/index.php?act=check_vcode&ValueCode=" + code + "&AppID=" + key;
		
		System.err.println(url);
		
		// Check value code
		try {
			connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);
			System.err.println("Response code: " + connection.getResponseCode());
			if(connection.getResponseCode() == HttpConnection.HTTP_OK) {
				stream = connection.openInputStream();
				response = new byte[10];
				// Reads at most 10 bytes in one read and compares them exactly with true, so any
				// other reply leaves status at 1.
				responseLength = stream.read(response);
				if(new String(response, 0, responseLength).equals("true")) {
					result = true;
					status = 0;
				}
			}
		} catch (IOException e) {
			status = -1;
			result = false;
			e.printStackTrace();
		} catch (SecurityException e) {
			result = false;
			status = -1;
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

		// Register the value code once it has been accepted
		if(status == 0) {
			try {
				String url2 = "http://activation.example/activate/index.php?act=reg_vcode&ValueCode=" + code + "&AppID=" + key;
				
				System.err.println(url2);
				
				connection = (HttpConnection) Connector.open(url2);
				connection.setRequestMethod(HttpConnection.GET);
				if(connection.getResponseCode() == HttpConnection.HTTP_OK) {
					stream = connection.openInputStream();
					response = new byte[10];
					responseLength = stream.read(response);
					if(new String(response, 0, responseLength).equals("true")) {
						mailed = true;
						System.err.println("Mailing");
					}
				}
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
		// run ignores this return value and reads status and mailed instead.
		return result;
	}

	public void run() {
		checkCode(code);
		switch(status) {
		case 0:
			license.markRegistered();
			if(mailed)
				FlowController.getInstance().handleAction(5, null);
			else
				FlowController.getInstance().handleAction(6, null);
			break;
		case 1:
			FlowController.getInstance().handleAction(8, null);
			break;
		case -1:
			FlowController.getInstance().handleAction(7, null);
			break;
		}
	}
}
