/*
 * Callback contract that reports which option was checked within a named group.
 */
package net.ralbenia.cryptochartswidget.listeners;

public interface OnCheckChangedListener {

    public void onCheckChanged(String group,String option);
}
