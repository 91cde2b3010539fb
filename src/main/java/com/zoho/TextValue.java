/*
 * Abstract holder of one string value, serialized through AdditionalInfo2Serializer. All
 * constructors end in the single-string one and ignore any int argument, so the no-argument and
 * int forms store an empty string.
 */
package com.zoho;

import kotlinx.serialization.Serializable;

@Serializable(with = AdditionalInfo2Serializer.class)
public abstract class TextValue {
    public static final TextValueCompanion Companion = new TextValueCompanion();
    public final String value;

    public TextValue() {
        this("", 0);
    }

    public TextValue(int i) {
        this();
    }

    public TextValue(String str) {
        this.value = str;
    }

    public TextValue(String str, int i) {
        this(str);
    }
}
