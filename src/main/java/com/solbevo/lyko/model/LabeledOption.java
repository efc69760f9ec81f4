package com.solbevo.lyko.model;

// A label paired with an integer value; toString returns the label.
public class LabeledOption {
    public final String label;
    public final int value;

    /**
     * placeholder is accepted but not stored; value keeps whatever valueResId was passed.
     */
    public LabeledOption(int valueResId, String label, String placeholder) {
        this.value = valueResId;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
