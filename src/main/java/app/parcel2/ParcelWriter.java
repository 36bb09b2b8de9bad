package app.parcel2;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes fields as tagged entries. Fixed-size fields use one header int, with the key in the low
 * 16 bits and the payload size in the high 16 bits. Variable-size fields set the high 16 bits to
 * 0xFFFF, and a separate size int follows the header.
 */
public abstract class ParcelWriter {
    // Opens the outer object with the fixed header id 20293
    public static int beginObjectHeader(Parcel in) {
        return writeObjectHeader(in, 20293);
    }

    /**
     * start must be the value returned by beginObjectHeader. Call this only after every field has
     * been written, so the size covers all of them.
     */
    public static void finishObjectHeader(Parcel in, int start) {
        finishObjectSize(in, start);
    }

    public static void writeBoolean(Parcel in, int key, boolean value) {
        writeTag(in, key, 4);
        // A boolean takes a full 4-byte int, 1 or 0, so its tag declares size 4.
        in.writeInt(value ? 1 : 0);
    }

    public static void writeFloat(Parcel in, int key, float value) {
        writeTag(in, key, 4);
        in.writeFloat(value);
    }

    public static void writeInt(Parcel in, int key, int value) {
        writeTag(in, key, 4);
        in.writeInt(value);
    }

    public static void writeInteger(Parcel in, int key, Integer value, boolean isRequired) {
        if (value != null) {
            writeTag(in, key, 4);
            in.writeInt(value);
        } else if (isRequired) {
            // A required null is written as a tag with size 0 and no payload. An optional null
            // writes nothing at all, so the key is simply absent.
            writeTag(in, key, 0);
        }
    }

    public static void writeLong(Parcel in, int key, long value) {
        writeTag(in, key, 8);
        in.writeLong(value);
    }

    public static void writeBundle(Parcel in, int key, Bundle value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(in, key);
            in.writeBundle(value);
            finishObjectSize(in, start);
        } else if (isRequired) {
            writeTag(in, key, 0);
        }
    }

    public static void writeByteArray(Parcel in, int key, byte[] value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(in, key);
            in.writeByteArray(value);
            finishObjectSize(in, start);
        } else if (isRequired) {
            writeTag(in, key, 0);
        }
    }

    public static void writeIntArray(Parcel in, int key, int[] value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(in, key);
            in.writeIntArray(value);
            finishObjectSize(in, start);
        } else if (isRequired) {
            writeTag(in, key, 0);
        }
    }

    public static void writeIntList(Parcel in, int key, List<Integer> value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(in, key);
            int itemCount = value.size();
            // The count comes first so a reader knows how many ints follow. An empty list writes
            // only the count 0.
            in.writeInt(itemCount);
            for (int i = 0; i < itemCount; i++) {
                in.writeInt(value.get(i));
            }
            finishObjectSize(in, start);
        } else if (isRequired) {
            writeTag(in, key, 0);
        }
    }

    public static void writeString(Parcel in, int key, String value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(in, key);
            in.writeString(value);
            finishObjectSize(in, start);
        } else if (isRequired) {
            writeTag(in, key, 0);
        }
    }

    public static void writeStringArray(Parcel in, int key, String[] value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(in, key);
            in.writeStringArray(value);
            finishObjectSize(in, start);
        } else if (isRequired) {
            writeTag(in, key, 0);
        }
    }

    public static void writeStringList(Parcel in, int key, List<String> value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(in, key);
            in.writeStringList(value);
            finishObjectSize(in, start);
        } else if (isRequired) {
            writeTag(in, key, 0);
        }
    }

    public static void writeBinder(Parcel in, int key, IBinder value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(in, key);
            in.writeStrongBinder(value);
            finishObjectSize(in, start);
        } else if (isRequired) {
            writeTag(in, key, 0);
        }
    }

    public static void writeParcelable(Parcel in, int key, Parcelable value, int pflags, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(in, key);
            value.writeToParcel(in, pflags);
            finishObjectSize(in, start);
        } else if (isRequired) {
            writeTag(in, key, 0);
        }
    }

    public static void writeParcelableArray(Parcel in, int key, Parcelable[] value, int pflags, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(in, key);
            int itemCount = value.length;
            // The count includes null slots; each null is written as a single int 0.
            in.writeInt(itemCount);
            for (int i = 0; i < itemCount; i++) {
                Parcelable parcelable = value[i];
                if (parcelable == null) {
                    in.writeInt(0);
                } else {
                    writeNestedParcelable(in, parcelable, pflags);
                }
            }
            finishObjectSize(in, start);
        } else if (isRequired) {
            writeTag(in, key, 0);
        }
    }

    public static void writeParcelableList(Parcel in, int key, List<? extends Parcelable> value, boolean isRequired) {
        if (value != null) {
            int start = writeObjectHeader(in, key);
            int itemCount = value.size();
            in.writeInt(itemCount);
            for (int i = 0; i < itemCount; i++) {
                Parcelable parcelable = value.get(i);
                if (parcelable == null) {
                    in.writeInt(0);
                } else {
                    // Elements are always written with flags 0 here, while the array variant
                    // passes pflags through.
                    writeNestedParcelable(in, parcelable, 0);
                }
            }
            finishObjectSize(in, start);
        } else if (isRequired) {
            writeTag(in, key, 0);
        }
    }

    private static void writeTag(Parcel in, int key, int valueSize) {
        // Keys must fit in 16 bits, or they spill into the size half. For example, size 4 and key
        // 3 give 0x00040003.
        in.writeInt((valueSize << 16) | key);
    }

    private static int writeObjectHeader(Parcel in, int key) {
        // All-ones high bits mark that the real size is held in the following int rather than in
        // this tag.
        in.writeInt((-65536 /* 0xFFFF0000 */) | key);
        // Write the object size placeholder (which will be replaced later)
        in.writeInt(0);
        // Return the position so the object size can be filled in later
        return in.dataPosition();
    }

    private static void finishObjectSize(Parcel in, int startPosition) {
        final int endPosition = in.dataPosition();
        // Update the actual object size now that we know it
        // (-4 because we need to ignore the object size when calculating the size)
        in.setDataPosition(startPosition - 4);
        // The size counts only the payload after the placeholder. For example, start 108 and end
        // 128 write 20 at position 104.
        in.writeInt(endPosition - startPosition);
        // Return to the end so that later writes append after this object instead of overwriting
        // it.
        in.setDataPosition(endPosition);
    }

    private static void writeNestedParcelable(Parcel in, Parcelable value, int pflags) {
        final int nestedStartM3 = in.dataPosition();
        // This 1 is a placeholder. It is overwritten below with the payload length, so a reader
        // sees the length followed by the payload.
        in.writeInt(1);
        final int nestedStartM2 = in.dataPosition();
        value.writeToParcel(in, pflags);
        final int nestedStartM1 = in.dataPosition();
        in.setDataPosition(nestedStartM3);
        // For example, a payload spanning positions 40 to 64 stores 24 in place of the 1.
        int nestedLength = nestedStartM1 - nestedStartM2;
        in.writeInt(nestedLength);
        in.setDataPosition(nestedStartM1);
    }
}
