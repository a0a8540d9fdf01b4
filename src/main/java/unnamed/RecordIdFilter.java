package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

public final class RecordIdFilter implements RecordFilter {

    private long recordId;

    public RecordIdFilter(long id) {
        recordId = 0L;
        recordId = (long) id;
    }

    public final boolean matches(byte[] record) {
        // Initialize the result flag to false
        boolean matches = false;
        // Declare variables for stream objects
        ByteArrayInputStream byteInputStream = null;
        Object byteStream = null;
        DataInputStream dataStream = null;

        // Create input streams to read the record data
        byteInputStream = new ByteArrayInputStream(record);
        dataStream = new DataInputStream(byteInputStream);

        try {
            // Read the first long value from the stream
            long firstValue = dataStream.readLong();

            // Compare the record ID against the stored ID
            if (this.recordId == firstValue) {
                matches = true;
            } else {
                matches = false;
            }
        } catch (Exception e) {
            // If any exception occurs (IO errors, etc.), matches remains false
        }

        return matches;
    }
}
