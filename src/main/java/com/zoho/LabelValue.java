/*
 * Abstract holder of one string value, serialized through AdditionalInfo3Serializer. Every
 * constructor ends in the single-string one and ignores its int argument, so the no-argument and
 * int forms store an empty string.
 */
package com.zoho;

import kotlinx.serialization.Serializable;

@Serializable(with = AdditionalInfo3Serializer.class)
public abstract class LabelValue {
    public static final LabelValueCompanion Companion = new LabelValueCompanion();
    public final String value;

    public LabelValue() {
        this("", 0);
    }

    public LabelValue(int i) {
        this();
    }

    public LabelValue(String str) {
        this.value = str;
    }

    public LabelValue(String str, int i) {
        this(str);
    }
}
