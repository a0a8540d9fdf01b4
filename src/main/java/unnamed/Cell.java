package unnamed;

/** A game's total for a player after a hole: his count or points, for team counts also the other side's. */
public final class Cell {
    public int cost;
    public int other;       // the other side's count, -1 = none
    public boolean signed;  // points: a positive total gets a "+"

    public Cell(int cost, int other, boolean signed) {
        this.cost = cost;
        this.other = other;
        this.signed = signed;
    }

    /** The prefix and the total, with full also the other side's count: "=+3", "=2/1". */
    public String describe(boolean full, String prefix) {
        StringBuffer text = new StringBuffer(prefix);
        if (signed && cost > 0) text.append('+');
        text.append(cost);
        if (full && other >= 0) text.append('/').append(other);
        return text.toString();
    }
}
