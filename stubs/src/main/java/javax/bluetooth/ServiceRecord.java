// Stand-in for the phone's JSR-82 Bluetooth API (MicroEmulator has none).
package javax.bluetooth;

/**
 * Only getConnectionURL, unlike JSR-82's interface.
 */
public interface ServiceRecord {

    int NOAUTHENTICATE_NOENCRYPT = 0;
    int AUTHENTICATE_NOENCRYPT = 1;
    int AUTHENTICATE_ENCRYPT = 2;

    String getConnectionURL(int requiredSecurity, boolean mustBeMaster);
}
