/*
 * A counter with a settable label. Its three hooks are empty, so reset and advance only change the
 * step.
 */
package app.counter.impl;

import app.counter.StepCounter;

public class SimpleCounter extends StepCounter {

    private String label = "";

    private int mode = 0;

    private int level = 0;

    //总阶段数
    private int phaseCount = 0;

    public SimpleCounter() {

    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getPhaseCount() {
        return phaseCount;
    }

    public int getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void onReset() {

    }

    /**
     * Empty, so step changes notify nothing.
     */
    @Override
    public void onStep() {

    }

    @Override
    public void onFinish() {

    }

}
