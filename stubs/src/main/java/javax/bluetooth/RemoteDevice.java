// Stand-in for the phone's JSR-82 Bluetooth API: a found device and the URL of its serial port.
package javax.bluetooth;

import java.io.IOException;

public class RemoteDevice {

    private final String address;
    private final String name;
    final String url;

    RemoteDevice(String address, String name, String url) {
        this.address = address;
        this.name = name;
        this.url = url;
    }

    public String getBluetoothAddress() {
        return address;
    }

    public String getFriendlyName(boolean alwaysAsk) throws IOException {
        return name;
    }
}
