package eu.jalrolor.types;

/**
 * How the LMS passes learner updates on (LMS profile key comStyle): 1 pushes them, 2 lets the LPM poll for them.
 */
public enum ComStyle {
	Push(1), Polling(2);

	private final int value;

	private ComStyle(int value) {
		this.value = value;
	}

	/**
	 * @param value
	 *            the number the LMS profile gives
	 * @return the constant with that number, or null if there is none
	 */
	public static ComStyle fromInt(int value) {
		for (ComStyle constant : values()) {
			if (constant.value == value) {
				return constant;
			}
		}
		return null;
	}
}
