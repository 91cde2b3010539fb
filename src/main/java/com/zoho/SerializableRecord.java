/*
 * An abstract serializable base that holds an optional label and timestamp. The int-mask
 * constructor restores both from decoded data, and writeSelf encodes a subclass-supplied label,
 * then the stored label, then the timestamp, as elements 0, 1 and 2.
 */
package com.zoho;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public abstract class SerializableRecord {

    public static final SettingsHolderCompanion Companion = new SettingsHolderCompanion();
    /**
     * In PUBLICATION mode, concurrent first accesses may each run the initializer, but every
     * caller then sees the first value stored.
     */
    public static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, PolymorphicSerializerProvider.INSTANCE);

    public String label;

    public Long timestamp;

    /**
     * Deserialization constructor; the bits of {@code seen} mark which properties are present.
     */
    public SerializableRecord(int seen, String label, Long timestamp) {
        // Bit value 2 gates label and bit value 4 gates timestamp; for example, seen = 4 keeps the
        // timestamp but sets label to null, and seen = 6 keeps both.
        if ((seen & 2) == 0) {
            this.label = null;
        } else {
            this.label = label;
        }
        if ((seen & 4) == 0) {
            this.timestamp = null;
        } else {
            this.timestamp = timestamp;
        }
    }

    public SerializableRecord() {}

    public abstract String getLabel();

    public static final void writeSelf(SerializableRecord self, CompositeEncoder compositeEncoder, SerialDescriptor pluginGeneratedSerialDescriptor) {
        // A null element is skipped unless the encoder asks for defaults, so element 0, taken from
        // the abstract getLabel(), is written only when it is non-null or forced.
        if(compositeEncoder.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 0) || self.getLabel() != null)
            compositeEncoder.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, StringSerializer.INSTANCE, self.getLabel());
        if(compositeEncoder.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 1) || self.label != null)
            compositeEncoder.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, StringSerializer.INSTANCE, self.label);
        if(compositeEncoder.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 2) || self.timestamp != null)
            compositeEncoder.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, LongSerializer.INSTANCE, self.timestamp);
    }
}
