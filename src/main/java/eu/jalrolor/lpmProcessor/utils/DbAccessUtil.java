package eu.jalrolor.lpmProcessor.utils;

import eu.jalrolor.db.access.DbAccessor;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MacroLearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;
import eu.jalrolor.types.ConnectionType;
import eu.jalrolor.types.Culture;
import eu.jalrolor.types.DifficultyLevel;
import eu.jalrolor.types.EqfLevel;
import eu.jalrolor.types.Gender;
import eu.jalrolor.types.InteractionWillingness;
import eu.jalrolor.types.Language;
import eu.jalrolor.types.LearningAttitude;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that wraps database access. To be extended if more specialized data
 * needs to be retrieved.
 *
 * It is initialized with a DbAccessor instance.
 *
 */
public class DbAccessUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(DbAccessUtil.class);

	/**
	 * All calls go through this accessor; the other wrappers only add the learner ID, the course
	 * ID or SLOM lookups.
	 */
	private final DbAccessor db;

	/**
	 * Fixed for the life of the instance; every learner-scoped query uses this ID unless a method
	 * takes an explicit non-empty learner ID.
	 */
	private final String learnerId;
	/**
	 * Null when the two-argument constructor is used, so methods that resolve IRIs through it need
	 * an instance built with SLOM data.
	 */
	private final SlomMetadata slom;
	/**
	 * Always taken from the SLOM model, so it is null exactly when slom is null.
	 */
	private final String courseId;

	/**
	 * Constructor without a course model; no course or SLOM data is set.
	 *
	 * @param learnerId
	 *            the ID of the learner whose data are wrapped
	 * @param accessor
	 *            the DB accessor
	 */
	public DbAccessUtil(String learnerId, DbAccessor accessor) {
		Validate.notNull(learnerId);
		Validate.notNull(accessor);

		this.learnerId = learnerId;
		this.db = accessor;
		// Both stay null here; getLastKnowledgeObject and getLastConceptContainer return null for
		// such an instance instead of querying.
		this.slom = null;
		this.courseId = null;
	}

	/**
	 * The preferred constructor.
	 *
	 * @param learnerId
	 *            the ID of the learner whose data are wrapped
	 * @param accessor
	 *            the DB accessor
	 * @param slom
	 *            the model of the course environment
	 */
	public DbAccessUtil(String learnerId, DbAccessor accessor, SlomMetadata slom) {
		Validate.notNull(learnerId);
		Validate.notNull(accessor);
		Validate.notNull(slom);

		this.learnerId = learnerId;
		this.db = accessor;
		// The course ID is derived from the model, so queries and IRI lookups always refer to the
		// same course.
		this.courseId = slom.getCourseId();
		this.slom = slom;
	}

	/**
	 * Extend the existing instance with SLOM data. This returns a new object
	 * and the current one remains the same. Useful for most of if not all
	 * methods working with KOs because the KO history from the database sends
	 * KO URIs but not KOs.
	 *
	 * @param slom
	 *            the new slom data (ranks, etc.)
	 * @return a {@link DbAccessUtil} with the new SLOM data added
	 */
	public DbAccessUtil extendWithSlom(SlomMetadata slom) {
		// Fields are final, so extending means building a new instance with the same learner and
		// accessor; this instance keeps its old SLOM data and course ID.
		return new DbAccessUtil(learnerId, db, slom);
	}

	/**
	 * Get an DbAccessor object that this object wraps. See the javadoc of the
	 * {@link DbAccessor} object for details
	 *
	 * @return a {@link DbAccessor} object
	 */
	public DbAccessor getDbAccessor() {
		return db;
	}

	/**
	 * Get completion status of a CC. See the javadoc of the DbAccessor object
	 * for details
	 *
	 * @return true if the cc with the given URI is flagged as completed
	 */
	public Boolean getCompletionStatus(ConceptContainer cc) {
		return db.getCcCompletionStatus(learnerId, cc.getIriAsString());
	}

	/**
	 * Retrieve completion status of an individual. See the javadoc of the
	 * DbAccessor object for details.
	 *
	 * @param ko
	 *            KO whose completion status we want
	 * @return user completion of the KO
	 */
	public Integer getCompletionStatus(KnowledgeObject ko) {
		return db.getKoCompletionStatus(learnerId, ko.getIriAsString());
	}

	/**
	 * Get all completed CCs in the course.
	 *
	 * @return list of concept container objects
	 */
	public List<ConceptContainer> getCompletedCCs() {
		List<ConceptContainer> result = new ArrayList<ConceptContainer>();
		// IRIs the DB knows but the course model does not are skipped and logged at debug level.
		// The result can be shorter than the DB list and keeps its order.
		for (String iri : db.getCompletedCcs(learnerId, courseId)) {
			ConceptContainer lo = slom.getCcByIri(iri);
			if (lo != null) {
				result.add(lo);
			} else {
				LOGGER.debug("Unknown CC in DB: " + iri);
			}
		}
		return result;
	}

	/**
	 * Get completed individuals in the course. Wrapper of the
	 * {@link DbAccessUtil#getCompletedKOs(String)}.
	 *
	 * @return list of learning objects completed by the user
	 */
	public List<KnowledgeObject> getCompletedKOs() {
		return getCompletedKOs(learnerId);
	}

	/**
	 * This method retrieves learning objects completed by the given learner in
	 * the course.
	 *
	 * @param learnerId
	 *            the ID of the learner who completed the individuals or, if
	 *            empty, the current learner
	 * @return learning objects completed in the course by the given learner
	 */
	public List<KnowledgeObject> getCompletedKOs(String learnerId) {
		// A null or empty ID both fall back to the wrapped learner, so the parameter is optional.
		if (StringUtils.isEmpty(learnerId)) {
			learnerId = this.learnerId;
		}
		List<String> completedKoIris = db.getCompletedKOs(learnerId, courseId);

		// A null or empty DB result gives a new, modifiable empty list, never null.
		if (CollectionUtils.isEmpty(completedKoIris)) {
			return new ArrayList<KnowledgeObject>();
		}

		List<KnowledgeObject> completedKos = new ArrayList<KnowledgeObject>();

		for (String completedKoIri : completedKoIris) {
			KnowledgeObject completedKo = slom.getKoByIri(completedKoIri);
			// Unknown IRIs are dropped without logging, unlike the history methods.
			if (completedKo != null) {
				completedKos.add(completedKo);
			}
		}
		return completedKos;
	}

	/**
	 * Return the entire history of concept containers used by the learner. See
	 * the javadoc of the DbAccessor object for details.
	 *
	 * @return history of concept containers
	 */
	public List<ConceptContainer> getHistoryOfCCs() {
		List<ConceptContainer> result = new ArrayList<ConceptContainer>();
		// Same filtering as getCompletedCCs: unknown IRIs are logged and skipped, and DB order is
		// kept.
		for (String iri : db.getHistoryOfCCs(learnerId, courseId)) {
			ConceptContainer lo = slom.getCcByIri(iri);
			if (lo != null) {
				result.add(lo);
			} else {
				LOGGER.debug("Unknown CC in DB: " + iri);
			}
		}
		return result;
	}

	/**
	 * Return the entire history of knowledge objects used by the learner. See
	 * the javadoc of the DbAccessor object for details.
	 *
	 * @return history of knowledge objects
	 */
	public List<KnowledgeObject> getHistoryOfKOs() {
		List<KnowledgeObject> result = new ArrayList<KnowledgeObject>();
		for (String iri : db.getHistoryOfKOs(learnerId, courseId)) {
			KnowledgeObject lo = slom.getKoByIri(iri);
			if (lo != null) {
				result.add(lo);
			} else {
				LOGGER.debug("Unknown KO in DB: " + iri);
			}
		}
		return result;
	}

	/**
	 * Return part of history of concept containers used by the learner. See
	 * the JavaDoc of the DbAccessor object for details.
	 *
	 * @param inspectionSize
	 *            the size of the history one is interested in
	 * @return history of concept containers
	 */
	public List<ConceptContainer> getHistoryOfCCs(int inspectionSize) {
		List<ConceptContainer> result = new ArrayList<ConceptContainer>();
		// The DB decides how inspectionSize limits the history; unknown IRIs are skipped after
		// that limit, so fewer entries than requested can come back.
		for (String iri : db.getHistoryOfCCs(learnerId, courseId, inspectionSize)) {
			ConceptContainer lo = slom.getCcByIri(iri);
			if (lo != null) {
				result.add(lo);
			} else {
				LOGGER.debug("Unknown CC in DB: " + iri);
			}
		}
		return result;
	}

	/**
	 * Return part of history of knowledge objects used by the learner. See the
	 * JavaDoc of the DbAccessor object for details.
	 *
	 * @param inspectionSize
	 *            the size of the history one is interested in
	 * @return history of knowledge objects
	 */
	public List<KnowledgeObject> getHistoryOfKOs(int inspectionSize) {
		List<KnowledgeObject> result = new ArrayList<KnowledgeObject>();
		// Same as the CC variant: filtering happens after the DB limit is applied.
		for (String iri : db.getHistoryOfKOs(learnerId, courseId, inspectionSize)) {
			KnowledgeObject lo = slom.getKoByIri(iri);
			if (lo != null) {
				result.add(lo);
			} else {
				LOGGER.debug("Unknown KO in DB: " + iri);
			}
		}
		return result;
	}

	public String getLastKnowledgeObjectLmsId() {
		return db.getLastKnowledgeObjectLmsId(learnerId);
	}

	public String getLastKnowledgeObjectIri() {
		return db.getLastKnowledgeObjectIri(learnerId);
	}

	/**
	 * Get the last individual the current user accessed in the course. See
	 * JavaDoc of the DbAccessor for details.
	 *
	 * @return individual last accessed by the user, or null if no course model
	 *         is set
	 */
	public KnowledgeObject getLastKnowledgeObject() {
		// Checks both fields, because a SLOM model may report a blank course ID. Without this, an
		// instance without a model would fail on slom below.
		if (StringUtils.isBlank(courseId) || slom == null) {
			return null;
		}

		// The last-KO query is scoped to this course. An IRI the model does not know resolves
		// through getKoByIri, which decides what to return.
		return slom.getKoByIri(db.getLastKnowledgeObjectIri(learnerId, courseId));
	}

	/**
	 * Get the last concept container the user studied. See JavaDoc of the
	 * DbAccessor for details.
	 *
	 * @return concept container last accessed by the user, or null if no
	 *         course model is set
	 */
	public ConceptContainer getLastConceptContainer() {
		if (StringUtils.isBlank(courseId) || slom == null) {
			return null;
		}
		return slom.getCcByIri(db.getLastConceptContainerIri(learnerId));
	}

	/**
	 * Gets all past recommendations.
	 *
	 * @return List of lists of knowledge objects, representing the history of
	 *         recommendations given, or an empty list if a recommended KO is
	 *         unknown.
	 */
	public List<List<KnowledgeObject>> getLastRecommendations() {
		List<List<KnowledgeObject>> result = new ArrayList<List<KnowledgeObject>>();
		// Integer.MAX_VALUE is passed as the limit to fetch the whole recommendation history.
		List<List<Pair<String, Double>>> recommendations = db.getLearningRecommendations(learnerId, courseId,
				Integer.MAX_VALUE);

		for (List<Pair<String, Double>> recommendedKos : recommendations) {
			List<KnowledgeObject> innerResult = new ArrayList<KnowledgeObject>();
			for (Pair<String, Double> recommendedKo : recommendedKos) {
				KnowledgeObject ko = this.slom.getKoByIri(recommendedKo.getLeft());
				// All or nothing: a single unknown KO in any past recommendation discards the
				// whole history, not just that entry.
				if (ko == null) {
					LOGGER.error("Error retrieving past recommendation: " + recommendedKo);
					// Collections.emptyList() is immutable, so callers must not add to the result
					// on this path.
					return Collections.emptyList();
				}
				innerResult.add(ko);
			}
			result.add(innerResult);
		}

		return result;
	}

	/**
	 * Get time spent learning the individual. Wrapper around the
	 * corresponding DbAccessor method.
	 *
	 * @return learning time
	 */
	public Long getLearningTime(KnowledgeObject ko) {
		return getLearningTime(learnerId, ko);
	}

	/**
	 * Get time spent learning the individual. Wrapper around the
	 * corresponding DbAccessor method.
	 *
	 * @param learnerId
	 *            the ID of the learner we want the time for or, if empty, the
	 *            current learner time is fetched
	 *
	 * @return learning time, or null if no KO is given
	 */
	public Long getLearningTime(String learnerId, KnowledgeObject ko) {
		// The learner fallback runs before the null-KO check, but a null KO returns null without a
		// DB call either way.
		if (StringUtils.isEmpty(learnerId)) {
			learnerId = this.learnerId;
		}

		if (ko == null) {
			return null;
		}
		return db.getLearningTime(learnerId, ko.getIriAsString());
	}

	/**
	 * Get completion status of Moodle course module. Wrapper of the
	 * corresponding method of DbAccessor
	 *
	 * @param koIri
	 *            IRI of KO concerned
	 * @return the get completion accessed
	 */
	public Boolean getKoCompletionAccessed(String koIri) {
		return db.getKoCompletionAccessed(learnerId, koIri);
	}

	/**
	 * Get completion status of Moodle course module. Wrapper of the
	 * corresponding method of DbAccessor
	 *
	 * @param koIri
	 *            IRI of KO concerned
	 * @return the get completion grade
	 */
	public Integer getKoCompletionGrade(String koIri) {
		return db.getKoCompletionGrade(learnerId, koIri);
	}

	/**
	 * Gets the get completion seen percentage.
	 *
	 * @param koIri
	 *            IRI of KO concerned
	 * @return the get completion seen percentage
	 */
	public Integer getKoCompletionSeenPercentage(String koIri) {
		return db.getKoCompletionSeenPercentage(learnerId, koIri);
	}

	/**
	 * Gets the get completion textual completion.
	 *
	 * @param koIri
	 *            IRI of KO concerned
	 * @return the get completion textual completion
	 */
	public Integer getKoCompletionTextualCompletion(String koIri) {
		return db.getKoCompletionTextualCompletion(learnerId, koIri);
	}

	/**
	 * Get the session timings of individual sessions. See the JavaDoc of the
	 * DbAccessor for details.
	 *
	 * @return a collection of session durations
	 */
	public Collection<Long> getSessionLengths() {
		return db.getSessionDurations(learnerId, courseId);
	}

	/**
	 * Get the session timing of the current session. See the JavaDoc of the
	 * DbAccessor for details.
	 *
	 * @return session duration
	 */
	public Long getCurrentSessionLength() {
		Collection<Long> durations = getSessionLengths();
		// The first element in the collection's iteration order is taken as the current session,
		// so this depends on the ordering getSessionDurations returns. A null or empty collection
		// gives null.
		return CollectionUtils.isEmpty(durations) ? null : durations.iterator().next();
	}

	/**
	 * Store a learning history entry, logging the learner in first if needed.
	 * See the JavaDoc of the DbAccessor object for details.
	 *
	 * @param currentKo
	 *            the KO of the learning step
	 * @param currentCc
	 *            the CC of the learning step
	 * @param time
	 *            the time of the learning step
	 * @return true on success
	 */
	public boolean addLearningHistoryEntry(KnowledgeObject currentKo, ConceptContainer currentCc, long time) {
		// Logging in must happen before storing, so the step is recorded against an open session
		// for this course.
		if (!db.isLoggedIn(learnerId)) {
			db.loginUser(learnerId, courseId);
		}
		// Both currentKo and currentCc are dereferenced, so neither may be null.
		return db.storeLearningStep(learnerId, courseId, currentKo.getIriAsString(), currentCc.getIriAsString(), time);
	}

	/**
	 * Store the end of the current session. See the JavaDoc of the DbAccessor
	 * for details.
	 */
	public void setSessionEnd() {
		this.db.logoutUser(learnerId);
	}

	/**
	 * Store KO completion status. This is a wrapper around the method of
	 * {@link DbAccessUtil#db}. This method stores/overrides ALL data!
	 *
	 * @param koIRI
	 *            the Uri of the ko to mark as complete
	 * @param accessed
	 *            was the ko accessed somehow
	 * @param grade
	 *            the grade of the ko
	 * @param seenPercentage
	 *            moodle completion: seen percentage
	 * @param textCompletion
	 *            moodle completion: completed textually
	 * @return true on success
	 */
	public boolean setKoCompletionStatus(String koIRI, Boolean accessed, Integer grade, Integer seenPercentage, Integer textCompletion) {
		// Every field is written, including null arguments. To change one value only, use the
		// single-field setters below.
		return db.storeKoCompletion(learnerId, courseId, koIRI, accessed, grade, seenPercentage, textCompletion);
	}

	/**
	 * Store only the KO completion grade. Analogical to
	 * {@link DbAccessUtil#setKoCompletionStatus(String, Boolean, Integer, Integer, Integer)}.
	 *
	 * @param koIRI
	 *            the IRI of the KO
	 * @param grade
	 *            the grade of the KO
	 * @return true on success
	 */
	public boolean setKoCompletionStatusGrade(String koIRI, int grade) {
		return db.storeKoCompletionGrade(learnerId, courseId, koIRI, grade);
	}

	/**
	 * Store only the KO completion textual completion. Analogical to
	 * {@link DbAccessUtil#setKoCompletionStatus(String, Boolean, Integer, Integer, Integer)}.
	 *
	 * @param koIri
	 *            the IRI of the KO
	 * @param completion
	 *            the textual completion
	 * @return true on success
	 */
	public boolean setKoCompletionStatusCompletion(String koIri, int completion) {
		return db.storeKoCompletionTextualCompletion(learnerId, courseId, koIri, completion);
	}

	/**
	 * Store only the KO completion seen percentage. Analogical to
	 * {@link DbAccessUtil#setKoCompletionStatus(String, Boolean, Integer, Integer, Integer)}.
	 *
	 * @param koIri
	 *            the IRI of the KO
	 * @param seenPercentage
	 *            the seen percentage
	 * @return true on success
	 */
	public boolean setKoCompletionStatusSeenPercentage(String koIri, int seenPercentage) {
		return db.storeKoCompletionSeenPercentage(learnerId, courseId, koIri, seenPercentage);
	}

	/**
	 * Store only the KO completion accessed. Analogically to
	 * {@link DbAccessUtil#setKoCompletionStatus(String, Boolean, Integer, Integer, Integer)}.
	 *
	 * @param koIri
	 *            the IRI of the KO
	 * @param accessed
	 *            whether the KO was accessed
	 * @return true on success
	 */
	public boolean setKoCompletionStatusAccessed(String koIri, boolean accessed) {
		return db.storeKoCompletionAccessed(learnerId, courseId, koIri, accessed);
	}

	/**
	 * Set the completion status of the CC. This is a wrapper of the
	 * corresponding method of DbAccessor
	 *
	 * @param cc
	 *            CC whose completion status is stored
	 * @param complete
	 *            whether the CC is completed
	 * @return true on success, false otherwise
	 */
	public boolean setCcCompletionStatus(ConceptContainer cc, boolean complete) {
		return db.storeCcCompletion(learnerId, courseId, cc.getIriAsString(), complete);
	}

	/**
	 * Store learner's profile.
	 *
	 * @param lpData
	 *            learner's profile
	 * @return true on success
	 */
	public boolean setLearnerProfileData(UserScoreExtractionUtil.LearnerProfileData lpData) {
		// All profile fields are copied as they are; null values are passed through to
		// storeLearner.
		return db.storeLearner(learnerId, lpData.name, lpData.gender, lpData.age, lpData.culture, lpData.deafness,
				lpData.blindness, lpData.muteness, lpData.languages);
	}

	/**
	 * Store session data.
	 *
	 * @param sData
	 *            the session data
	 * @return true if storing succeeded, false otherwise
	 */
	public boolean setSessionData(UserScoreExtractionUtil.SessionData sData) {
		return db.storeStaticSessionData(learnerId, sData.deviceType, sData.deviceDpi, sData.deviceTime, sData.width,
				sData.height, sData.willingness, sData.attitude);
	}

	/**
	 * Store (time-dependent) session environment data.
	 *
	 * @param envData
	 *            the env data
	 * @return true if storing succeeded, false otherwise
	 */
	public boolean setEnvironmentData(UserScoreExtractionUtil.EnvData envData) {
		// Time-dependent values, stored separately from the static session data written by
		// setSessionData.
		return db.storeTimedependentSessionData(learnerId, envData.battery, envData.conType, envData.conStab,
				envData.noise);
	}

	/**
	 * Get the most recent battery level.
	 *
	 * @return the most recent battery level
	 */
	public Integer getBatteryLevel() {
		return db.getBatteryLevel(learnerId);
	}

	/**
	 * Get the learner age.
	 *
	 * @return the age of the learner
	 */
	public Integer getLearnerAge() {
		return db.getLearnerAge(learnerId);
	}

	/**
	 * Check if the learner is blind.
	 *
	 * @return whether the learner is blind
	 */
	public Boolean isLearnerBlind() {
		return db.isLearnerBlind(learnerId);
	}

	/**
	 * Check if the learner is deaf.
	 *
	 * @return whether the learner is deaf
	 */
	public Boolean isLearnerDeaf() {
		return db.isLearnerDeaf(learnerId);
	}

	/**
	 * Check if the learner is mute.
	 *
	 * @return whether the learner is mute
	 */
	public Boolean isLearnerMute() {
		return db.isLearnerMute(learnerId);
	}

	/**
	 * Get horizontal resolution of the device in pixels.
	 *
	 * @return horizontal resolution of the device in pixels
	 */
	public Integer getHorizontalDeviceResolution() {
		return db.getDeviceHorizontalResolution(learnerId);
	}

	/**
	 * Get vertical resolution of the device in pixels.
	 *
	 * @return vertical resolution of the device in pixels
	 */
	public Integer getVerticalDeviceResolution() {
		return db.getDeviceVerticalResolution(learnerId);
	}

	/**
	 * Get the gender of the learner as specified in the registration form.
	 * Wrapper around {@link DbAccessor#getLearnerGender(String)}.
	 *
	 * @return gender of the learner
	 */
	public Gender getLearnerGender() {
		return db.getLearnerGender(learnerId);
	}

	/**
	 * Gets the interaction willingness of the learner.
	 *
	 * @return the interaction willingness of the learner
	 */
	public InteractionWillingness getInteractionWillingness() {
		return db.getInteractionWillingness(learnerId);
	}

	/**
	 * Get the connection type of the learner. The primary method can return
	 * null so we translate null to "Unknown".
	 *
	 * @return the connection type of the learner
	 */
	public ConnectionType getConnectionType() {
		ConnectionType value = db.getConnectionType(learnerId);
		// Callers never get null here, unlike the other profile getters, which pass the DB value
		// through.
		return value == null ? ConnectionType.Unknown : value;
	}

	/**
	 * Get the stability of the connection of the learner.
	 *
	 * @return the connection stability
	 */
	public Integer getConnectionStability() {
		return db.getConnectionStability(learnerId);
	}

	/**
	 * Get the preferred difficulty level of the learning.
	 * Wrapper around {@link DbAccessor#getPreferredDifficultyLevel(String, String)}.
	 *
	 * @return the preferred difficulty level
	 */
	public DifficultyLevel getPreferredDifficultyLevel() {
		return db.getPreferredDifficultyLevel(learnerId, courseId);
	}

	/**
	 * Get the preferred EQF level of the learning.
	 * Wrapper around {@link DbAccessor#getPreferredEqfLevel(String, String)}.
	 *
	 * @return the preferred EQF level
	 */
	public EqfLevel getPreferredEqfLevel() {
		return db.getPreferredEqfLevel(learnerId, courseId);
	}

	/**
	 * Get the learning attitude of the learner. Just a
	 * wrapper around {@link DbAccessor#getLearningAttitude(String)}.
	 *
	 * @return the learning attitude of the learner
	 */
	public LearningAttitude getLearningAttitude() {
		return db.getLearningAttitude(learnerId);
	}

	/**
	 * Get the noise level in the learner environment. Just a
	 * wrapper around {@link DbAccessor#getNoiseLevel(String)}.
	 *
	 * @return the noise level in the learner environment
	 */
	public Integer getNoise() {
		return db.getNoiseLevel(learnerId);
	}

	/**
	 * Get timestamp of the last login of the learner. See
	 * {@code getPreviousLoginTime} of {@link DbAccessor} for details.
	 *
	 * @return timestamp of the last login of the learner
	 */
	public Long getLastLoginTime() {
		return db.getPreviousLoginTime(learnerId, courseId);
	}

	/**
	 * Get timestamp of the current login of the learner. See
	 * {@code getLoginTime} of {@link DbAccessor} for details.
	 *
	 * @return timestamp of the current login of the learner
	 */
	public Long getCurrentLoginTime() {
		return db.getLoginTime(learnerId, courseId);
	}

	/**
	 * Get a collection of the languages the learner understands. See
	 * {@code getLearnerLanguages} of {@link DbAccessor} for details.
	 *
	 * @return a collection of the languages the learner understands
	 */
	public Collection<Language> getLearnerLanguages() {
		return db.getLearnerLanguages(learnerId);
	}

	/**
	 * Get the culture of the learner. See {@code getLearnerCulture} of
	 * {@link DbAccessor} for details.
	 *
	 * @return the native culture of the learner
	 */
	public Culture getLearnerCulture() {
		return db.getLearnerCulture(learnerId);
	}

	/**
	 * Gets the macro lp of learner.
	 *
	 * @return the macro lp of learner
	 */
	public MacroLearningPathway getMacroLpOfLearner() {
		String lpURI = db.getMacroLpOfLearner(this.learnerId, this.courseId);
		return slom.getMacroLp(lpURI);
	}

	/**
	 * Gets the micro lp of learner.
	 *
	 * @return the micro lp of learner
	 */
	public MicroLearningPathway getMicroLpOfLearner() {
		String lpURI = db.getMicroLpOfLearner(this.learnerId, this.courseId);
		return slom.getMicroLp(lpURI);
	}

	/**
	 * Gets the popularity of a learning path in the system.
	 *
	 * @param lp
	 *            the learning path
	 * @return the popularity of the learning path or 0 if unknown
	 */
	public Integer getPopularityOfLp(LearningPathway lp) {
		// A null lp or any pathway type other than micro or macro gives 0 without a DB query.
		if (lp instanceof MicroLearningPathway) {
			return db.getPopularityOfMicroLp(lp.getIriAsString(), this.courseId);
		} else if (lp instanceof MacroLearningPathway) {
			return db.getPopularityOfMacroLp(lp.getIriAsString(), this.courseId);
		} else {
			return 0;
		}
	}

	/**
	 * Gets the time since last lp evaluation.
	 *
	 * @return the time since last lp evaluation
	 */
	public Long getTimeSinceLastLpEvaluation() {
		return db.getTimeSinceLastLpEvaluation(this.learnerId, this.courseId);
	}

	/**
	 * Gets the steps since last lp evaluation.
	 *
	 * @return the steps since last lp evaluation
	 */
	public Integer getStepsSinceLastLpEvaluation() {
		return db.getStepsSinceLastLpEvaluation(this.learnerId, this.courseId);
	}

	/**
	 * Sets the lp evaluation incident.
	 */
	public void setLpEvaluationIncident() {
		db.storeLpEvaluationIncident(this.learnerId, this.courseId);
	}

	/**
	 * Sets the macro learning pathway.
	 *
	 * @param currentMacroLp
	 *            the new macro learning pathway
	 */
	public void setMacroLearningPathway(MacroLearningPathway currentMacroLp) {
		// The argument is dereferenced, so a null pathway is not accepted.
		db.storeMacroLpSelection(this.learnerId, currentMacroLp.getIriAsString(), this.courseId);
	}

	/**
	 * Sets the micro learning pathway.
	 *
	 * @param currentMicroLp
	 *            the new micro learning pathway
	 */
	public void setMicroLearningPathway(MicroLearningPathway currentMicroLp) {
		db.storeMicroLpSelection(this.learnerId, currentMicroLp.getIriAsString(), this.courseId);
	}

	// ###################################################################################
	// Session and peer learning data
	// ###################################################################################

	/**
	 * Get session lengths of all peers (==learners) in this course.
	 *
	 * @return durations of each peers' sessions in the course
	 */
	public Collection<Collection<Long>> getPeerSessionLengths() {
		return db.getPeerSessionLengths(learnerId, courseId);
	}

	/**
	 * Get learner IDs of all peers (==learners) in this course
	 *
	 * @return peer IDs
	 */
	public Collection<String> getPeerIdsInCourse() {
		return db.getPeerIds(learnerId, courseId);
	}

	// ###################################################################################
	// Additional data about KO and LPs
	// ###################################################################################

	/**
	 * Store KO data such as title, description and LMS ID.
	 *
	 * @param iri
	 *            the KO IRI
	 * @param title
	 *            The name of the KO
	 * @param description
	 *            The description of the KO
	 * @param lmsId
	 *            The LMS ID of the KO
	 * @return true if storing succeeded
	 */
	public boolean setKoData(String iri, String title, String description, String lmsId) {
		// Keyed by IRI and the course ID of this instance, not by learner.
		return db.storeKoData(iri, courseId, title, description, lmsId);
	}

	/**
	 * Store CC data
	 *
	 * @param iri
	 *            the CC IRI
	 * @param title
	 *            The name of the CC
	 * @param description
	 *            The description of the CC
	 * @return true if storing succeeded
	 */
	public boolean setCcData(String iri, String title, String description) {
		return db.storeCcData(iri, courseId, title, description);
	}

	/**
	 * Store micro LP data
	 *
	 * @param iri
	 *            the Micro LP IRI
	 * @param title
	 *            The name of the micro LP
	 * @param description
	 *            The description of the micro LP
	 * @return true if storing succeeded
	 */
	public boolean setMicroLpData(String iri, String title, String description) {
		return db.storeMicroLpData(iri, courseId, title, description);
	}

	/**
	 * Store macro LP data
	 *
	 * @param iri
	 *            the Macro LP IRI
	 * @param title
	 *            The name of the macro LP
	 * @param description
	 *            The description of the macro LP
	 * @return true if storing succeeded
	 */
	public boolean setMacroLpData(String iri, String title, String description) {
		return db.storeMacroLpData(iri, courseId, title, description);
	}

	/**
	 * Try to parse the following string to an Integer.
	 *
	 * @param string
	 *            the following string to parse
	 * @return the parsed integer (without exceptions)
	 */
	public static Integer saveParseInt(String string) {
		try {
			// Integer.parseInt throws NumberFormatException for null, empty, non-numeric and
			// out-of-range input. For example, "2147483648" is one past Integer.MAX_VALUE and
			// gives null.
			return Integer.parseInt(string);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * Try to parse the following string to an Long.
	 *
	 * @param string
	 *            the following string to parse
	 * @return the parsed long (without exceptions)
	 */
	public static Long saveParseLong(String string) {
		try {
			// Same contract as saveParseInt, with the long range; "9223372036854775808" gives
			// null.
			return Long.parseLong(string);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * Fetches all past recommendations together with the KO the user selected
	 * and returns them in a list of tuples in form of (List of recommended KOs,
	 * selected KO).
	 *
	 * @return List of tuples of recommended KOs and selected KOs
	 */
	public List<Pair<List<KnowledgeObject>, KnowledgeObject>> getRecomSelections() {
		List<Pair<List<String>, String>> recomSelections = db.getRecommendationSelections(this.learnerId, this.courseId);
		List<Pair<List<KnowledgeObject>, KnowledgeObject>> result = new ArrayList<Pair<List<KnowledgeObject>, KnowledgeObject>>();
		for (Pair<List<String>, String> recomSelection : recomSelections) {
			List<String> recoms = recomSelection.getLeft();
			List<KnowledgeObject> recomKos = new ArrayList<KnowledgeObject>();
			for (String recom : recoms) {
				// Unknown IRIs are added as whatever getKoByIri returns, not skipped, so each list
				// keeps the length and order of the stored recommendation.
				recomKos.add(this.slom.getKoByIri(recom));
			}
			// The selected KO is resolved the same way and is not checked.
			KnowledgeObject selectionKo = this.slom.getKoByIri(recomSelection.getRight());
			result.add(Pair.of(recomKos, selectionKo));
		}
		return result;
	}

	/**
	 * Check whether the learner is already registered in the DB.
	 *
	 * @return true if the learner is already registered in the DB, false
	 *         otherwise.
	 */
	public boolean isLearnerRegistered() {
		return this.db.isLearnerRegistered(this.learnerId);
	}

	/**
	 * Store basic learner profile information to the DB.
	 */
	public void setLearnerProfile() {
		// Registers the learner with placeholder values: null name and flags, and Unknown for
		// gender and culture.
		this.db.storeLearner(this.learnerId, null, Gender.Unknown, null, Culture.Unknown, null, null, null);
	}

	/**
	 * Store the default learner preferences to the DB.
	 */
	public void setLearnerPreferences() {
		// Both preferences start as Unknown for this learner in this course.
		this.db.storeLearnerPreference(this.learnerId, this.courseId, EqfLevel.Unknown, DifficultyLevel.Unknown);
	}
}
