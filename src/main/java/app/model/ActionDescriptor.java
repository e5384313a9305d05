/*
 * Serializable value object that pairs a string key, a display label and an AppConstants.ScanType
 * category with a HelperFragment subclass. Instances are built only through the static create
 * factory, which forwards to the private constructor. Every field stays mutable through its setter
 * afterwards.
 */
package app.model;

import app.scan.helper.HelperFragment;

import app.util.AppConstants;

import java.io.Serializable;

public class ActionDescriptor implements Serializable {

    private String key;
    private String label;
    private AppConstants.ScanType category;
    private Class<? extends HelperFragment> handlerClass;

    /**
     * The arguments come in the order class, key, category, label, which differs from the field
     * declaration order. The label is the last argument, so swapping the two strings still
     * compiles without warning.
     */
    public static final ActionDescriptor create(Class<? extends HelperFragment> k, String i, AppConstants.ScanType c, String text){
        return new ActionDescriptor(k,i,c,text);
    }

    private ActionDescriptor(Class<? extends HelperFragment> k, String i, AppConstants.ScanType c, String text){
        this.handlerClass =k;
        this.key=i;
        this.category=c;
        this.label =text;
    }

    public String getLabel() {
        return label;
    }

    public AppConstants.ScanType getCategory() {
        return category;
    }

    public String getKey() {
        return key;
    }

    public Class<? extends HelperFragment> getHandlerClass() {
        return handlerClass;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCategory(AppConstants.ScanType category) {
        this.category = category;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setHandlerClass(Class<? extends HelperFragment> handlerClass) {
        this.handlerClass = handlerClass;
    }
}
