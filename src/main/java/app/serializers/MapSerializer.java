/*
 * Base serializer for maps written as one flat structure of alternating keys and values. Each
 * entry puts its key at an even element index and its value at the next index. serialize opens the
 * structure, writes the entries in iterator order, and then closes it. readMapEntry decodes one
 * key and its value into a mutable Map builder. Both paths cast this to DefaultMapSerializer to
 * get the descriptor, so any other subclass fails with ClassCastException.
 */
package app.serializers;

import java.util.Iterator;
import java.util.Map;

import checks.Checks;
import collections.Maps;
import descriptors.PrimitiveKind;
import encoding.Encoder;
import encoding.StructureDecoder;
import encoding.StructureEncoder;
import serialization.Deserializer;
import serialization.Serializer;
import streaming.StreamingEncoder;

public abstract class MapSerializer extends CollectionSerializerBase {

    public final Serializer keySerializer;
    public final Serializer valueSerializer;

    @Override
    public final void readElement(StructureDecoder decoder, int index, Object builder, boolean checkIndex) {
        readMapEntry(decoder, index, (Map)builder, checkIndex);
    }

    public final void readMapEntry(StructureDecoder decoder, int index, Map builder, boolean checkIndex) {
        Checks.checkParameterNotNull(builder, "builder");
        // The descriptor comes from the DefaultMapSerializer cast described above.
        MapDescriptor descriptor = ((DefaultMapSerializer)this).descriptor;
        int key_index = index;
        Object key = decoder.decodeSerializableElement(descriptor, key_index, this.keySerializer, null);
        int value_index;
        // With checkIndex, the decoder reports where the value actually is, and that must be
        // directly after the key. A key at index 4 needs its value at 5; a returned 7 throws
        // IllegalArgumentException.
        if (checkIndex) {
            value_index = decoder.decodeElementIndex(descriptor);
            if (value_index != key_index + 1) {
                String s = "Value must follow key in a map, index for key: " + key_index + ", returned index for value: " + value_index;
                throw new IllegalArgumentException(s.toString());
            }
        } else {
            // Without checkIndex, the value is assumed to be at the next sequential index.
            value_index = key_index + 1;
        }

        // The lookup runs before the value is decoded. For a duplicate key with a non-primitive
        // value kind, the earlier value is handed to the decoder. A primitive kind gets null
        // instead.
        boolean containsKey = builder.containsKey(key);
        Deserializer valueDeserializer = this.valueSerializer;
        Object value;
        // An existing non-primitive value is passed on so it can be merged
        if (containsKey && !(valueDeserializer.getDescriptor().getKind() instanceof PrimitiveKind))
            value = decoder.decodeSerializableElement(descriptor, value_index, valueDeserializer, Maps.getValue(builder, key));
        else
            value = decoder.decodeSerializableElement(descriptor, value_index, valueDeserializer, null);

        // put replaces any earlier entry, so for a repeated key the last decoded (or merged) value
        // is kept.
        builder.put(key, value);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        Checks.checkParameterNotNull(encoder, "encoder");
        collectionSize(value);
        DefaultMapSerializer self = (DefaultMapSerializer)this;
        Encoder streamingEncoder = (StreamingEncoder)encoder;
        MapDescriptor descriptor = self.descriptor;
        Checks.checkParameterNotNull(descriptor, "descriptor");
        StructureEncoder composite = streamingEncoder.beginStructure(descriptor);

        int index;
        Object k, v;
        Iterator i = collectionIterator(value);

        // The index advances by 2 per entry, so entries write to element pairs (0,1), (2,3), and
        // so on.
        for (index = 0; i.hasNext(); index += 2) {
            Map.Entry entry = (Map.Entry)i.next();
            k = entry.getKey();
            v = entry.getValue();

            ((StreamingEncoder)composite).encodeSerializableElement(descriptor, index, this.keySerializer, k);
            ((StreamingEncoder)composite).encodeSerializableElement(descriptor, index + 1, this.valueSerializer, v);
        }

        // The structure is closed only after every entry has been written.
        composite.endStructure(descriptor);
    }

    public MapSerializer(Serializer kSerializer, Serializer vSerializer) {
        this.keySerializer = kSerializer;
        this.valueSerializer = vSerializer;
    }
}
