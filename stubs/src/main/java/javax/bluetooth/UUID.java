// Stand-in for the phone's JSR-82 Bluetooth API: short (16/32-bit) UUIDs only.
package javax.bluetooth;

public class UUID {

    private final long value;

    public UUID(long uuidValue) {
        value = uuidValue;
    }

    public boolean equals(Object o) {
        return o instanceof UUID && ((UUID) o).value == value;
    }

    public int hashCode() {
        return (int) value;
    }

    public String toString() {
        return Long.toHexString(value).toUpperCase();
    }
}
