package eu.jalrolor.lpmComInterface.wrappers;

import eu.jalrolor.comm.entities.lms.Data;
import eu.jalrolor.comm.entities.lms.UseEnv;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike LmsProfileIn, a null item is not handled and throws NullPointerException.
 */
public class UseEnvironmentIn implements IIncomingMsg {

    private final Map<String, String> data;
    private final String mid;
    
    public UseEnvironmentIn(final UseEnv receivedItem) {
        this.mid = receivedItem.getMId();
        final Map<String, String> receivedData = new HashMap<>();
        // Entries are keyed by name, so for duplicate names the last value wins.
        for (final Data dataItem : receivedItem.getData()) {
            receivedData.put(dataItem.getName(), dataItem.getValue());
        }
        this.data = receivedData;
    }
    
    @Override
    public String getMID() {
        return mid;
    }
    
    public Map<String, String> getData() {
        return data;
    }
}
