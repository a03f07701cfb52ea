/*
 * Keeps the application key, a registered flag and an attempt counter in one record of the
 * PM_license record store. The constructor saves a new key on first run or reads the existing
 * record. The constructor, persist and markRegistered all use the same layout: boolean, UTF
 * string, then int. verifyKey checks an unlock number derived from the key and registers on a
 * match.
 */
package com.evlanix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class LicenseStore {
	private String key;
	private boolean registered;
	/**
	 * Capped at 3 by incrementAttempts; isTrialExpired becomes true once it reaches 3.
	 */
	private int attempts;

	public LicenseStore() {
		RecordStore recordStore = null;
		ByteArrayOutputStream writeBuffer = null;
		DataOutputStream outputStream = null;
		ByteArrayInputStream readBuffer = null;
		DataInputStream inputStream = null;
		try {
			try {
				recordStore = RecordStore.openRecordStore("PM_license", true);
				if (0 == recordStore.getNumRecords()) {
					// No license records are present, this probably means that this
					// is first run
					registered = false;
					attempts = 0;
					key = createKey();

					writeBuffer = new ByteArrayOutputStream();
					outputStream = new DataOutputStream(writeBuffer);

					outputStream.writeBoolean(registered);
					outputStream.writeUTF(key);
					outputStream.writeInt(attempts);
					
					byte[] data = writeBuffer.toByteArray();
					recordStore.addRecord(data, 0, data.length);

				} else {
					// Only the first record of the enumeration is read, so the store is expected
					// to hold a single record.
					byte[] data = recordStore.enumerateRecords(null, null, true)
							.nextRecord();
					
					readBuffer = new ByteArrayInputStream(data);
					inputStream = new DataInputStream(readBuffer);
					
					registered = inputStream.readBoolean();
					key = inputStream.readUTF();
					attempts = inputStream.readInt();
				}
			} finally {
				if (null != outputStream) {
					outputStream.close();
				}
				if (null != writeBuffer) {
					writeBuffer.close();
				}
				if (null != inputStream) {
					inputStream.close();
				}
				if (null != readBuffer) {
					readBuffer.close();
				}
				if (null != recordStore) {
					recordStore.closeRecordStore();
				}
			}
		} catch (Exception e) {
			// Any failure, including a record store error, is rethrown as an unchecked
			// RuntimeException that carries only the message text.
			throw new RuntimeException(e.toString());
		}
	}

	public String getKey() {
		return key;
	}

	public boolean isRegistered() {
		return registered;
	}

	public boolean isTrialExpired() {
		return attempts >= 3;
	}

	public boolean verifyKey(String keyText) {
		try {
			
			// Non-numeric or null input makes parseLong throw NumberFormatException, and the
			// method then returns false.
			long mpin = Long.parseLong(keyText);
			long kidx = keyToNumber(key);
			String keyStr = String.valueOf(kidx);
			StringBuffer expected = new StringBuffer();
			// Each digit of kidx is XORed with 9, 8, 7 and so on. For kidx 17284037 this gives 8,
			// 15, 5, 14, 1, 4, 0, 5, so the expected number is 8155141405. Two-digit results can
			// make it longer than kidx.
			for(int i = 0; i < keyStr.length(); i++) {
				int dh = (10 - 1 - i);
				int kd = Integer.parseInt(String.valueOf(keyStr.charAt(i)));
				expected.append(kd ^ dh);
			}

			boolean result;
			result = Long.parseLong(expected.toString()) == mpin;
			if(result) {
				markRegistered();
			}
			return result;
		} catch (NumberFormatException e) {
		}
		return false;
	}

	/**
	 * Creates new application key. The key will have the following format:
	 * PMXXXX where XXXX are last four digits in current time since epoch
	 * 
	 * @return new key
	 */
	private String createKey() {
		String nowString = String.valueOf(System.currentTimeMillis());
		return "PM" + nowString.substring(nowString.length() - 4);
	}

	/**
	 * Appends the digits 80 and 77 before the key's digits, then reorders characters 0 to 7. For
	 * PM1234, the string 80771234 becomes 17284037. A leading 0 in the result is dropped by
	 * parseLong.
	 */
	private long keyToNumber(String key) {
		StringBuffer keyStr = new StringBuffer();
		keyStr.append(80);
		keyStr.append(77);
		keyStr.append(key.substring(2));
		
		StringBuffer newKeyStr = new StringBuffer();
		newKeyStr.append(keyStr.charAt(4));
		newKeyStr.append(keyStr.charAt(2));
		newKeyStr.append(keyStr.charAt(5));
		newKeyStr.append(keyStr.charAt(0));
		newKeyStr.append(keyStr.charAt(7));
		newKeyStr.append(keyStr.charAt(1));
		newKeyStr.append(keyStr.charAt(6));
		newKeyStr.append(keyStr.charAt(3));
		return Long.parseLong(newKeyStr.toString());
	}

	/**
	 * Each call counts one more attempt before writing. The record is overwritten in place using
	 * the id of the first enumerated record.
	 */
	public void persist() {
		incrementAttempts();

		RecordStore recordStore = null;
		ByteArrayOutputStream buffer = null;
		DataOutputStream outputStream = null;
		try {
			try {
				recordStore = RecordStore.openRecordStore("PM_license", true);

				RecordEnumeration recordEnum = recordStore.enumerateRecords(null,
						null, true);
				int id = recordEnum.nextRecordId();

				buffer = new ByteArrayOutputStream();
				outputStream = new DataOutputStream(buffer);

				outputStream.writeBoolean(registered);
				outputStream.writeUTF(key);
				outputStream.writeInt(attempts);

				byte[] data = buffer.toByteArray();
				recordStore.setRecord(id, data, 0, data.length);
			} finally {
				if (null != outputStream) {
					outputStream.close();
				}
				if (null != buffer) {
					buffer.close();
				}
				if (null != recordStore) {
					recordStore.closeRecordStore();
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Stops at 3 so the stored counter never grows past the trial limit.
	 */
	public void incrementAttempts() {
		if(attempts < 3) {
			attempts++;
		}
	}

	public void markRegistered() {
		try {
			// Set before the write, so if the write throws, the object reports registered while
			// the stored record does not.
			registered = true;
			RecordStore recordStore = null;
			ByteArrayOutputStream buffer = null;
			DataOutputStream outputStream = null;
			try {
				recordStore = RecordStore.openRecordStore("PM_license", true);
	
				RecordEnumeration recordEnum = recordStore.enumerateRecords(null,
						null, true);
				int id = recordEnum.nextRecordId();
	
				buffer = new ByteArrayOutputStream();
				outputStream = new DataOutputStream(buffer);
	
				outputStream.writeBoolean(registered);
				outputStream.writeUTF(key);
				outputStream.writeInt(attempts);
	
				byte[] data = buffer.toByteArray();
				recordStore.setRecord(id, data, 0, data.length);
			} finally {
				if (null != outputStream) {
					outputStream.close();
				}
				if (null != buffer) {
					buffer.close();
				}
				if (null != recordStore) {
					recordStore.closeRecordStore();
				}
			}
		} catch(Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
}
