/*
 * Two step moves: back to the start, or forward by one.
 */
package app.counter;

public interface StepControl {

    void reset();

    void advance();
}
