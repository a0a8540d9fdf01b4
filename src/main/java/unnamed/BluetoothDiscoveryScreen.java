/*
 * Shows the GPS sources as a list: entry 0 is the phone's location API, and each later entry is a
 * Bluetooth device found by the inquiry the constructor starts. Choosing a device starts a
 * serial-port service search on it. servicesDiscovered keeps the first connection URL, and
 * serviceSearchCompleted either stores it through choose or shows an error. The searching flag
 * covers both kinds of search, and the title follows it.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Lists the GPS sources: the phone's location API first, then the
 * Bluetooth devices an inquiry finds. The chosen source's URL is stored
 * in the settings and the form reconnects to it.
 */
public final class BluetoothDiscoveryScreen extends List implements CommandListener, DiscoveryListener {

    // serial port profile, which NMEA receivers offer
    private static final UUID SERIAL_PORT = new UUID(0x1101);

    private RangeFinderForm owner;
    private Command backCommand;
    /**
     * Stays null if Bluetooth is off; the inquiry then never runs, so only entry 0 can be chosen.
     */
    private DiscoveryAgent agent;
    // the found devices, list entry i + 1
    private Vector devices = new Vector();
    // an inquiry or a service search is running
    private boolean searching;
    // the URL the service search found
    private String url;

    public BluetoothDiscoveryScreen(RangeFinderForm owner) {
        super(Strings.get(Strings.bluetoothLabel), List.IMPLICIT);
        this.owner = owner;
        append(Strings.get(Strings.PHONE_GPS), null);
        backCommand = new Command(Strings.get(Strings.BACK), CommandTypes.backCommandType, 1);
        addCommand(backCommand);
        setCommandListener(this);
        try {
            agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
            // The flag and the title are set before the inquiry starts, so a device picked
            // meanwhile is ignored.
            setSearching(true);
            agent.startInquiry(DiscoveryAgent.GIAC, this);
        } catch (BluetoothStateException e) {
            // Bluetooth is off: only the phone's GPS can be chosen
            setSearching(false);
            // Replaces the label that setSearching(false) has just set.
            setTitle(Strings.get(Strings.statusBluetoothOff));
        }
    }

    private void setSearching(boolean on) {
        searching = on;
        setTitle(Strings.get(on ? Strings.SEARCHING : Strings.bluetoothLabel));
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            IntelliGolf.display.setCurrent(owner);
        } else if (c == List.SELECT_COMMAND) {
            int i = getSelectedIndex();
            // Entry 0 needs no search: the location API marker is stored at once.
            if (i == 0) {
                choose(GpsSources.EMBEDDED);
            } else if (!searching) {
                // Cleared so that a URL from an earlier device is not chosen for this one.
                url = null;
                try {
                    setSearching(true);
                    // List entry i is device i - 1 because entry 0 is the phone's GPS; for
                    // example, entry 2 searches the second device found.
                    agent.searchServices(null, new UUID[] {SERIAL_PORT},
                            (RemoteDevice) devices.elementAt(i - 1), this);
                } catch (BluetoothStateException e) {
                    setSearching(false);
                    showError(e.toString());
                }
            }
        }
    }

    /** Stores the source and returns to the form, which connects to it. */
    private void choose(String source) {
        // The source is written to the settings and saved before the owner's loadGpsHole runs.
        IntelliGolf.database.settings.gpsUrl = source;
        IntelliGolf.database.save();
        owner.loadGpsHole();
        IntelliGolf.display.setCurrent(owner);
    }

    private void showError(String text) {
        // After the alert, the display returns to this list so another source can be picked.
        IntelliGolf.display.setCurrent(new Alert(null, text, null, AlertType.ERROR), this);
    }

    public void deviceDiscovered(RemoteDevice device, DeviceClass type) {
        String name;
        try {
            name = device.getFriendlyName(false);
        } catch (IOException e) {
            name = null;
        }
        // Without a friendly name, the device's Bluetooth address is listed instead.
        if (name == null || name.length() == 0) {
            name = device.getBluetoothAddress();
        }
        // The vector and the list grow together, which keeps the index shift in commandAction
        // correct.
        devices.addElement(device);
        append(name, null);
    }

    public void inquiryCompleted(int type) {
        setSearching(false);
    }

    public void servicesDiscovered(int transaction, ServiceRecord[] records) {
        // A search can report records several times; only the first URL is kept. The URL asks for
        // no authentication or encryption and does not require the master role.
        if (records.length > 0 && url == null) {
            url = records[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
        }
    }

    public void serviceSearchCompleted(int transaction, int response) {
        setSearching(false);
        // The response code is not checked; only whether a URL was found decides the outcome.
        if (url != null) {
            choose(url);
        } else {
            showError(Strings.get(Strings.NO_GPS_SERVICE));
        }
    }
}
