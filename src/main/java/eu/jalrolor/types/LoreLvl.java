package eu.jalrolor.types;

/**
 * Level of learner-oriented recommendation messages the LMS supports (LMS profile key loreLevel).
 */
public enum LoreLvl {
	None(0), Basic(1), Full(2);

	private final int value;

	private LoreLvl(int value) {
		this.value = value;
	}

	/**
	 * @param value
	 *            the number the LMS profile gives
	 * @return the constant with that number, or null if there is none
	 */
	public static LoreLvl fromInt(int value) {
		for (LoreLvl constant : values()) {
			if (constant.value == value) {
				return constant;
			}
		}
		return null;
	}
}
