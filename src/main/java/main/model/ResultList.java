package main.model;

public class ResultList {

	/**
	 * The list's name.
	 */
	public String name;

	/**
	 * Indicates whether this list may be modified or not.
	 */
	public boolean readOnly;

	public boolean builtIn;
	
	public ResultList() {
	
		name = "";
		readOnly = false;
		builtIn = false;
		
	}
	
}
