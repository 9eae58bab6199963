package jusoclient;

/**
 * Receives a JusoResultData on the main thread.
 */
public interface JusoRequestListener {
	void onResult(Object response);
}
