package unnamed;

/**
 * A number in the angle arithmetic of Shot.distanceTo. Angles are in
 * degrees (HALF_TURN = 180); every operation changes this value.
 */
public final class Real {

    public static final Real HALF_TURN = new Real(180.0);

    private double value;

    public Real(double value) {
        this.value = value;
    }

    public void subtract(Real other) {
        value -= other.value;
    }

    /** Cosine of this angle. */
    public void cos() {
        // The value is in degrees, so the cosine of HALF_TURN is -1.
        value = Math.cos(Math.toRadians(value));
    }

    public void multiply(Real other) {
        value *= other.value;
    }

    public void divide(Real other) {
        value /= other.value;
    }

    /** Length of the hypotenuse with legs this and other. */
    public void hypot(Real other) {
        value = Math.sqrt(value * value + other.value * other.value);
    }

    public void multiplyBy(int n) {
        value *= n;
    }

    public void divideBy(int n) {
        value /= n;
    }

    public void round() {
        // Rounds half up, toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
        value = Math.floor(value + 0.5);
    }

    public int toInt() {
        // The cast drops the fraction toward zero; call round first to get the nearest integer.
        return (int) value;
    }
}
