package unnamed;

public final class ClassicCourse extends PlayerBase {

    public ClassicCourse(int courseId) {
        this.gameName = "Nicklauses";
        this.gameType = 0;
        this.individualPlay = true;
        this.teamPlay = false;
        this.carryOver = false;
        this.usesHandicaps = false;
        this.allowsPresses = false;
        this.matchPlay = false;
        this.bestBall = false;
        this.holeByHole = true;
        this.netScores = false;
        this.bonusPoints = false;
        this.courseId = courseId;
    }

    public final void markBunker(int x, int y) {
        if (round.scoreAt(x, y) > 3) {
            setMark(x, y, 2);
        }
    }

    public final Cell getCell(int x, int y) {
        return baseCell(x, y);
    }

    public final int getElevation(int x, int y) {
        return baseElevation(x, y);
    }

    public final boolean checkRules(int x, int y, StringBuffer buffer) {
        int count = 0;

        if (x == 1) {
            // Count active players whose flags for this hole have bit 2 set
            int i = 0;
            while (i < 5) {
                if (this.players.isActive(i) == true) {
                    if ((this.round.flagsAt(i, y) & 0x2) != 0) {
                        count++;
                    }
                }
                i++;
            }
            if (count > 1) {
                buffer.append(Strings.get(Strings.RULE_VIOLATION));
                return false;
            }
        }
        return true;
    }
}
