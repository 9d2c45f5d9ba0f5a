/*
 * Keeps a one-based step and a page limit of 20. reset and advance set the step and then call
 * onStep, which subclasses supply.
 */
package app.counter;

public abstract class StepCounter implements StepListener, StepControl {

    // 当前步骤
    protected int step = 1;

    protected int limit = 20;

    public StepCounter() {}


    public int getStep() {
        return this.step;
    }

    public int getLimit() {
        return limit;
    }

    // 重置步骤
    @Override
    public void reset() {
        this.step = 1;
        onStep();
    }

    // 前进一个步骤
    @Override
    public void advance() {
        this.step++;

        this.onStep();
    }
}
