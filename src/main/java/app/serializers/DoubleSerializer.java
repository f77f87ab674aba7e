/*
 * Serializes a double through an encoder and decoder, described by a single shared primitive
 * descriptor. serialize unboxes any Number, and deserialize returns the decoder's double boxed.
 */
package app.serializers;

import checks.Checks;
import descriptors.Descriptor;
import descriptors.DoubleKind;
import encoding.Decoder;
import encoding.Encoder;
import serialization.Serializer;

public final class DoubleSerializer implements Serializer {

    public static final DoubleSerializer instance = new DoubleSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Double", DoubleKind.INSTANCE);


    @Override
    public final void serialize(Encoder encoder, Object value) {
        // The value is unboxed before the encoder check, so a null value fails here first. Any
        // Number type is accepted: an Integer 3 is written as 3.0.
        double dbl = ((Number)value).doubleValue();
        Checks.checkParameterNotNull(encoder, "encoder");
        encoder.encodeDouble(dbl);
    }

    @Override
    public final Descriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Checks.checkParameterNotNull(decoder, "decoder");
        return decoder.decodeDouble();
    }

}
