// Stand-in for the phone's JSR-179 location API: the stand-in provider meets any criteria.
package javax.microedition.location;

public class Criteria {

    public Criteria() {
    }
}
