package main.model;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Central class that stores the app settings.
 * 
 */
public class Settings {

	/**
	 * Singleton instance.
	 */
	private static Settings instance;

	/**
	 * whether the instant bpm calculation should be used (every beat is tapped)
	 */
	private boolean everyBeat;

	/**
	 * how many taps are used for the BPM calculation
	 */
	private int count;

	/**
	 * Indicates whether the BPM is shown with one decimal place.
	 */
	private boolean oneDecimal;

	/**
	 * The tempo
	 */
	private String tempo;

	/**
	 * Vector of available result lists
	 */
	private Vector results;

	/**
	 * The entries of all lists share this vector; each InfoItem names its list in its list field.
	 */
	private Vector entries;

	/**
	 * Private Singleton constructor.
	 */
	private Settings() {

		super();

		everyBeat = true;
		// 5 matches accuracy option 0 in the settings screen.
		count = 5;
		oneDecimal = false;
		tempo = "0";
		results = new Vector();
		entries = new Vector();

		// add the initial list
		if (results.size() == 0) {

			ResultList list = new ResultList();
			list.name = "My results";
			list.hasDate = true;
			list.hasName = false;

			// add the "My Results" list, if none was found
			results.addElement(list);

		}

	}

	/**
	 * Gets a reference to the Singleton instance.
	 * 
	 * @return Singleton instance
	 */
	public static Settings getInstance() {

		if (instance == null) {
			instance = new Settings();
		}

		return instance;

	}
	
	/**
	 * Removes the list with the given name and all of its entries.
	 */
	public void removeResult(String selected) {
		// walk backwards so that removals don't skip entries
		for (int x = entries.size() - 1; x >= 0; x--) {
			// Entries are matched to the list by name with equals().
			InfoItem entry = (InfoItem) entries.elementAt(x);
			if (entry.list.equals(selected)) {
				entries.removeElementAt(x);
			}
		}

		Enumeration lists = results.elements();
		int y = 0;
		while (lists.hasMoreElements()) {
			ResultList list = (ResultList) lists.nextElement();
			if (list.name.equals(selected)) {
				// Only the first list with that name is removed. The break leaves the Enumeration
				// right after the vector shifts.
				results.removeElementAt(y);
				Runtime.getRuntime().gc();
				break;
			}
			y++;
		}
	}

	/**
	 * Returns whether the custom calculation should be used (instant bpm).
	 * 
	 * @return calculate true / false
	 */
	public boolean isEveryBeat() {

		return everyBeat;
	}

	/**
	 * Indicates whether the custom calculation should be used (instant bpm).
	 * 
	 * @param everyBeat
	 *            whether or not the custom calculation should be used.
	 */
	public void setEveryBeat(boolean everyBeat) {

		this.everyBeat = everyBeat;
	}

	/**
	 * Returns how many taps are used for the BPM calculation.
	 * 
	 * @return count
	 */
	public int getCount() {

		return count;
	}

	/**
	 * Sets how many taps are used for the BPM calculation.
	 * 
	 * @param count
	 *            The count
	 */
	public void setCount(int count) {

		this.count = count;
	}

	/**
	 * Whether the BPM is shown with one decimal place
	 * 
	 * @return oneDecimal true / false
	 */
	public boolean isOneDecimal() {

		return oneDecimal;
	}

	/**
	 * Whether the BPM is shown with one decimal place
	 * 
	 * @param oneDecimal
	 *            whether to show a decimal place or not
	 */
	public void setOneDecimal(boolean oneDecimal) {

		this.oneDecimal = oneDecimal;
	}

	/**
	 * Returns the tempo.
	 * 
	 * @return BPM tempo
	 */
	public String getTempo() {

		return tempo;
	}

	/**
	 * Sets the tempo.
	 * 
	 * @param tempo
	 *            BPM tempo
	 */
	public void setTempo(String tempo) {

		this.tempo = tempo;

	}

	/**
	 * Returns the vector of available results.
	 * 
	 * @return list of available result lists.
	 */
	public Vector getResults() {

		return results;
	}

	/**
	 * Returns the live vector; Controller and Storage change it directly.
	 */
	public Vector getEntries() {

		return entries;

	}

	/**
	 * New entries are appended, so the unsorted order is oldest first.
	 */
	public void addEntry(String list, String name, String time, String bpm) {

		InfoItem item = new InfoItem();
		item.list = list;
		item.name = name;
		item.time = time;
		item.bpm = bpm;

		// add to the entries vector
		entries.addElement(item);

	}

	public void removeEntry(int index2delete) {
	
		entries.removeElementAt(index2delete);
	}

	public void sortEntries(int how2sort) {

		// sort() reorders the same vector and returns it, so references held elsewhere still see
		// the sorted entries.
		entries = sort(entries, how2sort);

	}

	/**
	 * Sorts the vector in place and returns it. The sort order is determined
	 * by type: 1 = by name, 2 = by date, 3 = by BPM length, then
	 * lexicographically; any other type leaves the order unchanged.
	 */
	private Vector sort(Vector unsorted, int type) {

		// Selection sort, O(n²) and not stable. Type 0 and unknown types leave the order
		// unchanged.
		Vector sorted = unsorted;
		InfoItem smallestItem;
		int smallest;
		switch (type) {
		case 0:
			// no sorting, standard order, newest at end
			break;
		case 1:
			sorted = unsorted;
			for (int i = 0; i < sorted.size() - 1; i++) {
				smallest = i;
				smallestItem = (InfoItem) sorted.elementAt(i);
				for (int j = i + 1; j < sorted.size(); j++) {
					InfoItem other = (InfoItem) sorted.elementAt(j);
					// compareTo is case-sensitive, so upper case sorts before lower case. A null
					// name throws.
					if (other.name.compareTo(smallestItem.name) < 0) {
						smallest = j;
						smallestItem = other;
					}
				}
				InfoItem current = (InfoItem) sorted.elementAt(i);
				sorted.setElementAt(sorted.elementAt(smallest), i);
				sorted.setElementAt(current, smallest);
			}
			break;

		case 2:
			sorted = unsorted;
			for (int i = 0; i < sorted.size() - 1; i++) {
				smallest = i;
				smallestItem = (InfoItem) sorted.elementAt(i);
				for (int j = i + 1; j < sorted.size(); j++) {
					InfoItem other = (InfoItem) sorted.elementAt(j);
					// Comparisons where either time is null or empty are skipped. A non-numeric
					// time makes parseLong throw NumberFormatException.
					if (other.time != null && smallestItem.time != null) {
						if ((other.time.length() != 0)
								&& (smallestItem.time.length() != 0)) {
							if ((Long.parseLong(other.time)) < (Long
									.parseLong(smallestItem.time))) {
								smallest = j;
								smallestItem = other;
							}
						}
					}
				}
				InfoItem current = (InfoItem) sorted.elementAt(i);
				sorted.setElementAt(sorted.elementAt(smallest), i);
				sorted.setElementAt(current, smallest);
			}
			break;

		case 3:
			sorted = unsorted;
			for (int i = 0; i < sorted.size() - 1; i++) {
				smallest = i;
				smallestItem = (InfoItem) sorted.elementAt(i);
				for (int j = i + 1; j < sorted.size(); j++) {
					InfoItem other = (InfoItem) sorted.elementAt(j);
					// A shorter string counts as smaller, so "95" comes before "100"; equal
					// lengths fall back to compareTo.
					if (other.bpm.length() < smallestItem.bpm.length()) {
						smallest = j;
						smallestItem = other;
					}
					// if both have same length, their lexicographical order
					// needs to be analyzed
					else if (other.bpm.length() == smallestItem.bpm.length()) {
						if (other.bpm.compareTo(smallestItem.bpm) < 0) {
							smallest = j;
							smallestItem = other;
						}
					}
				}
				InfoItem current = (InfoItem) sorted.elementAt(i);
				sorted.setElementAt(sorted.elementAt(smallest), i);
				sorted.setElementAt(current, smallest);
			}
			break;

		}
		return sorted;
	}
}
