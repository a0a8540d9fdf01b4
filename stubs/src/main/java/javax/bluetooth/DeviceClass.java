// Stand-in for the phone's JSR-82 Bluetooth API (MicroEmulator has none).
package javax.bluetooth;

public class DeviceClass {

    private final int record;

    public DeviceClass(int record) {
        this.record = record;
    }
}
