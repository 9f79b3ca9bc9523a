/*
 * Holds the two widget layouts, each with an uppercase name used by toString and by lookup from
 * text.
 */
package net.ralbenia.cryptochartswidget.model.widget;

/**
 * Available types for widgets
 *
 */
public enum WidgetType {

     COMPACT("COMPACT"),
     EXTENDED("EXTENDED");

    private String name = "";

    WidgetType(String name){
        this.name = name;
    }

    public String toString(){
       return this.name;
    }

    public boolean equalsName(String otherName){
        return (otherName == null)? false:this.name.equals(otherName);
    }

    public String getName() {
        return name;
    }

    /**
     * The match ignores case, so "compact" gives COMPACT; no match or null returns null, which
     * callers must check.
     */
    public static WidgetType fromString(String name){
        for(WidgetType w : WidgetType.values()){
            if(w.name.equalsIgnoreCase(name))
                return w;
        }
        //Default value
        return null;
    }
}
