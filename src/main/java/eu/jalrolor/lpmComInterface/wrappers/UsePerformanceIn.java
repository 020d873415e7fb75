package eu.jalrolor.lpmComInterface.wrappers;

import eu.jalrolor.comm.entities.lms.ScoreType;
import eu.jalrolor.comm.entities.lms.UsePerf;

import java.util.HashMap;
import java.util.Map;

public class UsePerformanceIn implements IIncomingMsg  {

    private final UsePerf response;

    /**
     * Keeps the raw response; nothing is converted until getData is called.
     */
    public UsePerformanceIn(final UsePerf response) {
        this.response = response;
    }
    
    @Override
    public String getMID() {
        return response.getMId();
    }
    
    /**
     * Builds a new map on every call. Keys are LO IDs and values map score type to score value;
     * duplicate IDs or types keep the last value.
     */
    public Map<String, Map<String, String>> getData() {
        final Map<String, Map<String, String>> useData = new HashMap<>();
        for (final UsePerf.LoPerf loPerf : response.getLoPerf()) {
            final Map<String, String> scoreData = new HashMap<>();
            for (final ScoreType score : loPerf.getScore()) {
                scoreData.put(score.getType(), score.getValue());
            }
            useData.put(loPerf.getLoId(), scoreData);
        }
        return useData;
    }
    
    
    
}
