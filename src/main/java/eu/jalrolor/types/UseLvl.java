package eu.jalrolor.types;

/**
 * Level of usage data the LMS provides (LMS profile key useLevel).
 */
public enum UseLvl {
	None(0), Basic(1), Full(2);

	private final int value;

	private UseLvl(int value) {
		this.value = value;
	}

	/**
	 * @param value
	 *            the number the LMS profile gives
	 * @return the constant with that number, or null if there is none
	 */
	public static UseLvl fromInt(int value) {
		for (UseLvl constant : values()) {
			if (constant.value == value) {
				return constant;
			}
		}
		return null;
	}
}
