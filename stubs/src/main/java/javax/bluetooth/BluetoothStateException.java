// Stand-in for the phone's JSR-82 Bluetooth API (MicroEmulator has none).
package javax.bluetooth;

import java.io.IOException;

/**
 * No no-argument constructor, unlike JSR-82's.
 */
public class BluetoothStateException extends IOException {

    public BluetoothStateException(String message) {
        super(message);
    }
}
