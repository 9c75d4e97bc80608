/*
 * Supplies the up and down arrow icons and a sort resource bundle. The four key constants match
 * the rank names none to third.
 */
package com.zaldetra.sms.beans.sortabletable;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public interface ISortResources {
    
    static final public String NONE_KEY = "none";
    static final public String FIRST_KEY = "first";
    static final public String SECOND_KEY = "second";
    static final public String THIRD_KEY = "third";
    
    public ImageIcon getUpArrowIcon();
    
    public ImageIcon getDownArrowIcon();
    
    public ResourceBundle getSortBundle();
}
