package unnamed;

/**
 * A number in the angle arithmetic of Shot.distanceTo. Angles are in
 * degrees (HALF_TURN = 180); every operation changes this value.
 */
public final class Vector2 {

    public static final Vector2 HALF_TURN = new Vector2(180.0);

    private double value;

    public Vector2(double value) {
        this.value = value;
    }

    public void subtract(Vector2 other) {
        value -= other.value;
    }

    /** Cosine of this angle. */
    public void cos() {
        value = Math.cos(Math.toRadians(value));
    }

    public void multiply(Vector2 other) {
        value *= other.value;
    }

    public void divide(Vector2 other) {
        value /= other.value;
    }

    /** Length of the hypotenuse with legs this and other. */
    public void hypot(Vector2 other) {
        value = Math.sqrt(value * value + other.value * other.value);
    }

    public void multiplyBy(int n) {
        value *= n;
    }

    public void divideBy(int n) {
        value /= n;
    }

    public void round() {
        value = Math.floor(value + 0.5);
    }

    public int toInt() {
        return (int) value;
    }
}
