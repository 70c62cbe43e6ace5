/*
 * Integer ids that binding classes match in setVariable, notifyPropertyChanged and change
 * callbacks.
 */
package com.sylavel.handset.podcast;

public class BindingVariables {
    public static final int ALL = 0;
    public static final int CHANNEL = 2;
    public static final int VIEW_MODEL = 3;
    public static final int CATEGORY = 4;
}
