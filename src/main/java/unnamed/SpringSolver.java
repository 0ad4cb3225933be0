/*
 * Solves the damped-spring equation in closed form: update measures the offset from finalPosition,
 * picks the overdamped, critically damped or underdamped formula by dampingRatio, and adds
 * finalPosition back. One SpringState is reused for every result, so a caller must read its value
 * and velocity before calling update again.
 */
package unnamed;

/**
 * A damped spring pulling toward finalPosition: update() says where a value moving at a velocity
 * is after some milliseconds. stiffness and dampingRatio shape the motion (ratio 1 settles fastest
 * without overshoot); the thresholds say when motion counts as settled.
 */
public final class SpringSolver {
    /**
     * The constructor always overwrites this default, so an instance never runs with MAX_VALUE as
     * its target.
     */
    public double finalPosition = Double.MAX_VALUE;
    public double stiffness = 1500.0;
    public double dampingRatio = 0.5;
    /**
     * These two thresholds evaluate to 0.0075 and 0.46875.
     */
    public double valueThreshold = 0.75 * 0.01;
    public double velocityThreshold = 0.75 * 0.01 * 62.5;
    private final SpringState state = new SpringState();

    public SpringSolver(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    /**
     * The value and velocity reached after deltaMs from lastValue moving at lastVelocity. The
     * returned state is reused by the next call.
     */
    public final SpringState update(double lastValue, double lastVelocity, long deltaMs) {
        // With the default stiffness of 1500 this is about 38.73 per second; at ratio 0.5 the
        // damped frequency below is 38.73 × 0.866 ≈ 33.54.
        double naturalFreq = Math.sqrt(stiffness);
        double t = deltaMs / 1000.0;
        double displacement = lastValue - finalPosition;
        double position;
        double velocity;
        if (dampingRatio > 1) {
            // overdamped: two decaying exponentials
            double root = Math.sqrt(dampingRatio * dampingRatio - 1);
            double gammaPlus = -dampingRatio * naturalFreq + naturalFreq * root;
            double gammaMinus = -dampingRatio * naturalFreq - naturalFreq * root;
            // The two coefficients sum to displacement, and their rate-weighted sum equals
            // lastVelocity, so at deltaMs 0 the start state comes back.
            double coeffA = displacement - (gammaMinus * displacement - lastVelocity) / (gammaMinus - gammaPlus);
            double coeffB = (gammaMinus * displacement - lastVelocity) / (gammaMinus - gammaPlus);
            position = coeffA * Math.exp(gammaMinus * t) + coeffB * Math.exp(gammaPlus * t);
            velocity = coeffA * gammaMinus * Math.exp(gammaMinus * t) + coeffB * gammaPlus * Math.exp(gammaPlus * t);
        } else if (dampingRatio == 1) {
            // critically damped
            double coeffA = displacement;
            double coeffB = lastVelocity + naturalFreq * displacement;
            position = (coeffA + coeffB * t) * Math.exp(-naturalFreq * t);
            velocity = (coeffA + coeffB * t) * Math.exp(-naturalFreq * t) * -naturalFreq + coeffB * Math.exp(-naturalFreq * t);
        } else {
            // underdamped: a decaying oscillation
            double dampedFreq = naturalFreq * Math.sqrt(1 - dampingRatio * dampingRatio);
            double cosCoeff = displacement;
            // This is chosen so the derivative at t = 0 equals lastVelocity; with deltaMs 0 the
            // result is lastValue and lastVelocity, up to the float cast.
            double sinCoeff = (1 / dampedFreq) * (dampingRatio * naturalFreq * displacement + lastVelocity);
            position = Math.pow(Math.E, -dampingRatio * naturalFreq * t)
                    * (cosCoeff * Math.cos(dampedFreq * t) + sinCoeff * Math.sin(dampedFreq * t));
            velocity = position * -naturalFreq * dampingRatio
                    + Math.pow(Math.E, -dampingRatio * naturalFreq * t)
                    * (-dampedFreq * cosCoeff * Math.sin(dampedFreq * t) + dampedFreq * sinCoeff * Math.cos(dampedFreq * t));
        }
        // Results are narrowed to float, so they carry only about seven significant digits.
        state.value = (float) (position + finalPosition);
        state.velocity = (float) velocity;
        return state;
    }
}
