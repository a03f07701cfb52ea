package main.model;

public class ResultList {

	/**
	 * The list's name.
	 */
	public String name;

	/**
	 * Indicates whether the list's entries have a name.
	 */
	public boolean hasName;

	/**
	 * Indicates whether the list's entries have a date and time.
	 */
	public boolean hasDate;
	
	/**
	 * Defaults: an empty name, and entries without a name or a date.
	 */
	public ResultList() {
	
		name = "";
		hasName = false;
		hasDate = false;
		
	}
	
}
