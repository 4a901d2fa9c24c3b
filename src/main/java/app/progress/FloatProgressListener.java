/*
 * Receives a float value; SpinnerView reads it as a speed divisor.
 */
package app.progress;

public interface FloatProgressListener {
	
	void apply(float value);
}
