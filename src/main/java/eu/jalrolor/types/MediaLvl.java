package eu.jalrolor.types;

/**
 * Level of media the LMS can present (LMS profile key lmsMediaLevel).
 */
public enum MediaLvl {
	Low, Medium, High;

	/**
	 * @param value
	 *            the name of a constant, in any case
	 * @return the constant of that name, or null if there is none
	 */
	public static MediaLvl fromString(String value) {
		for (MediaLvl constant : values()) {
			if (constant.name().equalsIgnoreCase(value)) {
				return constant;
			}
		}
		return null;
	}
}
