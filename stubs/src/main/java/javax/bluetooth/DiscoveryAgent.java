// Stand-in for the phone's JSR-82 Bluetooth API: the devices an inquiry finds come from the
// system property intelligolf.bluetooth.devices ("name=url;name=url"); each offers one
// serial port service (UUID 0x1101) whose connection URL is its url.
package javax.bluetooth;

public class DiscoveryAgent {

    public static final int GIAC = 0x9E8B33;

    private static final UUID SERIAL_PORT = new UUID(0x1101);

    private int transactions;

    DiscoveryAgent() {
    }

    /**
     * The access code is ignored here, unlike JSR-82, which throws IllegalArgumentException for a
     * code outside the GIAC/LIAC inquiry range.
     */
    public boolean startInquiry(int accessCode, final DiscoveryListener listener)
            throws BluetoothStateException {
        final String list = System.getProperty("intelligolf.bluetooth.devices", "");
        new Thread(new Runnable() {
            public void run() {
                String[] entries = list.split(";");
                for (int i = 0; i < entries.length; i++) {
                    int eq = entries[i].indexOf('=');
                    if (eq > 0) {
                        String address = String.format("0002%08X", i + 1);
                        listener.deviceDiscovered(new RemoteDevice(address,
                                entries[i].substring(0, eq).trim(), entries[i].substring(eq + 1).trim()),
                                new DeviceClass(0x1F00));
                    }
                }
                listener.inquiryCompleted(DiscoveryListener.INQUIRY_COMPLETED);
            }
        }).start();
        return true;
    }

    /**
     * This stub ignores attrSet, unlike JSR-82, which also retrieves the attributes it names for
     * each found record.
     */
    public synchronized int searchServices(int[] attrSet, UUID[] uuidSet, final RemoteDevice btDev,
            final DiscoveryListener listener) throws BluetoothStateException {
        final int transID = ++transactions;
        boolean serial = false;
        for (int i = 0; i < uuidSet.length; i++) {
            serial |= SERIAL_PORT.equals(uuidSet[i]);
        }
        final boolean found = serial;
        new Thread(new Runnable() {
            public void run() {
                if (found) {
                    ServiceRecord record = new ServiceRecord() {
                        public String getConnectionURL(int requiredSecurity, boolean mustBeMaster) {
                            return btDev.url;
                        }
                    };
                    listener.servicesDiscovered(transID, new ServiceRecord[] {record});
                }
                listener.serviceSearchCompleted(transID, found ? DiscoveryListener.SERVICE_SEARCH_COMPLETED
                        : DiscoveryListener.SERVICE_SEARCH_NO_RECORDS);
            }
        }).start();
        return transID;
    }
}
