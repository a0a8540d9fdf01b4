// Stand-in for the phone's JSR-82 Bluetooth API (MicroEmulator has none).
package javax.bluetooth;

public class LocalDevice {

    private static LocalDevice device;
    private final DiscoveryAgent agent = new DiscoveryAgent();

    private LocalDevice() {
    }

    public static synchronized LocalDevice getLocalDevice() throws BluetoothStateException {
        if (device == null) {
            device = new LocalDevice();
        }
        return device;
    }

    public DiscoveryAgent getDiscoveryAgent() {
        return agent;
    }
}
