package eu.jalrolor.types;

/**
 * How formally the learner is addressed by name (LMS profile key lNameFormality).
 */
public enum NameFormality {
	Informal(0), Formal(1);

	private final int value;

	private NameFormality(int value) {
		this.value = value;
	}

	/**
	 * @param value
	 *            the number the LMS profile gives
	 * @return the constant with that number, or null if there is none
	 */
	public static NameFormality fromInt(int value) {
		for (NameFormality constant : values()) {
			if (constant.value == value) {
				return constant;
			}
		}
		return null;
	}
}
