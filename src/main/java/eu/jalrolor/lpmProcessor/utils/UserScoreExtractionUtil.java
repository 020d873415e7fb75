package eu.jalrolor.lpmProcessor.utils;

import eu.jalrolor.lpmGeneralInterfaces.ILmsCommunicator;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.types.ConnectionType;
import eu.jalrolor.types.Culture;
import eu.jalrolor.types.Gender;
import eu.jalrolor.types.InteractionWillingness;
import eu.jalrolor.types.Language;
import eu.jalrolor.types.LearningAttitude;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gets the usage data of a learner (performance and environment) from the LMS and stores them
 * through {@link DbAccessUtil}.<br/>
 * Score types of the performance data, per LO: "completion" (textual completion), "grade",
 * "seenPercentage", "accessed".<br/>
 * Keys of the environment data: "dType", "dDpi", "dTime", "width", "height", "willingness",
 * "attitude" (session data); "battery", "conType", "conStab", "noise" (time-dependent data);
 * "name", "gender", "age", "culture", "deafness", "blindness", "muteness", "languages"
 * (comma-separated language names) (learner profile). Enum values are given by name, in any case.
 * A key that is missing or cannot be read leaves its value null.
 */
public class UserScoreExtractionUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserScoreExtractionUtil.class);

    /**
     * Learner profile, stored by {@link DbAccessUtil#setLearnerProfileData(LearnerProfileData)}.
     */
    public static class LearnerProfileData {
        String name;
        Gender gender;
        Integer age;
        Culture culture;
        Boolean deafness;
        Boolean blindness;
        Boolean muteness;
        Collection<Language> languages;
    }

    /**
     * Static session data, stored by {@link DbAccessUtil#setSessionData(SessionData)}.
     */
    public static class SessionData {
        String deviceType;
        Integer deviceDpi;
        Long deviceTime;
        Integer width;
        Integer height;
        InteractionWillingness willingness;
        LearningAttitude attitude;
    }

    /**
     * Time-dependent environment data, stored by {@link DbAccessUtil#setEnvironmentData(EnvData)}.
     */
    public static class EnvData {
        Integer battery;
        ConnectionType conType;
        Integer conStab;
        Integer noise;
    }

    /**
     * Asks the LMS for the learner's performance on the given LO and stores the completion data
     * of every LO in the answer that is a KO of the course.
     *
     * @return false if the LMS gave no answer, true otherwise
     */
    public boolean getAndStoreUsePerfData(String learnerId, String koLmsId, KnowledgeObject currentKo,
            SlomMetadata slom, ILmsCommunicator lmsCom, DbAccessUtil db) {
        Map<String, Map<String, String>> perfData = lmsCom.getUsePerformanceData(learnerId, koLmsId);
        if (perfData == null) {
            LOGGER.warn(String.format("No performance data from the LMS for learner '%s' and LO '%s'.", learnerId, koLmsId));
            return false;
        }
        for (Map.Entry<String, Map<String, String>> loPerf : perfData.entrySet()) {
            KnowledgeObject ko = StringUtils.equals(koLmsId, loPerf.getKey()) ? currentKo : slom.getKoByLmsId(loPerf.getKey());
            if (ko == null) {
                LOGGER.debug(String.format("Performance data for LO '%s' ignored, it is no KO of the course.", loPerf.getKey()));
                continue;
            }
            Map<String, String> scores = loPerf.getValue();
            CompletionUtil.updateKoCompletionValue(ko, BooleanUtils.toBooleanObject(scores.get("accessed")),
                    DbAccessUtil.saveParseInt(scores.get("grade")), DbAccessUtil.saveParseInt(scores.get("seenPercentage")),
                    DbAccessUtil.saveParseInt(scores.get("completion")), db);
        }
        return true;
    }

    /**
     * Asks the LMS for the learner's environment data and stores the learner profile, the session
     * data and the time-dependent environment data it holds.
     *
     * @return false if the LMS gave no answer, true otherwise
     */
    public boolean getAndStoreUseEnvData(String learnerId, ILmsCommunicator lmsCom, DbAccessUtil db) {
        Map<String, String> envData = lmsCom.getUseEnvironmentData(learnerId);
        if (envData == null) {
            LOGGER.warn(String.format("No environment data from the LMS for learner '%s'.", learnerId));
            return false;
        }

        LearnerProfileData profile = new LearnerProfileData();
        profile.name = envData.get("name");
        profile.gender = EnumUtils.getEnumIgnoreCase(Gender.class, envData.get("gender"));
        profile.age = DbAccessUtil.saveParseInt(envData.get("age"));
        profile.culture = EnumUtils.getEnumIgnoreCase(Culture.class, envData.get("culture"));
        profile.deafness = BooleanUtils.toBooleanObject(envData.get("deafness"));
        profile.blindness = BooleanUtils.toBooleanObject(envData.get("blindness"));
        profile.muteness = BooleanUtils.toBooleanObject(envData.get("muteness"));
        String languages = envData.get("languages");
        if (languages != null) {
            profile.languages = new ArrayList<>();
            for (String languageName : StringUtils.split(languages, ',')) {
                Language language = EnumUtils.getEnumIgnoreCase(Language.class, languageName.trim());
                if (language != null) {
                    profile.languages.add(language);
                }
            }
        }
        db.setLearnerProfileData(profile);

        SessionData session = new SessionData();
        session.deviceType = envData.get("dType");
        session.deviceDpi = DbAccessUtil.saveParseInt(envData.get("dDpi"));
        session.deviceTime = DbAccessUtil.saveParseLong(envData.get("dTime"));
        session.width = DbAccessUtil.saveParseInt(envData.get("width"));
        session.height = DbAccessUtil.saveParseInt(envData.get("height"));
        session.willingness = EnumUtils.getEnumIgnoreCase(InteractionWillingness.class, envData.get("willingness"));
        session.attitude = EnumUtils.getEnumIgnoreCase(LearningAttitude.class, envData.get("attitude"));
        db.setSessionData(session);

        EnvData env = new EnvData();
        env.battery = DbAccessUtil.saveParseInt(envData.get("battery"));
        env.conType = EnumUtils.getEnumIgnoreCase(ConnectionType.class, envData.get("conType"));
        env.conStab = DbAccessUtil.saveParseInt(envData.get("conStab"));
        env.noise = DbAccessUtil.saveParseInt(envData.get("noise"));
        db.setEnvironmentData(env);

        return true;
    }
}
