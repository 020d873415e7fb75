package eu.jalrolor.lpmComInterface.utils;

import java.util.UUID;

/**
 * @brief Class for generating UUIDs.
 * 
 */
public class UuidGenerator {

    /**
     * @brief Returns a newly generated UUID.
     * 
     * @return UUID
     */
    public static String generateNewId() {
        // Random type 4 UUID in its 36-character hyphenated text form.
        return UUID.randomUUID().toString();
    }
}
