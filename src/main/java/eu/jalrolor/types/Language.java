package eu.jalrolor.types;

/**
 * A language a learner understands.
 */
public enum Language {
	German, English, Spanish, Italian, Hebrew;

	/**
	 * @return the IRI fragment of the spoken-language didactic factor individual of this language
	 */
	public String getDfValue() {
		return "dfSpokenLanguage_" + name();
	}
}
