package main.model;

public class InfoItem {
	public String label;
	public String value;
	
	public String unit;
	
	public String note;
	
    /**
     * Constructor.
     */
    public InfoItem() {
        label = "";
        value = "";
        unit = "";
        note = "";
    }

}
