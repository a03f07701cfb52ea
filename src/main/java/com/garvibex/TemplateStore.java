/*
 * Keeps a name and an email in record 1 of the record store PulseTemplete and mirrors them in
 * fields of one lazily created instance. Each load or save opens the store, does one record
 * operation and closes it again. Callers change the fields with the setters and must call save to
 * persist them. The record holds the two strings written with writeUTF, name first, then email.
 */
package com.garvibex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class TemplateStore {
	private String name = "";
	private String email = "";
	private RecordStore store;
	private boolean exists = false;
	private static TemplateStore instance;
	
	private TemplateStore() {
		String[] list = RecordStore.listRecordStores();
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				if (list[i].equals("PulseTemplete")) {
					exists = true;
					break;
				}
			}
		}
		// On first run the store is created by saving the empty default strings; addRecord in a
		// new store gives record id 1, which load then reads.
		if (! exists) {
			save();
			exists = true;
		}
		load();
	}
	
	public void openStore() {
		try {
			store = RecordStore.openRecordStore("PulseTemplete", true);
		} catch (RecordStoreException ex) {
			System.err.println(ex);
		}
	}
	
	public void closeStore() {
		try {
			store.closeRecordStore();
		} catch (RecordStoreException ex) {
			System.err.println(ex);
		}
	}
	
	public void load() {
		openStore();
		byte[] bytes = null;
		try {
			// If the read fails, the fields keep their current values.
			bytes = store.getRecord(1);
		} catch (RecordStoreException ex2) {
			System.err.println(ex2);
			closeStore();
			return;
		}
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		DataInputStream din = new DataInputStream(in);
		try {
			name = din.readUTF();
			email = din.readUTF();
		} catch (IOException ex) {
			System.err.println(ex);
		}
		try {
			din.close();
			in.close();
		} catch (IOException ex) {
			System.err.println(ex);
		}
		closeStore();
	}
	
	public void save() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(out);
		try {
			dout.writeUTF(name);
			dout.writeUTF(email);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		byte[] bytes = out.toByteArray();
		openStore();
		try {
			// exists is false only during the first save from the constructor, so every later save
			// overwrites record 1.
			if (exists) {
				store.setRecord(1, bytes, 0, bytes.length);
			} else {
				store.addRecord(bytes, 0, bytes.length);
			}
		} catch (RecordStoreException ex) {
			System.err.println(ex);
		}
		try {
			out.close();
		} catch (IOException ex) {
			System.err.println(ex);
		}
		closeStore();
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public static TemplateStore getInstance() {
		if (instance == null)
			instance = new TemplateStore();
		return instance;
	}
}
