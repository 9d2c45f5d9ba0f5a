/*
 * Hooks for counters; StepCounter itself calls only onStep.
 */
package app.counter;

public interface StepListener {

    void onStep();

    void onFinish();

    void onReset();

}
