/*
 * Serializable named measurement that holds a float width range and an integer density pair, both
 * as GenericPair values.
 */
package app.model;

import java.io.Serializable;

public class Measurement implements Serializable {
    public String label;
    public GenericPair<Float> widthRange;
    public GenericPair<Integer> density;

    public String getLabel() {
        return label;
    }

    public GenericPair<Float> getWidthRange() {
        return widthRange;
    }

    public GenericPair<Integer> getDensity() {
        return density;
    }

    public Measurement(String label, GenericPair<Float> widthRange, GenericPair<Integer> density) {
        this.label = label;
        this.widthRange = widthRange;
        this.density = density;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWidthRange(GenericPair<Float> widthRange) {
        this.widthRange = widthRange;
    }

    public void setDensity(GenericPair<Integer> density) {
        this.density = density;
    }

    /**
     * Returns only the label, so anything that renders the object through toString, such as a list
     * adapter, shows just the name and not the ranges.
     */
    public String toString() {
        return this.label;
    }
}
