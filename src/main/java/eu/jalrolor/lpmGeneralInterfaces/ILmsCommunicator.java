package eu.jalrolor.lpmGeneralInterfaces;

import java.util.Map;

/**
 * Channel of the LPM to the LMS. Every getter returns null when the LMS gives no answer.
 */
public interface ILmsCommunicator
{

    /**
     * @return the LMS profile, data name to value
     */
    Map<String, String> getLmsProfile();

    /**
     * @return the learner's performance data: LO id (LMS id) to (score type to value)
     */
    Map<String, Map<String, String>> getUsePerformanceData(String learnerId);

    /**
     * @return the learner's performance data for the given LOs: LO id (LMS id) to (score type to value)
     */
    Map<String, Map<String, String>> getUsePerformanceData(String learnerId, String... loIds);

    /**
     * @return the learner's environment data, data name to value
     */
    Map<String, String> getUseEnvironmentData(String learnerId);

    /**
     * Asks the LMS to send the learner updates it holds.
     */
    void sendLearnerUpdate();
}
