/*
 * Keeps rounds as records of a Store, keyed by round id and serialized through Round's own write
 * method and stream constructor.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;
import com.intelligolf.storage.Store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

/** The stored rounds. */
public final class RoundStore extends Store {

    public RoundStore() throws RecordStoreException {
        super("rounds", 4000);
    }

    public static RoundStore current() {
        return IntelliGolf.database.rounds;
    }

    /** Stores the round; a new one gets an id. */
    public void save(Round round) {
        if (round.id == 0) {
            // An id is drawn only when the round has none, so saving the same round again reuses
            // the id it got.
            round.id = nextId();
        }
        put(round.id, round);
    }

    /** The latest round not finished yet, or null. */
    public Round load() {
        Round result = null;
        Vector all = loadAll();
        for (int i = 0; i < all.size(); i++) {
            Round round = (Round) all.elementAt(i);
            // Among unfinished rounds (endTime 0) the highest id wins: with rounds 3 and 7 both
            // open, round 7 resumes.
            if (round.endTime == 0 && (result == null || round.id > result.id)) {
                result = round;
            }
        }
        return result;
    }

    public Vector loadAll() {
        return find(null);
    }

    public void delete(Round round) {
        remove(round.id);
    }

    protected Object read(DataInputStream in) throws IOException {
        // read and write must mirror each other, since Round's constructor reads the fields in the
        // order Round.write emits them.
        return new Round(in);
    }

    protected void write(Object o, DataOutputStream out) throws IOException {
        ((Round) o).write(out);
    }
}
