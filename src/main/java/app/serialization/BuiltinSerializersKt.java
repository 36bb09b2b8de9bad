/*
 * Static accessors for kotlinx.serialization's built-in serializers. They cover the primitive
 * types and String, the primitive arrays, the unsigned types and their arrays, Unit, Duration,
 * Uuid and Nothing. The serializer overloads are Kotlin extension functions on each type's
 * companion, so Kotlin code calls them as Int.serializer() or Duration.serializer(); the array
 * factories take no receiver. The receiver's static type fixes which overload runs, and the
 * results are shared objects, so no call creates a new serializer.
 */
package app.serialization;

import kotlin.UByte;
import kotlin.UInt;
import kotlin.ULong;
import kotlin.UShort;
import kotlin.Unit;
import kotlin.jvm.internal.BooleanCompanionObject;
import kotlin.jvm.internal.ByteCompanionObject;
import kotlin.jvm.internal.CharCompanionObject;
import kotlin.jvm.internal.DoubleCompanionObject;
import kotlin.jvm.internal.FloatCompanionObject;
import kotlin.jvm.internal.IntCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.LongCompanionObject;
import kotlin.jvm.internal.ShortCompanionObject;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.time.Duration;
import kotlin.uuid.Uuid;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.BooleanArraySerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.ByteArraySerializer;
import kotlinx.serialization.internal.ByteSerializer;
import kotlinx.serialization.internal.CharArraySerializer;
import kotlinx.serialization.internal.CharSerializer;
import kotlinx.serialization.internal.DoubleArraySerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.DurationSerializer;
import kotlinx.serialization.internal.FloatArraySerializer;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.IntArraySerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongArraySerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.NothingSerializer;
import kotlinx.serialization.internal.ShortArraySerializer;
import kotlinx.serialization.internal.ShortSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.UByteArraySerializer;
import kotlinx.serialization.internal.UByteSerializer;
import kotlinx.serialization.internal.UIntArraySerializer;
import kotlinx.serialization.internal.UIntSerializer;
import kotlinx.serialization.internal.ULongArraySerializer;
import kotlinx.serialization.internal.ULongSerializer;
import kotlinx.serialization.internal.UShortArraySerializer;
import kotlinx.serialization.internal.UShortSerializer;
import kotlinx.serialization.internal.UnitSerializer;
import kotlinx.serialization.internal.UuidSerializer;

/**
 * Every method returns a serializer's INSTANCE; a receiver, where present, is only null-checked and
 * never affects the result.
 */
public abstract class BuiltinSerializersKt {
    public static final KSerializer serializer(UShort.Companion receiver) {
        // The name <this> in the check marks the extension receiver; a null receiver throws here
        // instead of being ignored.
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return UShortSerializer.INSTANCE;
    }

    public static final KSerializer serializer(Unit receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        // Unit has no companion, so the receiver is the Unit object itself and Kotlin calls this
        // as Unit.serializer().
        return UnitSerializer.INSTANCE;
    }

    public static final KSerializer serializer(Uuid.Companion receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        // Reached from Kotlin as Uuid.serializer() through the Uuid companion.
        return UuidSerializer.INSTANCE;
    }

    public static final KSerializer BooleanArraySerializer() {
        // The array factories have no receiver, so they have nothing to null-check and Java calls
        // them with no argument.
        return BooleanArraySerializer.INSTANCE;
    }

    public static final KSerializer ByteArraySerializer() {
        // Serves ByteArray, the primitive byte[], not an array of boxed Byte values.
        return ByteArraySerializer.INSTANCE;
    }

    public static final KSerializer CharArraySerializer() {
        return CharArraySerializer.INSTANCE;
    }

    public static final KSerializer DoubleArraySerializer() {
        return DoubleArraySerializer.INSTANCE;
    }

    public static final KSerializer FloatArraySerializer() {
        return FloatArraySerializer.INSTANCE;
    }

    public static final KSerializer IntArraySerializer() {
        return IntArraySerializer.INSTANCE;
    }

    public static final KSerializer LongArraySerializer() {
        return LongArraySerializer.INSTANCE;
    }

    public static final KSerializer NothingSerializer() {
        // Nothing has no values, so this serializer never has a value to encode.
        return NothingSerializer.INSTANCE;
    }

    public static final KSerializer ShortArraySerializer() {
        return ShortArraySerializer.INSTANCE;
    }

    public static final KSerializer UByteArraySerializer() {
        // The unsigned array serializers serve UByteArray, UIntArray, ULongArray and UShortArray,
        // not arrays of boxed unsigned values.
        return UByteArraySerializer.INSTANCE;
    }

    public static final KSerializer UIntArraySerializer() {
        return UIntArraySerializer.INSTANCE;
    }

    public static final KSerializer ULongArraySerializer() {
        return ULongArraySerializer.INSTANCE;
    }

    public static final KSerializer UShortArraySerializer() {
        return UShortArraySerializer.INSTANCE;
    }

    /**
     * BooleanCompanionObject is the JVM class of Boolean.Companion, so Kotlin calls this as
     * Boolean.serializer(). The Byte, Char, Double, Float, Int, Long, Short and String overloads
     * below follow the same pattern.
     */
    public static final KSerializer serializer(BooleanCompanionObject receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return BooleanSerializer.INSTANCE;
    }

    public static final KSerializer serializer(ByteCompanionObject receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return ByteSerializer.INSTANCE;
    }

    public static final KSerializer serializer(CharCompanionObject receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return CharSerializer.INSTANCE;
    }

    public static final KSerializer serializer(DoubleCompanionObject receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return DoubleSerializer.INSTANCE;
    }

    public static final KSerializer serializer(FloatCompanionObject receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return FloatSerializer.INSTANCE;
    }

    public static final KSerializer serializer(IntCompanionObject receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return IntSerializer.INSTANCE;
    }

    public static final KSerializer serializer(LongCompanionObject receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return LongSerializer.INSTANCE;
    }

    public static final KSerializer serializer(ShortCompanionObject receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return ShortSerializer.INSTANCE;
    }

    public static final KSerializer serializer(StringCompanionObject receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        // A nullable String needs the library's nullable wrapper around this serializer.
        return StringSerializer.INSTANCE;
    }

    public static final KSerializer serializer(Duration.Companion receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        // Duration, a value class, gets its own serializer here, reached as Duration.serializer().
        return DurationSerializer.INSTANCE;
    }

    public static final KSerializer serializer(UByte.Companion receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        // Serves the unsigned UByte value class, reached through UByte.Companion; UInt and ULong
        // below follow the same pattern.
        return UByteSerializer.INSTANCE;
    }

    public static final KSerializer serializer(UInt.Companion receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return UIntSerializer.INSTANCE;
    }

    public static final KSerializer serializer(ULong.Companion receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return ULongSerializer.INSTANCE;
    }
}
