/*
 * Holds the states recorded for a widget's last generation, each with an uppercase name used for
 * printing and for lookup from text.
 */
package net.ralbenia.cryptochartswidget.model.widget;

/**
 * Widget statuses used within the last widget state when generating it
 *
 */
public enum WidgetStatus {

    INITIALIZING("INITIALIZING"),
    IN_ERROR("IN_ERROR"),
    WORKING("WORKING");

    private String name = "";

    WidgetStatus(String name){
        this.name = name;
    }

    public String toString(){
        return this.name;
    }

    /**
     * This is an exact, case-sensitive comparison, and null gives false.
     */
    public boolean equalsName(String otherName){
        return (otherName == null)? false:this.name.equals(otherName);
    }

    public String getName() {
        return name;
    }

    /**
     * The lookup ignores case, so "working" gives WORKING; unknown text or null gives null, since
     * equalsIgnoreCase(null) is false.
     */
    public static WidgetStatus fromString(String name){
        for(WidgetStatus w : WidgetStatus.values()){
            if(w.name.equalsIgnoreCase(name))
                return w;
        }
        //Default value
        return null;
    }
}
