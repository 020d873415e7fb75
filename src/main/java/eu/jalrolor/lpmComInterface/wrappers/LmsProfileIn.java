package eu.jalrolor.lpmComInterface.wrappers;

import eu.jalrolor.comm.entities.lms.Data;
import eu.jalrolor.comm.entities.lms.LmsProfile;
import eu.jalrolor.lpmComInterface.utils.ValueConverterUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper class for received {@link LmsProfile} items.
 */
public class LmsProfileIn implements IIncomingMsg {

    private static final Logger logger = LoggerFactory.getLogger(LmsProfileIn.class);

    private final Map<String, String> data;
    private final String mid;

    /**
     * A null item does not throw: the wrapper gets a null MID and an empty data map, so the static
     * getters return null.
     */
    public LmsProfileIn(final LmsProfile receivedItem) {
        if (receivedItem == null) {
            logger.error("Received null response.");
            this.mid = null;
            this.data = new HashMap<>();
        } else {
            this.mid = receivedItem.getMId();
            // A blank MID is only logged; construction continues and the blank value is kept.
            if (StringUtils.isBlank(mid)) {
                logger.warn("Cannot process received message - MID is not set.");
            }

            final Map<String, String> receivedData = new HashMap<>();
            // Entries are keyed by name, so for duplicate names the last value wins.
            for (final Data dataItem : receivedItem.getData()) {
                receivedData.put(dataItem.getName(), dataItem.getValue());
            }
            this.data = receivedData;
        }
    }
    
    @Override
    public String getMID() {
        return mid;
    }
    
    public Map<String, String> getData() {
        return data;
    }

    /**
     * The static getters take any name-to-value map and return null when the key is absent.
     */
    public static String getLmsName(final Map<String, String> data) {
        return data.get("lmsName");
    }

    public static Integer getLearnerNameFormality(final Map<String, String> data) {
        return ValueConverterUtil.toInteger(data.get("lNameFormality"));
    }

    public static String getLmsType(final Map<String, String> data) {
        return data.get("lmsType");
    }

    public static String getLmsId(final Map<String, String> data) {
        return data.get("lmsId");
    }

    public static String getLmsMediaLevel(final Map<String, String> data) {
        return data.get("lmsMediaLevel");
    }

    public static Integer getLmsLoreLevel(final Map<String, String> data) {
        return ValueConverterUtil.toInteger(data.get("loreLevel"));
    }

    public static Integer getLmsUseLevel(final Map<String, String> data) {
        return ValueConverterUtil.toInteger(data.get("useLevel"));
    }

    public static Integer getLmsComStyle(final Map<String, String> data) {
        // A missing entry, or one the converter returns null for, falls back to 2, which the log
        // calls polling.
        Integer comStyle = ValueConverterUtil.toInteger(data.get("comStyle"));
        if (comStyle == null) {
            logger.info("No comStyle specified, using polling (default value).");
            comStyle = 2;
        }
        return comStyle;
    }
}
