package analytics;

/**
 * Values of the EVENT_ENG_FUNCTION analytics event: which word-page function was used.
 */
public class EngFunctionEvent {
	public static final String ENG_FUNCTION_SPEAKER = "speaker";
	public static final String ENG_FUNCTION_DIC = "dic";
	public static final String ENG_FUNCTION_APP = "app";
}
