package main.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Storage class, using an RMS record store. In case no record store is
 * available, an inital one is created.
 * 
 */
public class Storage {

	/**
	 * Singleton instance.
	 */
	private static Storage instance;

	/**
	 * Reference to the record store.
	 */
	private RecordStore store;

	/**
	 * Boolean indicating whether a record store already exists or not. If not,
	 * it will be created when save() is called.
	 */
	private boolean exists;

	/**
	 * On first launch a default record is written before loading, so load() finds record 1.
	 */
	private Storage() {

		String[] stores = RecordStore.listRecordStores();
		exists = false;

		if (stores != null) {
			for (int i = 0; i < stores.length; i++) {
				if (stores[i].equals("Pulse")) {
					exists = true;
					break;
				}
			}
		}

		if (!exists) {
			// exists is still false, so save() uses addRecord; in a new store the first record
			// gets ID 1.
			save();
			// From now on, save() overwrites record 1 with setRecord.
			exists = true;
		}

		load();

	}

	/**
	 * Should be called everytime the record store should be opened again.
	 */
	public void openStore() {

		try {
			// true creates the store if it is missing.
			store = RecordStore.openRecordStore("Pulse", true);

		} catch (RecordStoreException e) {
			System.err.println(e);
		}

	}

	/**
	 * Should be called once the record store isn't used anymore.
	 */
	public void closeStore() {

		try {
			// If openStore() failed, store is null or stale and this throws.
			store.closeRecordStore();

		} catch (RecordStoreException e) {
			System.err.println(e);
		}

	}

	/**
	 * Loads the data from the record store. Note that the data is read from
	 * record ID "1", being the only entry in the record store.
	 */
	public void load() {

		openStore();
		byte[] data = null;
		ByteArrayInputStream bais = null;
		DataInputStream din = null;

		try {
			// Record 1 holds the whole state; no other record is read.
			data = store.getRecord(1);

		} catch (RecordStoreException e) {
			System.err.println(e);
			// nothing to read, the settings stay as they are
			closeStore();
			return;
		}

		// create the input stream
		bais = new ByteArrayInputStream(data);
		din = new DataInputStream(bais);

		// The read order must match save(): tempo, count, everyBeat, oneDecimal, list count, then
		// name, hasDate and hasName per list, entry count, then name, list, bpm and time per
		// entry.
		try {
			// read the tempo / initial BPM
			Settings.getInstance().setTempo(din.readUTF());

			// read the count
			Settings.getInstance().setCount(din.readInt());

			// read the every-beat setting
			Settings.getInstance().setEveryBeat(din.readBoolean());

			// read the one-decimal setting
			Settings.getInstance().setOneDecimal(din.readBoolean());

			// try to read the amount of available result vectors

			int resultCount = din.readInt();
			ResultList ls;

			Vector res = Settings.getInstance().getResults();
			// Cleared before reading, so the default "My results" list is replaced by the stored
			// lists.
			res.removeAllElements();

			// read in every single result vector
			for (int i = 0; i < resultCount; i++) {
				ls = new ResultList();
				ls.name = din.readUTF();
				ls.hasDate=din.readBoolean();
				ls.hasName=din.readBoolean();
				res.addElement(ls);

			}

			// read the number of entries

			int entriesCount = din.readInt();
			InfoItem item;

			Vector entries = Settings.getInstance().getEntries();
			entries.removeAllElements();

			for (int i = 0; i < entriesCount; i++) {
				item = new InfoItem();
				item.name = din.readUTF();
				
				item.list = din.readUTF();
				
				item.bpm = din.readUTF();
				
				item.time = din.readUTF();
				
				entries.addElement(item);

			}

		} catch (IOException e) {
			// On a read error the values read so far stay applied, and the lists or entries may be
			// only partly filled.
			System.err.println(e);
		}

		try {
			din.close();
			bais.close();
		} catch (IOException e) {
			System.err.println(e);
		}

		closeStore();

	}

	/**
	 * Saves the current settings to the RMS.
	 */
	public void save() {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(baos);

		try {

			// write the current tempo
			dout.writeUTF(Settings.getInstance().getTempo());

			// write the count
			dout.writeInt(Settings.getInstance().getCount());

			// write the every-beat setting
			dout.writeBoolean(Settings.getInstance().isEveryBeat());

			// write the one-decimal setting
			dout.writeBoolean(Settings.getInstance().isOneDecimal());

			// write the vector

			Vector res = Settings.getInstance().getResults();
			dout.writeInt(res.size());

			ResultList ls;
			for (int i = 0; i < res.size(); i++) {
				ls = (ResultList) res.elementAt(i);
				dout.writeUTF(ls.name);
				dout.writeBoolean(ls.hasDate);
				dout.writeBoolean(ls.hasName);
			}

			// write the vector

			Vector entries = Settings.getInstance().getEntries();
			dout.writeInt(entries.size());

			InfoItem item;
			for (int i = 0; i < entries.size(); i++) {
				item = (InfoItem) entries.elementAt(i);
				// name, list, bpm and time must not be null; writeUTF throws NullPointerException
				// on null.
				dout.writeUTF(item.name);
				dout.writeUTF(item.list);
				dout.writeUTF(item.bpm);
				dout.writeUTF(item.time);
			}

		} catch (IOException e) {
			// On an error, the bytes written so far are still stored below.
			e.printStackTrace();
		}

		byte[] db = baos.toByteArray();

		openStore();

		try {
			// exists chooses between overwriting record 1 and adding the first record.
			if (exists) {
				store.setRecord(1, db, 0, db.length);
			} else {
				store.addRecord(db, 0, db.length);
			}

		} catch (RecordStoreException e) {
			System.err.println(e);
		}

		try {
			baos.close();
		} catch (IOException e) {
			System.err.println(e);
		}

		closeStore();

	}

	/**
	 * Returns the static Singleton instance of this class.
	 * 
	 * @return the Singleton instance
	 */
	public static Storage getInstance() {

		if (instance == null) {
			instance = new Storage();
		}

		return instance;
	}
}
