/*
 * Writes keyed fields into an Android Parcel in a self-describing layout. Every field starts with
 * one int header that holds the key in its low 16 bits. For fixed-size values, the payload size
 * sits in the high 16 bits. Variable-size payloads put 0xFFFF there and are followed by a separate
 * int length, which is patched in once the payload is written. A null optional field is skipped
 * entirely, and a null required field is written as a header with size 0. Callers open an object
 * with beginObjectHeader, write its fields, then pass the returned position to finishObjectHeader.
 */
package app.parcel2;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelWriter {
    // Opens the outer object with the fixed header id 20293
    public static int beginObjectHeader(Parcel parcel) {
        return writeObjectHeader(parcel, 20293);
    }

    /**
     * start must be the value beginObjectHeader returned for this object, and every field must be
     * written before this call, because the patched length runs up to the current position.
     */
    public static void finishObjectHeader(Parcel parcel, int start) {
        finishObjectSize(parcel, start);
    }

    public static void writeBoolean(Parcel parcel, int key, boolean value) {
        // A boolean takes a full 4-byte int, 1 for true and 0 for false.
        writeTag(parcel, key, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeFloat(Parcel parcel, int key, float value) {
        writeTag(parcel, key, 4);
        parcel.writeFloat(value);
    }

    public static void writeInt(Parcel parcel, int key, int value) {
        writeTag(parcel, key, 4);
        parcel.writeInt(value);
    }

    public static void writeInteger(Parcel parcel, int key, Integer value, boolean isRequired) {
        if (value != null) {
            writeTag(parcel, key, 4);
            parcel.writeInt(value);
        } else if (isRequired) {
            // Required but null: only the header is written, with size 0 and no int after it.
            writeTag(parcel, key, 0);
        }
    }

    public static void writeLong(Parcel parcel, int key, long value) {
        // Header size is 8 for the long payload, e.g. key 2 gives (8 << 16) | 2 = 0x00080002.
        writeTag(parcel, key, 8);
        parcel.writeLong(value);
    }

    public static void writeBundle(Parcel parcel, int key, Bundle value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(parcel, key);
            parcel.writeBundle(value);
            finishObjectSize(parcel, start);
        } else if (isRequired) {
            writeTag(parcel, key, 0);
        }
    }

    public static void writeByteArray(Parcel parcel, int key, byte[] value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(parcel, key);
            parcel.writeByteArray(value);
            finishObjectSize(parcel, start);
        } else if (isRequired) {
            writeTag(parcel, key, 0);
        }
    }

    public static void writeIntArray(Parcel parcel, int key, int[] value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(parcel, key);
            parcel.writeIntArray(value);
            finishObjectSize(parcel, start);
        } else if (isRequired) {
            writeTag(parcel, key, 0);
        }
    }

    public static void writeIntList(Parcel parcel, int key, List<Integer> value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(parcel, key);
            // Writes the count, then each element as an int. Elements are unboxed, so a null
            // element throws NullPointerException.
            int itemCount = value.size();
            parcel.writeInt(itemCount);
            for (int i = 0; i < itemCount; i++) {
                parcel.writeInt(value.get(i));
            }
            finishObjectSize(parcel, start);
        } else if (isRequired) {
            writeTag(parcel, key, 0);
        }
    }

    public static void writeString(Parcel parcel, int key, String value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(parcel, key);
            parcel.writeString(value);
            finishObjectSize(parcel, start);
        } else if (isRequired) {
            writeTag(parcel, key, 0);
        }
    }

    public static void writeStringArray(Parcel parcel, int key, String[] value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(parcel, key);
            parcel.writeStringArray(value);
            finishObjectSize(parcel, start);
        } else if (isRequired) {
            writeTag(parcel, key, 0);
        }
    }

    public static void writeStringList(Parcel parcel, int key, List<String> value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(parcel, key);
            parcel.writeStringList(value);
            finishObjectSize(parcel, start);
        } else if (isRequired) {
            writeTag(parcel, key, 0);
        }
    }

    public static void writeBinder(Parcel parcel, int key, IBinder value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(parcel, key);
            parcel.writeStrongBinder(value);
            finishObjectSize(parcel, start);
        } else if (isRequired) {
            writeTag(parcel, key, 0);
        }
    }

    public static void writeParcelable(Parcel parcel, int key, Parcelable value, int pflags, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(parcel, key);
            value.writeToParcel(parcel, pflags);
            finishObjectSize(parcel, start);
        } else if (isRequired) {
            writeTag(parcel, key, 0);
        }
    }

    public static void writeParcelableArray(Parcel parcel, int key, Parcelable[] value, int pflags, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(parcel, key);
            int itemCount = value.length;
            parcel.writeInt(itemCount);
            for (int i = 0; i < itemCount; i++) {
                Parcelable parcelable = value[i];
                // A null element is written as a lone int 0, while a present element goes through
                // writeNestedParcelable with the caller's pflags.
                if (parcelable == null) {
                    parcel.writeInt(0);
                } else {
                    writeNestedParcelable(parcel, parcelable, pflags);
                }
            }
            finishObjectSize(parcel, start);
        } else if (isRequired) {
            writeTag(parcel, key, 0);
        }
    }

    public static void writeParcelableList(Parcel parcel, int key, List<? extends Parcelable> value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(parcel, key);
            int itemCount = value.size();
            parcel.writeInt(itemCount);
            for (int i = 0; i < itemCount; i++) {
                Parcelable parcelable = value.get(i);
                if (parcelable == null) {
                    parcel.writeInt(0);
                } else {
                    // List elements are always written with flags 0, unlike the array variant,
                    // which passes pflags through.
                    writeNestedParcelable(parcel, parcelable, 0);
                }
            }
            finishObjectSize(parcel, start);
        } else if (isRequired) {
            writeTag(parcel, key, 0);
        }
    }

    private static void writeTag(Parcel parcel, int key, int valueSize) {
        // key and valueSize must each fit in 16 bits or they overlap; key 3 with size 4 gives
        // 0x00040003.
        parcel.writeInt((valueSize << 16) | key);
    }

    private static int writeObjectHeader(Parcel parcel, int key) {
        // OR-ing with 0xFFFF0000 marks a variable-length field, so key 5 becomes 0xFFFF0005; the
        // key must stay within 16 bits so that it does not merge into the marker.
        parcel.writeInt((-65536 /* 0xFFFF0000 */) | key);
        // Write the object size placeholder (which will be replaced later)
        parcel.writeInt(0);
        // Return the position so the object size can be filled in later
        return parcel.dataPosition();
    }

    private static void finishObjectSize(Parcel parcel, int startPosition) {
        // Example: a payload that starts at 8 and ends at 20 writes 12 into the placeholder at 4,
        // then moves back to 20 so that later writes go after the payload.
        final int endPosition = parcel.dataPosition();
        // Update the actual object size now that we know it
        // (-4 because we need to ignore the object size when calculating the size)
        parcel.setDataPosition(startPosition - 4);
        parcel.writeInt(endPosition - startPosition);
        parcel.setDataPosition(endPosition);
    }

    private static void writeNestedParcelable(Parcel parcel, Parcelable value, int pflags) {
        // Writes a placeholder int and then the payload, and afterwards overwrites the placeholder
        // with the payload length, leaving the position after the payload. Example: a payload from
        // 24 to 40 stores 16 at position 20.
        final int lengthPosition = parcel.dataPosition();
        parcel.writeInt(1);
        final int payloadStart = parcel.dataPosition();
        value.writeToParcel(parcel, pflags);
        final int payloadEnd = parcel.dataPosition();
        parcel.setDataPosition(lengthPosition);
        int nestedLength = payloadEnd - payloadStart;
        parcel.writeInt(nestedLength);
        parcel.setDataPosition(payloadEnd);
    }
}
