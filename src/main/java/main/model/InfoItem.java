/*
 * Holds four public text fields, list, name, time and bpm, each starting empty.
 */
package main.model;

public class InfoItem {
	public String list;
	public String name;
	
	public String time;
	
	public String bpm;
	
    /**
     * Constructor.
     */
    public InfoItem() {
        list = "";
        name = "";
        time = "";
        bpm = "";
    }

}
