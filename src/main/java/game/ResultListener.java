package game;

/**
 * Receives a game-server answer on the main thread.
 */
public class ResultListener {
	public void onResult(ResultMessage result) {
	}
}
