/*
 * Receives an int value; HudDialog passes it progressValue on creation.
 */
package app.progress;

public interface IntProgressListener {
	
	void apply(int value);
}
