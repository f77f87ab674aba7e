/*
 * Serializes arrays of unsigned bytes one byte at a time, as inline elements of a structure.
 * Decoding starts from a builder: either a new one or one made by toBuilder, which takes over an
 * existing array's storage with its write position at the end. readElement then appends one
 * decoded byte per element. Encoding reads the first size bytes of the backing storage and writes
 * each as its own inline element.
 */
package app.serializers;

import checks.Checks;
import encoding.StructureDecoder;
import encoding.StructureEncoder;
import serialization.Serializer;
import streaming.StreamingEncoder;
import unsigned.UnsignedByteArray;

public final class ByteArraySerializer extends ArraySerializerBase {

    /**
     * The shared instance uses UnsignedByteSerializer.instance as its element serializer.
     */
    public static final ByteArraySerializer instance = new ByteArraySerializer(UnsignedByteSerializer.instance);


    public ByteArraySerializer(Serializer primitiveSerializer) {
        super(primitiveSerializer);
    }

    @Override
    public final Object empty() {
        // A zero-length backing array, so collectionSize on the result is 0.
        byte[] abyte = new byte[0];
        return new UnsignedByteArray(abyte);
    }

    @Override
    public final int collectionSize(Object o) {
        byte[] storage = ((UnsignedByteArray)o).storage;
        Checks.checkParameterNotNull(storage, "$this$collectionSize");
        return storage.length;
    }

    @Override
    public final Object toBuilder(Object o) {
        byte[] storage = ((UnsignedByteArray)o).storage;
        Checks.checkParameterNotNull(storage, "$this$toBuilder");
        UnsignedByteArrayBuilder arrayBuilder = new UnsignedByteArrayBuilder();
        arrayBuilder.buffer = storage;
        // The position is set to the current length, so decoded bytes are appended after the
        // existing ones. For a 3-byte array, the next readElement writes buffer[3].
        arrayBuilder.position = storage.length;
        arrayBuilder.ensureCapacity(10);
        return arrayBuilder;
    }

    @Override
    public final void readElement(StructureDecoder decoder, int index, Object builder, boolean checkIndex) {
        UnsignedByteArrayBuilder arrayBuilder = (UnsignedByteArrayBuilder)builder;
        Checks.checkParameterNotNull(arrayBuilder, "builder");
        byte value = decoder.decodeInlineElement(this.descriptor, index).decodeByte();
        // Growing before the store keeps buffer[position] in range. The post-increment then moves
        // the position past the new byte.
        ArrayBuilderBase.growIfNeeded(arrayBuilder);
        arrayBuilder.buffer[arrayBuilder.position++] = value;
    }

    @Override
    public final void writeContent(StructureEncoder encoder, Object content, int size) {
        byte[] bytes = ((UnsignedByteArray)content).storage;
        Checks.checkParameterNotNull(encoder, "encoder");
        Checks.checkParameterNotNull(bytes, "content");

        // The loop is bounded by size, not by bytes.length, so size must not exceed the storage
        // length. The encoder must be a StreamingEncoder, or the cast throws ClassCastException.
        for (int i = 0; i < size; ++i) {
            ((StreamingEncoder)encoder).encodeInlineElement(this.descriptor, i).encodeByte(bytes[i]);
        }

    }

}
