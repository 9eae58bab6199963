package game;

/**
 * The answer of a game-server request: ok flag, code (0 ok, -1 no answer) and the decoded data.
 */
public class ResultMessage {
	private final boolean ok;
	private final int code;
	private final Object data;

	public ResultMessage(boolean ok, int code, Object data) {
		this.ok = ok;
		this.code = code;
		this.data = data;
	}

	public boolean isOK() {
		return ok;
	}

	public int getResultCode() {
		return code;
	}

	public Object getResultData() {
		return data;
	}
}
