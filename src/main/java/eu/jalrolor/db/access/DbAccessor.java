package eu.jalrolor.db.access;

import eu.jalrolor.types.ComStyle;
import eu.jalrolor.types.ConnectionType;
import eu.jalrolor.types.Culture;
import eu.jalrolor.types.DifficultyLevel;
import eu.jalrolor.types.EqfLevel;
import eu.jalrolor.types.Gender;
import eu.jalrolor.types.InteractionWillingness;
import eu.jalrolor.types.Language;
import eu.jalrolor.types.LearningAttitude;
import eu.jalrolor.types.LoreLvl;
import eu.jalrolor.types.MediaLvl;
import eu.jalrolor.types.NameFormality;
import eu.jalrolor.types.UseLvl;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Access to the learner data the LPM keeps. IDs of learners, courses and LMSs are strings; KOs, CCs
 * and learning pathways are identified by their IRIs. Times are epoch milliseconds.
 *
 * The instance methods throw no checked exceptions: when the database fails they log the error
 * and return false, null, 0 or an empty collection (the last two where the method says "never
 * null"). Histories and other lists over time are ordered newest first.
 */
public abstract class DbAccessor {

	/**
	 * Create an accessor over the process-wide Hibernate session factory, building the factory on
	 * first use, and check that the database can be reached.
	 *
	 * @return a new accessor
	 * @throws DbAccessException
	 *             if the database cannot be reached
	 */
	public static DbAccessor createHibernateDbAccessor() throws DbAccessException {
		HibernateDbAccessor accessor = new HibernateDbAccessor();
		accessor.checkConnection();
		return accessor;
	}

	/**
	 * Create an accessor over the process-wide Hibernate session factory without checking the
	 * connection; the factory is built when the accessor is first used.
	 *
	 * @return a new accessor
	 */
	public static DbAccessor createCachedDbAccessor() {
		return new HibernateDbAccessor();
	}

	/**
	 * Close the connections to the database. A later call on any accessor connects anew.
	 */
	public abstract void shutdown();

	// Learner profile and preferences

	/** @return true if a profile of the learner is stored */
	public abstract boolean isLearnerRegistered(String learnerId);

	/** Store (insert or overwrite) the whole profile of a learner; null values are stored as null. */
	public abstract boolean storeLearner(String learnerId, String name, Gender gender, Integer age, Culture culture,
			Boolean deafness, Boolean blindness, Boolean muteness, Collection<Language> languages);

	/** Store (insert or overwrite) the basic profile of a learner; the stored languages stay. */
	public abstract boolean storeLearner(String learnerId, String name, Gender gender, Integer age, Culture culture,
			Boolean deafness, Boolean blindness, Boolean muteness);

	/** Store (insert or overwrite) the levels a learner prefers in a course. */
	public abstract boolean storeLearnerPreference(String learnerId, String courseId, EqfLevel eqfLevel,
			DifficultyLevel difficultyLevel);

	/** @return the age of the learner, or null */
	public abstract Integer getLearnerAge(String learnerId);

	/** @return the gender of the learner, or null */
	public abstract Gender getLearnerGender(String learnerId);

	/** @return the native culture of the learner, or null */
	public abstract Culture getLearnerCulture(String learnerId);

	/** @return the languages the learner understands; never null */
	public abstract Collection<Language> getLearnerLanguages(String learnerId);

	/** @return whether the learner is blind, or null */
	public abstract Boolean isLearnerBlind(String learnerId);

	/** @return whether the learner is deaf, or null */
	public abstract Boolean isLearnerDeaf(String learnerId);

	/** @return whether the learner is mute, or null */
	public abstract Boolean isLearnerMute(String learnerId);

	/** @return the difficulty level the learner prefers in the course, or null */
	public abstract DifficultyLevel getPreferredDifficultyLevel(String learnerId, String courseId);

	/** @return the EQF level the learner prefers in the course, or null */
	public abstract EqfLevel getPreferredEqfLevel(String learnerId, String courseId);

	// Sessions and logins

	/** @return true if the learner has an open session in any course */
	public abstract boolean isLoggedIn(String learnerId);

	/** Open a session of the learner in the course, starting now. */
	public abstract boolean loginUser(String learnerId, String courseId);

	/** End the open sessions of the learner now. */
	public abstract boolean logoutUser(String learnerId);

	/** @return the login time of the learner's newest session in the course, or null */
	public abstract Long getLoginTime(String learnerId, String courseId);

	/** @return the login time of the session before the newest one, or null */
	public abstract Long getPreviousLoginTime(String learnerId, String courseId);

	/** @return the durations of the learner's sessions in the course (an open one lasts until now); never null */
	public abstract Collection<Long> getSessionDurations(String learnerId, String courseId);

	/** @return the session durations of each peer in the course; never null */
	public abstract Collection<Collection<Long>> getPeerSessionLengths(String learnerId, String courseId);

	/** @return the IDs of the other learners with sessions in the course; never null */
	public abstract Collection<String> getPeerIds(String learnerId, String courseId);

	// Environment and device data; the getters give the newest values of the learner

	/** Store the static session data of a learner. */
	public abstract boolean storeStaticSessionData(String learnerId, String deviceType, Integer deviceDpi,
			Long deviceTime, Integer width, Integer height, InteractionWillingness willingness,
			LearningAttitude attitude);

	/** Store the time-dependent environment data of a learner. */
	public abstract boolean storeTimedependentSessionData(String learnerId, Integer battery, ConnectionType conType,
			Integer conStab, Integer noise);

	/** @return the horizontal device resolution in pixels, or null */
	public abstract Integer getDeviceHorizontalResolution(String learnerId);

	/** @return the vertical device resolution in pixels, or null */
	public abstract Integer getDeviceVerticalResolution(String learnerId);

	/** @return the interaction willingness, or null */
	public abstract InteractionWillingness getInteractionWillingness(String learnerId);

	/** @return the learning attitude, or null */
	public abstract LearningAttitude getLearningAttitude(String learnerId);

	/** @return the battery level, or null */
	public abstract Integer getBatteryLevel(String learnerId);

	/** @return the connection type, or null */
	public abstract ConnectionType getConnectionType(String learnerId);

	/** @return the connection stability, or null */
	public abstract Integer getConnectionStability(String learnerId);

	/** @return the noise level, or null */
	public abstract Integer getNoiseLevel(String learnerId);

	// Learning history

	/** Store a learning step: the learner opened the KO within the CC at the given time. */
	public abstract boolean storeLearningStep(String learnerId, String courseId, String koIri, String ccIri, long time);

	/** @return the IRIs of the KOs of all learning steps in the course, newest first; never null */
	public abstract List<String> getHistoryOfKOs(String learnerId, String courseId);

	/** @return the IRIs of the KOs of the newest {@code size} learning steps, newest first; never null */
	public abstract List<String> getHistoryOfKOs(String learnerId, String courseId, int size);

	/** @return the IRIs of the CCs of all learning steps in the course, newest first; never null */
	public abstract List<String> getHistoryOfCCs(String learnerId, String courseId);

	/** @return the IRIs of the CCs of the newest {@code size} learning steps, newest first; never null */
	public abstract List<String> getHistoryOfCCs(String learnerId, String courseId, int size);

	/** @return the LMS ID of the KO of the learner's last step in any course, or null */
	public abstract String getLastKnowledgeObjectLmsId(String learnerId);

	/** @return the IRI of the KO of the learner's last step in any course, or null */
	public abstract String getLastKnowledgeObjectIri(String learnerId);

	/** @return the IRI of the KO of the learner's last step in the course, or null */
	public abstract String getLastKnowledgeObjectIri(String learnerId, String courseId);

	/** @return the IRI of the CC of the learner's last step in any course, or null */
	public abstract String getLastConceptContainerIri(String learnerId);

	/**
	 * @return the time the learner spent on the KO: the sum of the times from each step onto the
	 *         KO to the learner's next step, or null if no such step is followed by another
	 */
	public abstract Long getLearningTime(String learnerId, String koIri);

	// KO and CC completion

	/** @return the completion of the KO in percent: the higher of seen percentage and textual completion, or null */
	public abstract Integer getKoCompletionStatus(String learnerId, String koIri);

	/** @return true if the CC is stored as completed; never null */
	public abstract Boolean getCcCompletionStatus(String learnerId, String ccIri);

	/**
	 * A KO counts as completed when its grade is above 75 or, without a grade, its completion
	 * status ({@link #getKoCompletionStatus(String, String)}) is; the same rule marks a KO complete
	 * in the learner state.
	 *
	 * @return the IRIs of the KOs the learner has completed in the course; never null
	 */
	public abstract List<String> getCompletedKOs(String learnerId, String courseId);

	/** @return the IRIs of the CCs stored as completed in the course; never null */
	public abstract List<String> getCompletedCcs(String learnerId, String courseId);

	/** @return whether the KO was accessed, or null */
	public abstract Boolean getKoCompletionAccessed(String learnerId, String koIri);

	/** @return the grade of the KO, or null */
	public abstract Integer getKoCompletionGrade(String learnerId, String koIri);

	/** @return the seen percentage of the KO, or null */
	public abstract Integer getKoCompletionSeenPercentage(String learnerId, String koIri);

	/** @return the textual completion of the KO, or null */
	public abstract Integer getKoCompletionTextualCompletion(String learnerId, String koIri);

	/** Store (overwrite) all completion data of a KO, null values included. */
	public abstract boolean storeKoCompletion(String learnerId, String courseId, String koIri, Boolean accessed,
			Integer grade, Integer seenPercentage, Integer textCompletion);

	/** Store the grade of a KO; the other completion data stay. */
	public abstract boolean storeKoCompletionGrade(String learnerId, String courseId, String koIri, int grade);

	/** Store the textual completion of a KO; the other completion data stay. */
	public abstract boolean storeKoCompletionTextualCompletion(String learnerId, String courseId, String koIri,
			int completion);

	/** Store the seen percentage of a KO; the other completion data stay. */
	public abstract boolean storeKoCompletionSeenPercentage(String learnerId, String courseId, String koIri,
			int seenPercentage);

	/** Store whether a KO was accessed; the other completion data stay. */
	public abstract boolean storeKoCompletionAccessed(String learnerId, String courseId, String koIri,
			boolean accessed);

	/** Store whether a CC is completed. */
	public abstract boolean storeCcCompletion(String learnerId, String courseId, String ccIri, boolean complete);

	// Learning pathway selection and evaluation

	/** @return the IRI of the macro LP the learner follows in the course, or null */
	public abstract String getMacroLpOfLearner(String learnerId, String courseId);

	/** @return the IRI of the micro LP the learner follows in the course, or null */
	public abstract String getMicroLpOfLearner(String learnerId, String courseId);

	/** Store the macro LP the learner follows in the course, replacing the former one. */
	public abstract boolean storeMacroLpSelection(String learnerId, String lpIri, String courseId);

	/** Store the micro LP the learner follows in the course, replacing the former one. */
	public abstract boolean storeMicroLpSelection(String learnerId, String lpIri, String courseId);

	/** @return the number of learners following the micro LP in the course; never null */
	public abstract Integer getPopularityOfMicroLp(String lpIri, String courseId);

	/** @return the number of learners following the macro LP in the course; never null */
	public abstract Integer getPopularityOfMacroLp(String lpIri, String courseId);

	/** @return the milliseconds since the last LP evaluation of the learner in the course, or null if none */
	public abstract Long getTimeSinceLastLpEvaluation(String learnerId, String courseId);

	/** @return the learning steps in the course since the last LP evaluation, or null if none */
	public abstract Integer getStepsSinceLastLpEvaluation(String learnerId, String courseId);

	/** Record an LP evaluation of the learner in the course now. */
	public abstract boolean storeLpEvaluationIncident(String learnerId, String courseId);

	// Recommendations

	/**
	 * @return the newest {@code maxCount} recommendations, each a list of (KO IRI, score) pairs in
	 *         the recommended order, newest first; never null
	 */
	public abstract List<List<Pair<String, Double>>> getLearningRecommendations(String learnerId, String courseId,
			int maxCount);

	/**
	 * @return the recommendations after which the learner selected a KO, as pairs of the
	 *         recommended KO IRIs and the selected KO IRI, newest first; never null
	 */
	public abstract List<Pair<List<String>, String>> getRecommendationSelections(String learnerId, String courseId);

	// LMS properties

	/** Store (insert or overwrite) the profile of the LMS with the given ID, which may be null. */
	public abstract boolean storeLmsProperties(String lmsId, String lmsName, String lmsType, MediaLvl mediaLvl,
			LoreLvl loreLvl, UseLvl useLvl, NameFormality nameFormality, ComStyle comStyle);

	// Descriptions of KOs, CCs and learning pathways

	/** Store (insert or overwrite) title, description and LMS ID of a KO of the course. */
	public abstract boolean storeKoData(String iri, String courseId, String title, String description, String lmsId);

	/** Store (insert or overwrite) title and description of a CC of the course. */
	public abstract boolean storeCcData(String iri, String courseId, String title, String description);

	/** Store (insert or overwrite) title and description of a micro LP of the course. */
	public abstract boolean storeMicroLpData(String iri, String courseId, String title, String description);

	/** Store (insert or overwrite) title and description of a macro LP of the course. */
	public abstract boolean storeMacroLpData(String iri, String courseId, String title, String description);
}
