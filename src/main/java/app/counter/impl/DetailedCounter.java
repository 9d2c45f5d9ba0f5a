package app.counter.impl;

import app.counter.StepCounter;

/**
 * Abstract because onStep and onFinish are left to subclasses.
 */
public abstract class DetailedCounter extends StepCounter {

    private String label = "";

    //总阶段数
    private int phaseCount = 0;

    // mode = 0 空闲; mode = 1 失败; mode = 2 完成; mode = 3 忙碌
    private int mode = 0;

    private int level = 0;

    // flags = 0, 1 或 128
    private int flags = 0;

    private float ratio = 0;
    private float offset = 0;
    private int count = 0;
    private int index = 0;
    /**
     * This is separate from the inherited limit. setLimit writes only limit2, so getLimit() keeps
     * returning StepCounter.limit (20 by default).
     */
    private int limit2 = 0;

    public DetailedCounter() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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

    public int getFlag() {
        return flags;
    }

    public float getRatio() {
        return ratio;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLimit(int limit) {
        this.limit2 = limit;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getLimit2() {
        return limit2;
    }

    public int getSelectedFilter() {
        return count;
    }

    public int getPageIndex() {
        return getStep();
    }

    public int getPageSize() {
        return getLimit();
    }

    /**
     * 0 default, 1 sales, 2 price, from the sort mode.
     */
    public int getSortField() {
        if (mode == 1) {
            return 1;
        } else if (mode == 2 || mode == 3) {
            return 2;
        }
        return 0;
    }

    /**
     * 0 rising, 1 falling: sales fall (mode 1), price rises in mode 3 and falls in mode 2.
     */
    public int getSortOrder() {
        return mode == 1 || mode == 2 ? 1 : 0;
    }

    /**
     * Page 1 again, through onStep.
     */
    public void loadFirstPage() {
        reset();
    }

    /**
     * The next page, through onStep.
     */
    public void loadNextPage() {
        advance();
    }

    /**
     * Clears every filter and the sort (see onReset); the label stays.
     */
    public void resetFilters() {
        onReset();
    }

    @Override
    public void onReset() {
        // Restores every field, including the inherited step and limit. Unlike reset(), it does
        // not fire onStep.
        this.limit = 20;
        this.step = 1;
        phaseCount = 0;
        this.mode = 0;
        this.level = 0;
        this.flags = 0;
        this.ratio = 0;
        this.offset = 0;
        this.count =0 ;
        this.index = 0;
        this.limit2 =0;
    }

    public void setModeIdle() {
        mode = 0;
    }

    public void setModeBusy() {
        mode = 3;
    }

    public void setModeDone() {
        mode = 2;
    }

    public void setModeFailed() {
        mode = 1;
    }

    public void clearFlags() {
        this.flags = 0;
    }

    /**
     * Assignment, not OR: only one of 0, 1 or 128 is held at a time.
     */
    public void setFlagA() {
        this.flags = 1;
    }

    public void setFlagHigh() {
        this.flags = 1 << 7;
    }
}
