/*
 * Stores and reads learner data through Hibernate. Each data method hands its work to run, which
 * opens a session and transaction on the class-wide session factory, commits on success, and on
 * any failure logs it and returns the caller's fallback value instead of throwing. Reads mostly
 * use newestEntity, which picks the matching row with the highest id. Writes either persist a
 * fresh row (logins, steps, session and environment data, evaluation incidents) or go through
 * upsert, which overwrites the newest matching row or creates one. The static sessionFactory is
 * the only shared state: it is built on first use, and after shutdown the next call builds it
 * again. Query parameters are passed to query as alternating name and value.
 */
package eu.jalrolor.db.access;

import eu.jalrolor.db.entities.CcCompletion;
import eu.jalrolor.db.entities.EnvironmentData;
import eu.jalrolor.db.entities.KoCompletion;
import eu.jalrolor.db.entities.Learner;
import eu.jalrolor.db.entities.LearnerPreference;
import eu.jalrolor.db.entities.LearnerSession;
import eu.jalrolor.db.entities.LearningStep;
import eu.jalrolor.db.entities.LmsProperties;
import eu.jalrolor.db.entities.LoDescription;
import eu.jalrolor.db.entities.LpEvaluationIncident;
import eu.jalrolor.db.entities.LpSelection;
import eu.jalrolor.db.entities.Recommendation;
import eu.jalrolor.db.entities.SessionData;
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

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link DbAccessor} over Hibernate, configured by {@code hibernate.cfg.xml}. All instances share
 * one session factory, built on first use; each call runs in its own session and transaction, so
 * instances are cheap and can be used from several threads.
 */
class HibernateDbAccessor extends DbAccessor {

	private static final Logger LOGGER = LoggerFactory.getLogger(HibernateDbAccessor.class);

	/**
	 * Shared by all instances and guarded by the class lock, which getSessionFactory and shutdown
	 * both take. It stays null until a build passes the connection check, and it is null again
	 * after shutdown.
	 */
	private static SessionFactory sessionFactory;

	/**
	 * Work done within a session.
	 */
	private interface Work<T> {
		/**
		 * The session is open and inside a transaction. A runtime exception thrown here rolls the
		 * transaction back, and the caller of run gets its fallback.
		 */
		T run(Session session);
	}

	/**
	 * @return the shared session factory, built if there is none
	 * @throws DbAccessException
	 *             if it cannot be built or the database cannot be reached
	 */
	static synchronized SessionFactory getSessionFactory() throws DbAccessException {
		// The check runs under the class lock, so concurrent first calls build only one factory.
		if (sessionFactory == null) {
			SessionFactory factory;
			try {
				// configure() with no arguments reads hibernate.cfg.xml from the classpath. Build
				// errors arrive as runtime exceptions and are wrapped, so callers only ever see
				// DbAccessException.
				factory = new Configuration().configure().buildSessionFactory();
			} catch (RuntimeException ex) {
				throw new DbAccessException("Could not set up the database access: " + ex.getMessage(), ex);
			}
			try {
				// The factory is published only after a successful check, so one that cannot reach
				// the database is never kept.
				checkConnection(factory);
			} catch (DbAccessException ex) {
				// Built again on the next use, so the schema is created once the database is up.
				factory.close();
				throw ex;
			}
			// Assigned last, so a failed attempt leaves the field null and the next call tries a
			// full build again.
			sessionFactory = factory;
		}
		return sessionFactory;
	}

	private static void checkConnection(SessionFactory factory) throws DbAccessException {
		try (Session session = factory.openSession()) {
			// doWork hands over the raw JDBC connection, and isValid waits up to 5 seconds.
			// Hibernate wraps the SQLException thrown here in a runtime exception, which the catch
			// below turns into DbAccessException.
			session.doWork(connection -> {
				if (!connection.isValid(5)) {
					throw new SQLException("Invalid connection");
				}
			});
		} catch (RuntimeException ex) {
			throw new DbAccessException("The database cannot be reached: " + ex.getMessage(), ex);
		}
	}

	/**
	 * @throws DbAccessException
	 *             if the database cannot be reached
	 */
	void checkConnection() throws DbAccessException {
		// On the first call the factory build already checks once, so this checks a second time.
		// With an existing factory this is the only check, so it notices a database that has gone
		// down since startup.
		checkConnection(getSessionFactory());
	}

	@Override
	public void shutdown() {
		// Takes the same monitor as the static synchronized getSessionFactory, so a build and a
		// close cannot interleave.
		synchronized (HibernateDbAccessor.class) {
			if (sessionFactory != null) {
				sessionFactory.close();
				sessionFactory = null;
			}
		}
	}

	/**
	 * Run the work in a transaction; on failure log it and return the fallback.
	 */
	private <T> T run(String action, T fallback, Work<T> work) {
		// getSessionFactory may throw DbAccessException, which the outer catch handles. With the
		// database down, every call returns its fallback rather than throwing.
		try (Session session = getSessionFactory().openSession()) {
			// There is one transaction per call, so all reads and writes made inside one work are
			// committed together or not at all.
			Transaction tx = session.beginTransaction();
			try {
				T result = work.run(session);
				tx.commit();
				return result;
			} catch (RuntimeException ex) {
				// If the failure came from commit itself, the transaction may already have ended.
				// Rolling back an inactive transaction would throw and hide the first error.
				if (tx.isActive()) {
					tx.rollback();
				}
				// Rethrown so that the outer catch does the logging and returns the fallback. The
				// session is closed by try-with-resources either way.
				throw ex;
			}
		} catch (DbAccessException | RuntimeException ex) {
			// Callers that promise never null pass a new empty list or 0 as fallback. The others
			// pass null or false.
			LOGGER.error("Database access failed: " + action, ex);
			return fallback;
		}
	}

	/**
	 * @param params
	 *            parameter names, each followed by its value
	 */
	private static <R> Query<R> query(Session session, String hql, Class<R> type, Object... params) {
		Query<R> query = session.createQuery(hql, type);
		// params must have even length. For example ("l", "u1", "c", "c7") binds :l to u1 and :c
		// to c7. A name without a value makes params[i + 1] throw, and run turns that into the
		// fallback.
		for (int i = 0; i < params.length; i += 2) {
			query.setParameter((String) params[i], params[i + 1]);
		}
		return query;
	}

	private static <R> R first(Query<R> query) {
		// Asks the database for at most one row. The result is null both when no row matches and
		// when the selected column is null.
		List<R> result = query.setMaxResults(1).list();
		return result.isEmpty() ? null : result.get(0);
	}

	private static <R> List<R> limit(Query<R> query, int size) {
		// Callers pass Integer.MAX_VALUE to mean no limit.
		return query.setMaxResults(size).list();
	}

	/**
	 * Change the newest entity that matches the condition, or a new one if none does.
	 */
	private <E> boolean upsert(String action, Class<E> type, Supplier<E> create, Consumer<E> change, String where,
			Object... params) {
		// Returns false on any failure, through run's fallback.
		return run(action, false, s -> {
			// Only the newest match is changed. If several rows match, the older ones stay as they
			// are.
			E entity = newestEntity(s, type, where, params);
			if (entity == null) {
				// A new entity starts blank, so change must also set the key fields used in where.
				// That is why every caller sets learnerId, courseId and the like inside change.
				entity = create.get();
			}
			change.accept(entity);
			// saveOrUpdate inserts the new entity or updates the loaded one.
			s.saveOrUpdate(entity);
			return true;
		});
	}

	/**
	 * @return the newest entity that matches the condition, or null
	 */
	private static <E> E newestEntity(Session s, Class<E> type, String where, Object... params) {
		// The simple class name is used as the HQL entity name. Newest means the highest id, not a
		// time column. where is put into the query text as it is, while the values go in as named
		// parameters.
		return first(query(s, "from " + type.getSimpleName() + " where " + where + " order by id desc", type, params));
	}

	/**
	 * @return a value of the newest entity that matches the condition, or null
	 */
	private <E, R> R newest(Class<E> type, Function<E, R> value, String where, Object... params) {
		return run("read " + type.getSimpleName(), null, s -> {
			E entity = newestEntity(s, type, where, params);
			// Null both when no row matches and when the chosen value is null.
			return entity == null ? null : value.apply(entity);
		});
	}

	/**
	 * @return a value of the newest entity of the learner, or null
	 */
	private <E, R> R newest(Class<E> type, String learnerId, Function<E, R> value) {
		// Looks only at the learner, across all courses.
		return newest(type, value, "learnerId = :l", "l", learnerId);
	}

	// Learner profile and preferences

	private <R> R learner(String learnerId, Function<Learner, R> value) {
		return run("read learner", null, s -> {
			// Looks the learner up by primary key, which is the learner ID.
			Learner learner = s.get(Learner.class, learnerId);
			return learner == null ? null : value.apply(learner);
		});
	}

	private boolean updateLearner(String learnerId, Consumer<Learner> change) {
		return run("store learner", false, s -> {
			// Creates the learner with its key when absent, so every store call is an insert or an
			// overwrite.
			Learner learner = s.get(Learner.class, learnerId);
			if (learner == null) {
				learner = new Learner();
				learner.learnerId = learnerId;
			}
			change.accept(learner);
			s.saveOrUpdate(learner);
			return true;
		});
	}

	@Override
	public boolean isLearnerRegistered(String learnerId) {
		// The lambda returns true whatever the fields hold, so a non-null result means the row
		// exists. A failed read gives null, which becomes false.
		return learner(learnerId, l -> true) != null;
	}

	@Override
	public boolean storeLearner(String learnerId, String name, Gender gender, Integer age, Culture culture,
			Boolean deafness, Boolean blindness, Boolean muteness, Collection<Language> languages) {
		return updateLearner(learnerId, l -> {
			setBasicProfile(l, name, gender, age, culture, deafness, blindness, muteness);
			// Cleared first so the given languages replace the stored ones. A null collection
			// leaves the learner with no languages.
			l.languages.clear();
			if (languages != null) {
				l.languages.addAll(languages);
			}
		});
	}

	@Override
	public boolean storeLearner(String learnerId, String name, Gender gender, Integer age, Culture culture,
			Boolean deafness, Boolean blindness, Boolean muteness) {
		// Leaves l.languages untouched, which is how this overload keeps the stored languages.
		return updateLearner(learnerId, l -> setBasicProfile(l, name, gender, age, culture, deafness, blindness,
				muteness));
	}

	private static void setBasicProfile(Learner learner, String name, Gender gender, Integer age, Culture culture,
			Boolean deafness, Boolean blindness, Boolean muteness) {
		learner.name = name;
		learner.gender = gender;
		learner.age = age;
		learner.culture = culture;
		learner.deaf = deafness;
		learner.blind = blindness;
		learner.mute = muteness;
	}

	@Override
	public boolean storeLearnerPreference(String learnerId, String courseId, EqfLevel eqfLevel,
			DifficultyLevel difficultyLevel) {
		// There is one preference row per learner and course. The key fields are set inside change
		// because a newly created row is blank.
		return upsert("store learner preference", LearnerPreference.class, LearnerPreference::new, p -> {
			p.learnerId = learnerId;
			p.courseId = courseId;
			p.eqfLevel = eqfLevel;
			p.difficultyLevel = difficultyLevel;
		}, "learnerId = :l and courseId = :c", "l", learnerId, "c", courseId);
	}

	@Override
	public Integer getLearnerAge(String learnerId) {
		return learner(learnerId, l -> l.age);
	}

	@Override
	public Gender getLearnerGender(String learnerId) {
		return learner(learnerId, l -> l.gender);
	}

	@Override
	public Culture getLearnerCulture(String learnerId) {
		return learner(learnerId, l -> l.culture);
	}

	@Override
	public Collection<Language> getLearnerLanguages(String learnerId) {
		// The languages are copied while the session is still open. Null, from a missing learner
		// or a failed read, becomes an empty list.
		Collection<Language> languages = learner(learnerId, l -> new ArrayList<Language>(l.languages));
		return languages == null ? new ArrayList<Language>() : languages;
	}

	@Override
	public Boolean isLearnerBlind(String learnerId) {
		return learner(learnerId, l -> l.blind);
	}

	@Override
	public Boolean isLearnerDeaf(String learnerId) {
		return learner(learnerId, l -> l.deaf);
	}

	@Override
	public Boolean isLearnerMute(String learnerId) {
		return learner(learnerId, l -> l.mute);
	}

	private <R> R preference(String learnerId, String courseId, Function<LearnerPreference, R> value) {
		// Reads the newest preference row for this course only.
		return newest(LearnerPreference.class, value, "learnerId = :l and courseId = :c", "l", learnerId, "c",
				courseId);
	}

	@Override
	public DifficultyLevel getPreferredDifficultyLevel(String learnerId, String courseId) {
		return preference(learnerId, courseId, p -> p.difficultyLevel);
	}

	@Override
	public EqfLevel getPreferredEqfLevel(String learnerId, String courseId) {
		return preference(learnerId, courseId, p -> p.eqfLevel);
	}

	// Sessions and logins

	@Override
	public boolean isLoggedIn(String learnerId) {
		// Counts open sessions, those with no logout time, in any course. count(*) always gives a
		// Long, so uniqueResult is never null.
		return run("check login", false, s -> query(s,
				"select count(*) from LearnerSession where learnerId = :l and logoutTime is null", Long.class, "l",
				learnerId).uniqueResult() > 0);
	}

	@Override
	public boolean loginUser(String learnerId, String courseId) {
		// Each login adds a new row and leaves earlier open sessions open, so a learner can have
		// several open at once.
		return run("login", false, s -> {
			LearnerSession session = new LearnerSession();
			session.learnerId = learnerId;
			session.courseId = courseId;
			session.loginTime = System.currentTimeMillis();
			s.persist(session);
			return true;
		});
	}

	@Override
	public boolean logoutUser(String learnerId) {
		return run("logout", false, s -> {
			// The bulk update closes every open session of the learner, in all courses, with one
			// timestamp. It returns true even when no row matched.
			s.createQuery("update LearnerSession set logoutTime = :t where learnerId = :l and logoutTime is null")
					.setParameter("t", System.currentTimeMillis()).setParameter("l", learnerId).executeUpdate();
			return true;
		});
	}

	private static Query<Long> loginTimes(Session s, String learnerId, String courseId) {
		// Ties on loginTime are broken by id, so the order is stable and the later-inserted
		// session counts as newer.
		return query(s, "select loginTime from LearnerSession where learnerId = :l and courseId = :c"
				+ " order by loginTime desc, id desc", Long.class, "l", learnerId, "c", courseId);
	}

	@Override
	public Long getLoginTime(String learnerId, String courseId) {
		return run("read login time", null, s -> first(loginTimes(s, learnerId, courseId)));
	}

	@Override
	public Long getPreviousLoginTime(String learnerId, String courseId) {
		// setFirstResult(1) skips the newest session, so with only one session the result is null.
		return run("read previous login time", null, s -> first(loginTimes(s, learnerId, courseId).setFirstResult(1)));
	}

	private static long duration(LearnerSession session, long now) {
		// An open session is measured up to now. For example, login 1000 with no logout and now
		// 4000 gives 3000.
		return (session.logoutTime == null ? now : session.logoutTime) - session.loginTime;
	}

	@Override
	public Collection<Long> getSessionDurations(String learnerId, String courseId) {
		// now is taken once before the query, so all open sessions are measured to the same
		// instant.
		long now = System.currentTimeMillis();
		return run("read session durations", new ArrayList<Long>(), s -> {
			List<Long> durations = new ArrayList<Long>();
			for (LearnerSession session : query(s, "from LearnerSession where learnerId = :l and courseId = :c"
					+ " order by loginTime desc, id desc", LearnerSession.class, "l", learnerId, "c", courseId).list()) {
				durations.add(duration(session, now));
			}
			return durations;
		});
	}

	@Override
	public Collection<Collection<Long>> getPeerSessionLengths(String learnerId, String courseId) {
		long now = System.currentTimeMillis();
		return run("read peer session lengths", new ArrayList<Collection<Long>>(), s -> {
			Map<String, Collection<Long>> peers = new LinkedHashMap<String, Collection<Long>>();
			// Rows are sorted by learnerId, so each peer's durations come out together. The
			// LinkedHashMap keeps peers in that order, and each peer's durations stay newest
			// first. Rows a1, a2, b1 become [[a1, a2], [b1]]. The peer IDs are dropped from the
			// result.
			for (LearnerSession session : query(s, "from LearnerSession where learnerId <> :l and courseId = :c"
					+ " order by learnerId, loginTime desc, id desc", LearnerSession.class, "l", learnerId, "c",
					courseId).list()) {
				peers.computeIfAbsent(session.learnerId, id -> new ArrayList<Long>()).add(duration(session, now));
			}
			return new ArrayList<Collection<Long>>(peers.values());
		});
	}

	@Override
	public Collection<String> getPeerIds(String learnerId, String courseId) {
		// There is no order clause, so the order of the IDs is whatever the database returns.
		return run("read peer IDs", new ArrayList<String>(), s -> query(s, "select distinct learnerId from"
				+ " LearnerSession where learnerId <> :l and courseId = :c", String.class, "l", learnerId, "c",
				courseId).list());
	}

	// Environment and device data

	@Override
	public boolean storeStaticSessionData(String learnerId, String deviceType, Integer deviceDpi, Long deviceTime,
			Integer width, Integer height, InteractionWillingness willingness, LearningAttitude attitude) {
		// Each call adds a row. The getters below read the newest row by id.
		return run("store session data", false, s -> {
			SessionData data = new SessionData();
			data.learnerId = learnerId;
			data.deviceType = deviceType;
			data.deviceDpi = deviceDpi;
			data.deviceTime = deviceTime;
			data.width = width;
			data.height = height;
			data.willingness = willingness;
			data.attitude = attitude;
			s.persist(data);
			return true;
		});
	}

	@Override
	public boolean storeTimedependentSessionData(String learnerId, Integer battery, ConnectionType conType,
			Integer conStab, Integer noise) {
		return run("store environment data", false, s -> {
			EnvironmentData data = new EnvironmentData();
			data.learnerId = learnerId;
			data.battery = battery;
			data.connectionType = conType;
			data.connectionStability = conStab;
			data.noise = noise;
			s.persist(data);
			return true;
		});
	}

	@Override
	public Integer getDeviceHorizontalResolution(String learnerId) {
		return newest(SessionData.class, learnerId, d -> d.width);
	}

	@Override
	public Integer getDeviceVerticalResolution(String learnerId) {
		return newest(SessionData.class, learnerId, d -> d.height);
	}

	@Override
	public InteractionWillingness getInteractionWillingness(String learnerId) {
		return newest(SessionData.class, learnerId, d -> d.willingness);
	}

	@Override
	public LearningAttitude getLearningAttitude(String learnerId) {
		return newest(SessionData.class, learnerId, d -> d.attitude);
	}

	@Override
	public Integer getBatteryLevel(String learnerId) {
		return newest(EnvironmentData.class, learnerId, d -> d.battery);
	}

	@Override
	public ConnectionType getConnectionType(String learnerId) {
		return newest(EnvironmentData.class, learnerId, d -> d.connectionType);
	}

	@Override
	public Integer getConnectionStability(String learnerId) {
		return newest(EnvironmentData.class, learnerId, d -> d.connectionStability);
	}

	@Override
	public Integer getNoiseLevel(String learnerId) {
		return newest(EnvironmentData.class, learnerId, d -> d.noise);
	}

	// Learning history

	@Override
	public boolean storeLearningStep(String learnerId, String courseId, String koIri, String ccIri, long time) {
		// The step time comes from the caller, not the clock. Histories sort by it, with id
		// breaking ties.
		return run("store learning step", false, s -> {
			LearningStep step = new LearningStep();
			step.learnerId = learnerId;
			step.courseId = courseId;
			step.koIri = koIri;
			step.ccIri = ccIri;
			step.stepTime = time;
			s.persist(step);
			return true;
		});
	}

	/**
	 * @param column
	 *            koIri or ccIri
	 */
	private List<String> history(String column, String learnerId, String courseId, int size) {
		// column is put into the query text, so it must be koIri or ccIri. It selects which IRI of
		// each step is returned.
		return run("read history", new ArrayList<String>(), s -> limit(query(s, "select " + column
				+ " from LearningStep where learnerId = :l and courseId = :c order by stepTime desc, id desc",
				String.class, "l", learnerId, "c", courseId), size));
	}

	@Override
	public List<String> getHistoryOfKOs(String learnerId, String courseId) {
		// Integer.MAX_VALUE makes limit return every step.
		return history("koIri", learnerId, courseId, Integer.MAX_VALUE);
	}

	@Override
	public List<String> getHistoryOfKOs(String learnerId, String courseId, int size) {
		return history("koIri", learnerId, courseId, size);
	}

	@Override
	public List<String> getHistoryOfCCs(String learnerId, String courseId) {
		return history("ccIri", learnerId, courseId, Integer.MAX_VALUE);
	}

	@Override
	public List<String> getHistoryOfCCs(String learnerId, String courseId, int size) {
		return history("ccIri", learnerId, courseId, size);
	}

	/**
	 * The learner's latest step in any course, by step time and then by id.
	 */
	private static LearningStep lastStep(Session s, String learnerId) {
		return first(query(s, "from LearningStep where learnerId = :l order by stepTime desc, id desc",
				LearningStep.class, "l", learnerId));
	}

	@Override
	public String getLastKnowledgeObjectLmsId(String learnerId) {
		return run("read last KO LMS ID", null, s -> {
			LearningStep step = lastStep(s, learnerId);
			// Looks up the KO description in the same course as the step. The result is null when
			// there is no step, no description, or no LMS ID in it.
			return step == null ? null : first(query(s, "select lmsId from LoDescription where iri = :i"
					+ " and courseId = :c and kind = :k order by id desc", String.class, "i", step.koIri, "c",
					step.courseId, "k", LoDescription.Kind.KO));
		});
	}

	@Override
	public String getLastKnowledgeObjectIri(String learnerId) {
		return run("read last KO", null, s -> {
			LearningStep step = lastStep(s, learnerId);
			return step == null ? null : step.koIri;
		});
	}

	@Override
	public String getLastKnowledgeObjectIri(String learnerId, String courseId) {
		// Reuses the history with size 1, which runs in its own transaction.
		List<String> history = getHistoryOfKOs(learnerId, courseId, 1);
		return history.isEmpty() ? null : history.get(0);
	}

	@Override
	public String getLastConceptContainerIri(String learnerId) {
		return run("read last CC", null, s -> {
			LearningStep step = lastStep(s, learnerId);
			return step == null ? null : step.ccIri;
		});
	}

	@Override
	public Long getLearningTime(String learnerId, String koIri) {
		return run("read learning time", null, s -> {
			// Sorted oldest first, unlike the histories, so each step's successor is the next step
			// in time. Steps of all courses form one sequence here.
			List<LearningStep> steps = query(s, "from LearningStep where learnerId = :l order by stepTime, id",
					LearningStep.class, "l", learnerId).list();
			Long time = null;
			// The last step has no successor, so it never adds time.
			for (int i = 0; i + 1 < steps.size(); i++) {
				if (koIri.equals(steps.get(i).koIri)) {
					// Adds the gap to the following step. Steps A@0, B@10, A@25, C@40 give A a
					// time of (10 - 0) + (40 - 25) = 25.
					time = (time == null ? 0 : time) + steps.get(i + 1).stepTime - steps.get(i).stepTime;
				}
			}
			return time;
		});
	}

	// KO and CC completion

	private <R> R koCompletion(String learnerId, String koIri, Function<KoCompletion, R> value) {
		// Completion rows are keyed by learner and KO only, not by course.
		return newest(KoCompletion.class, value, "learnerId = :l and koIri = :k", "l", learnerId, "k", koIri);
	}

	private boolean storeKoCompletion(String learnerId, String courseId, String koIri, Consumer<KoCompletion> change) {
		// The lookup ignores the course, so courseId is overwritten by the latest store call for
		// this learner and KO.
		return upsert("store KO completion", KoCompletion.class, KoCompletion::new, c -> {
			c.learnerId = learnerId;
			c.courseId = courseId;
			c.koIri = koIri;
			change.accept(c);
		}, "learnerId = :l and koIri = :k", "l", learnerId, "k", koIri);
	}

	@Override
	public Integer getKoCompletionStatus(String learnerId, String koIri) {
		// Uses the non-null one of the two values, or the higher when both are set, and null when
		// both are null. Seen 40 and text 80 give 80. The grade is not part of this value.
		return koCompletion(learnerId, koIri, c -> c.seenPercentage == null ? c.textCompletion
				: c.textCompletion == null ? c.seenPercentage : Math.max(c.seenPercentage, c.textCompletion));
	}

	@Override
	public Boolean getCcCompletionStatus(String learnerId, String ccIri) {
		// Counts any stored row for the learner and CC marked complete, in any course. The
		// fallback is false, so the result is never null.
		return run("read CC completion", false, s -> query(s, "select count(*) from CcCompletion where learnerId = :l"
				+ " and ccIri = :cc and complete = true", Long.class, "l", learnerId, "cc", ccIri).uniqueResult() > 0);
	}

	@Override
	public List<String> getCompletedKOs(String learnerId, String courseId) {
		// Strictly above 75, so 75 does not count and 76 does. A grade, when present, decides
		// alone: grade 50 with seen 100 is not completed. A null percentage never passes its
		// comparison. Results come in id order, not newest first.
		return run("read completed KOs", new ArrayList<String>(), s -> query(s, "select koIri from KoCompletion"
				+ " where learnerId = :l and courseId = :c and (grade > :done or (grade is null"
				+ " and (seenPercentage > :done or textCompletion > :done))) order by id", String.class, "l",
				learnerId, "c", courseId, "done", 75).list());
	}

	@Override
	public List<String> getCompletedCcs(String learnerId, String courseId) {
		return run("read completed CCs", new ArrayList<String>(), s -> query(s, "select ccIri from CcCompletion"
				+ " where learnerId = :l and courseId = :c and complete = true order by id", String.class, "l",
				learnerId, "c", courseId).list());
	}

	@Override
	public Boolean getKoCompletionAccessed(String learnerId, String koIri) {
		return koCompletion(learnerId, koIri, c -> c.accessed);
	}

	@Override
	public Integer getKoCompletionGrade(String learnerId, String koIri) {
		return koCompletion(learnerId, koIri, c -> c.grade);
	}

	@Override
	public Integer getKoCompletionSeenPercentage(String learnerId, String koIri) {
		return koCompletion(learnerId, koIri, c -> c.seenPercentage);
	}

	@Override
	public Integer getKoCompletionTextualCompletion(String learnerId, String koIri) {
		return koCompletion(learnerId, koIri, c -> c.textCompletion);
	}

	@Override
	public boolean storeKoCompletion(String learnerId, String courseId, String koIri, Boolean accessed, Integer grade,
			Integer seenPercentage, Integer textCompletion) {
		// Overwrites all four values, nulls included, on the newest row for this learner and KO.
		return storeKoCompletion(learnerId, courseId, koIri, c -> {
			c.accessed = accessed;
			c.grade = grade;
			c.seenPercentage = seenPercentage;
			c.textCompletion = textCompletion;
		});
	}

	@Override
	public boolean storeKoCompletionGrade(String learnerId, String courseId, String koIri, int grade) {
		// upsert loads the existing row, so only the grade changes and the other values stay.
		return storeKoCompletion(learnerId, courseId, koIri, c -> c.grade = grade);
	}

	@Override
	public boolean storeKoCompletionTextualCompletion(String learnerId, String courseId, String koIri,
			int completion) {
		return storeKoCompletion(learnerId, courseId, koIri, c -> c.textCompletion = completion);
	}

	@Override
	public boolean storeKoCompletionSeenPercentage(String learnerId, String courseId, String koIri,
			int seenPercentage) {
		return storeKoCompletion(learnerId, courseId, koIri, c -> c.seenPercentage = seenPercentage);
	}

	@Override
	public boolean storeKoCompletionAccessed(String learnerId, String courseId, String koIri, boolean accessed) {
		return storeKoCompletion(learnerId, courseId, koIri, c -> c.accessed = accessed);
	}

	@Override
	public boolean storeCcCompletion(String learnerId, String courseId, String ccIri, boolean complete) {
		return upsert("store CC completion", CcCompletion.class, CcCompletion::new, c -> {
			c.learnerId = learnerId;
			c.courseId = courseId;
			c.ccIri = ccIri;
			c.complete = complete;
		}, "learnerId = :l and ccIri = :cc", "l", learnerId, "cc", ccIri);
	}

	// Learning pathway selection and evaluation

	private String getLp(String learnerId, String courseId, boolean macro) {
		// Macro and micro selections share one table and are told apart by the macro flag.
		return run("read LP selection", null, s -> first(query(s, "select lpIri from LpSelection where learnerId = :l"
				+ " and courseId = :c and macro = :m order by id desc", String.class, "l", learnerId, "c", courseId,
				"m", macro)));
	}

	private boolean storeLp(String learnerId, String lpIri, String courseId, boolean macro) {
		// There is one row per learner, course and kind, so storing a new LP replaces the former
		// selection.
		return upsert("store LP selection", LpSelection.class, LpSelection::new, lp -> {
			lp.learnerId = learnerId;
			lp.courseId = courseId;
			lp.macro = macro;
			lp.lpIri = lpIri;
		}, "learnerId = :l and courseId = :c and macro = :m", "l", learnerId, "c", courseId, "m", macro);
	}

	private Integer getPopularity(String lpIri, String courseId, boolean macro) {
		// Counts distinct learners, so one learner counts once even with several rows. The
		// fallback 0 keeps the result non-null.
		return run("read LP popularity", 0, s -> query(s, "select count(distinct learnerId) from LpSelection"
				+ " where lpIri = :lp and courseId = :c and macro = :m", Long.class, "lp", lpIri, "c", courseId, "m",
				macro).uniqueResult().intValue());
	}

	@Override
	public String getMacroLpOfLearner(String learnerId, String courseId) {
		return getLp(learnerId, courseId, true);
	}

	@Override
	public String getMicroLpOfLearner(String learnerId, String courseId) {
		return getLp(learnerId, courseId, false);
	}

	@Override
	public boolean storeMacroLpSelection(String learnerId, String lpIri, String courseId) {
		return storeLp(learnerId, lpIri, courseId, true);
	}

	@Override
	public boolean storeMicroLpSelection(String learnerId, String lpIri, String courseId) {
		return storeLp(learnerId, lpIri, courseId, false);
	}

	@Override
	public Integer getPopularityOfMicroLp(String lpIri, String courseId) {
		return getPopularity(lpIri, courseId, false);
	}

	@Override
	public Integer getPopularityOfMacroLp(String lpIri, String courseId) {
		return getPopularity(lpIri, courseId, true);
	}

	private static LpEvaluationIncident lastIncident(Session s, String learnerId, String courseId) {
		return newestEntity(s, LpEvaluationIncident.class, "learnerId = :l and courseId = :c", "l", learnerId, "c",
				courseId);
	}

	private static long countSteps(Session s, String learnerId, String courseId) {
		return query(s, "select count(*) from LearningStep where learnerId = :l and courseId = :c", Long.class, "l",
				learnerId, "c", courseId).uniqueResult();
	}

	@Override
	public Long getTimeSinceLastLpEvaluation(String learnerId, String courseId) {
		return run("read last LP evaluation", null, s -> {
			LpEvaluationIncident incident = lastIncident(s, learnerId, courseId);
			// The elapsed milliseconds since the newest evaluation in this course.
			return incident == null ? null : System.currentTimeMillis() - incident.evaluationTime;
		});
	}

	@Override
	public Integer getStepsSinceLastLpEvaluation(String learnerId, String courseId) {
		return run("read last LP evaluation", null, s -> {
			LpEvaluationIncident incident = lastIncident(s, learnerId, courseId);
			// The step count is saved at evaluation time, so steps since equal the current count
			// minus the saved one. 12 steps then and 17 now give 5.
			return incident == null ? null : (int) (countSteps(s, learnerId, courseId) - incident.stepCount);
		});
	}

	@Override
	public boolean storeLpEvaluationIncident(String learnerId, String courseId) {
		return run("store LP evaluation", false, s -> {
			LpEvaluationIncident incident = new LpEvaluationIncident();
			incident.learnerId = learnerId;
			incident.courseId = courseId;
			incident.evaluationTime = System.currentTimeMillis();
			// Counted in the same transaction as the insert, so the saved count matches the steps
			// stored at that moment.
			incident.stepCount = countSteps(s, learnerId, courseId);
			s.persist(incident);
			return true;
		});
	}

	// Recommendations

	@Override
	public List<List<Pair<String, Double>>> getLearningRecommendations(String learnerId, String courseId,
			int maxCount) {
		return run("read recommendations", new ArrayList<List<Pair<String, Double>>>(), s -> {
			List<List<Pair<String, Double>>> result = new ArrayList<List<Pair<String, Double>>>();
			// The newest maxCount recommendations by id. Each becomes a list of (KO IRI, score)
			// pairs in the order of its items.
			for (Recommendation recommendation : limit(query(s, "from Recommendation where learnerId = :l"
					+ " and courseId = :c order by id desc", Recommendation.class, "l", learnerId, "c", courseId),
					maxCount)) {
				List<Pair<String, Double>> items = new ArrayList<Pair<String, Double>>();
				for (Recommendation.Item item : recommendation.items) {
					items.add(Pair.of(item.koIri, item.score));
				}
				result.add(items);
			}
			return result;
		});
	}

	@Override
	public List<Pair<List<String>, String>> getRecommendationSelections(String learnerId, String courseId) {
		return run("read recommendation selections", new ArrayList<Pair<List<String>, String>>(), s -> {
			List<Pair<List<String>, String>> result = new ArrayList<Pair<List<String>, String>>();
			// Only recommendations with a recorded selection are included, newest first.
			for (Recommendation recommendation : query(s, "from Recommendation where learnerId = :l and courseId = :c"
					+ " and selectedKoIri is not null order by id desc", Recommendation.class, "l", learnerId, "c",
					courseId).list()) {
				List<String> kos = new ArrayList<String>();
				for (Recommendation.Item item : recommendation.items) {
					kos.add(item.koIri);
				}
				result.add(Pair.of(kos, recommendation.selectedKoIri));
			}
			return result;
		});
	}

	// LMS properties

	@Override
	public boolean storeLmsProperties(String lmsId, String lmsName, String lmsType, MediaLvl mediaLvl,
			LoreLvl loreLvl, UseLvl useLvl, NameFormality nameFormality, ComStyle comStyle) {
		Consumer<LmsProperties> change = p -> {
			p.lmsId = lmsId;
			p.lmsName = lmsName;
			p.lmsType = lmsType;
			p.mediaLvl = mediaLvl;
			p.loreLvl = loreLvl;
			p.useLvl = useLvl;
			p.nameFormality = nameFormality;
			p.comStyle = comStyle;
		};
		// An SQL comparison with null never matches, so "lmsId = :id" would insert a new row on
		// every call. "is null" keeps a single row for the profile without an ID that each call
		// overwrites.
		if (lmsId == null) {
			return upsert("store LMS properties", LmsProperties.class, LmsProperties::new, change, "lmsId is null");
		}
		return upsert("store LMS properties", LmsProperties.class, LmsProperties::new, change, "lmsId = :id", "id",
				lmsId);
	}

	// Descriptions of KOs, CCs and learning pathways

	private boolean storeDescription(LoDescription.Kind kind, String iri, String courseId, String title,
			String description, String lmsId) {
		// Descriptions of all four kinds share one table, and the kind is part of the key, so one
		// IRI can have both a KO and a CC description. The action label uses the enum name.
		return upsert("store " + kind + " description", LoDescription.class, LoDescription::new, d -> {
			d.kind = kind;
			d.iri = iri;
			d.courseId = courseId;
			d.title = title;
			d.description = description;
			d.lmsId = lmsId;
		}, "iri = :i and courseId = :c and kind = :k", "i", iri, "c", courseId, "k", kind);
	}

	@Override
	public boolean storeKoData(String iri, String courseId, String title, String description, String lmsId) {
		return storeDescription(LoDescription.Kind.KO, iri, courseId, title, description, lmsId);
	}

	@Override
	public boolean storeCcData(String iri, String courseId, String title, String description) {
		// CC and LP descriptions store a null LMS ID, which overwrites any ID stored before.
		return storeDescription(LoDescription.Kind.CC, iri, courseId, title, description, null);
	}

	@Override
	public boolean storeMicroLpData(String iri, String courseId, String title, String description) {
		return storeDescription(LoDescription.Kind.MICRO_LP, iri, courseId, title, description, null);
	}

	@Override
	public boolean storeMacroLpData(String iri, String courseId, String title, String description) {
		return storeDescription(LoDescription.Kind.MACRO_LP, iri, courseId, title, description, null);
	}
}
