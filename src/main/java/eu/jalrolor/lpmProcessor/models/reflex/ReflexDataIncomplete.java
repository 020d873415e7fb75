package eu.jalrolor.lpmProcessor.models.reflex;

import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * This Reflex is sent to the Engine if data of the current learner's profile or
 * preferences are missing.
 */
public class ReflexDataIncomplete extends Reflex implements ILearnerReflex {

    // last time (ms) a check was done per learner; checks are repeated at most every THRESHOLD ms
    private static final Map<String, Long> TIMESTAMPS = new HashMap<String, Long>();
    /**
     * 480000 ms is 8 minutes between two checks for the same learner.
     */
    private static final Long THRESHOLD = 480000L;

    private ReflexDataIncomplete(String mId, String lId, String cId) {
        super(mId, lId, cId, false);
    }

    /**
     * Returns at most one reflex, or null. It is the first group with missing data, checked in the
     * order profile, disabilities, preferences. The first call for a learner only records the time
     * and returns null, so the first real check comes on a call at least 8 minutes later. A call
     * inside the window returns null and leaves the stored time unchanged.
     */
    public static Reflex getReflexes(String mId, String lId, String cId, DbAccessUtil db) {
        long now = new Date().getTime();
        if (!TIMESTAMPS.containsKey(lId)) {
            TIMESTAMPS.put(lId, now);
            return null;
        }
        if ((now - TIMESTAMPS.get(lId).longValue()) < THRESHOLD) {
            return null;
        }
        // The time is reset before the checks run, so the next check is again 8 minutes away even
        // when nothing is missing.
        TIMESTAMPS.put(lId, now);
        Reflex profileReflex = getProfileReflex(mId, lId, cId, db);
        if (profileReflex != null) {
            return profileReflex;
        }
        Reflex disabilitiesReflex = getDisabilitiesReflex(mId, lId, cId, db);
        if (disabilitiesReflex != null) {
            return disabilitiesReflex;
        }
        Reflex prefReflex = getPreferencesReflex(mId, lId, cId, db);
        if (prefReflex != null) {
            return prefReflex;
        }
        return null;
    }

    /**
     * Each missing field becomes one option named after that field. A reflex that ends up with no
     * options is dropped and null is returned.
     */
    private static ReflexDataIncomplete getProfileReflex(String mId, String lId, String cId, DbAccessUtil db) {
        ReflexDataIncomplete reflex = new ReflexDataIncomplete(mId, lId, cId);
        if (null == db.getLearnerAge()) {
            reflex.OPTIONS.add(new IEngineCommunicator.Option("age", null, null, null));
        }
        if (null == db.getLearnerCulture()) {
            reflex.OPTIONS.add(new IEngineCommunicator.Option("culture", null, null, null));
        }
        if (null == db.getLearnerGender()) {
            reflex.OPTIONS.add(new IEngineCommunicator.Option("gender", null, null, null));
        }
        if (CollectionUtils.isEmpty(db.getLearnerLanguages())) {
            reflex.OPTIONS.add(new IEngineCommunicator.Option("languages", null, null, null));
        }
        if (reflex.OPTIONS.isEmpty()) {
            return null;
        }
        return reflex;
    }

    private static Reflex getPreferencesReflex(String mId, String lId, String cId, DbAccessUtil db) {
        ReflexDataIncomplete reflex = new ReflexDataIncomplete(mId, lId, cId);
        if (null == db.getPreferredDifficultyLevel()) {
            reflex.OPTIONS.add(new IEngineCommunicator.Option("preferredDifficultyLevel", null, null, null));
        }
        if (null == db.getPreferredEqfLevel()) {
            reflex.OPTIONS.add(new IEngineCommunicator.Option("preferredEqfLevel", null, null, null));
        }
        if (reflex.OPTIONS.isEmpty()) {
            return null;
        }
        return reflex;
    }

    private static Reflex getDisabilitiesReflex(String mId, String lId, String cId, DbAccessUtil db) {
        ReflexDataIncomplete reflex = new ReflexDataIncomplete(mId, lId, cId);
        if (null == db.isLearnerMute()) {
            reflex.OPTIONS.add(new IEngineCommunicator.Option("muteness", null, null, null));
        }
        if (null == db.isLearnerDeaf()) {
            reflex.OPTIONS.add(new IEngineCommunicator.Option("deafness", null, null, null));
        }
        if (reflex.OPTIONS.isEmpty()) {
            return null;
        }
        return reflex;
    }
}
