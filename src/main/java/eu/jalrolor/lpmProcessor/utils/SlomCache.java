package eu.jalrolor.lpmProcessor.utils;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds {@link SlomMetadata} objects to get faster access.
 */
public class SlomCache {

    /**
     * The list is copy-on-write, so lookups and iterators work on a snapshot while other threads
     * store or remove entries.
     */
    private static final Logger logger = LoggerFactory.getLogger(SlomCache.class);
    /**
     * The Singleton instance of the {@link SlomCache}.
     */
    private static final SlomCache instance = new SlomCache();
    /**
     * Stores the {@link SlomMetadata} objects.
     */
    private final CopyOnWriteArrayList<SlomMetadata> cache = new CopyOnWriteArrayList<>();

    /**
     * Disallow creation of a new instance.
     */
    private SlomCache() {
    }

    public static SlomCache getInstance() {
        return instance;
    }

    /**
     * Returns the {@link SlomMetadata} that matches the given LMS-GUID of a LMS
     * element.
     *
     * @param loId The LMS-GUID whose {@link SlomMetadata} should be retrieved.
     * @return The matching {@link SlomMetadata}.
     */
    public SlomMetadata getSlomMetadata(String loId) {
        // This is a linear scan over every SLOM and its KOs. The first SLOM in insertion order
        // that has a KO linked to loId wins, and null is returned when none matches.
        Iterator<SlomMetadata> cacheIterator = cache.listIterator();
        while (cacheIterator.hasNext()) {
            SlomMetadata current = cacheIterator.next();
            // Go through all KOs to find the respective one.
            for (KnowledgeObject ko : current.getKos()) {
                if (ko.getLinkedLmsElement().equals(loId)) {
                    return current;
                }
            }
        }
        return null;
    }

    /**
     * Stores the given {@link SlomMetadata} in the cache.
     *
     * @param slom The {@link SlomMetadata} object to store in the cache. May
     * not be <code>null</code>.
     */
    public void store(SlomMetadata slom) {
        // A null argument is silently ignored. List.add always returns true, so every non-null
        // call logs, and the same object can be stored more than once.
        if (slom != null && cache.add(slom)) {
            logger.debug("Stored metadata in SLOM cache: {}", slom.getCcm().getIriAsString());
        }
    }

    /**
     * Returns the amount of items in the cache.
     *
     * @return Number of items in the cache.
     */
    public int getSize() {
        return cache.size();
    }

    /**
     * Removes all elements from the cache.
     */
    public void clear() {
        cache.clear();
        logger.debug("Cleared metadata from SLOM cache.");
    }

    /**
     * Removes a {@link SlomMetadata} from the cache.
     *
     * @param slom The metadata to remove.
     */
    public void remove(SlomMetadata slom) {
        // Only the first equal occurrence is removed, so a SLOM stored twice remains findable
        // after one call.
        if (cache.remove(slom)) {
            logger.debug("Removed metadata from SLOM cache: {}", slom.getCcm().getIriAsString());
        }
    }

    /**
     * Provides an iterator to iterate through all {@link SlomMetadata} objects
     * in this cache.
     *
     * @return An iterator over all {@link SlomMetadata} in this cache.
     */
    public Iterator<SlomMetadata> getSlomMetadata() {
        // The iterator walks a snapshot and does not support remove.
        return cache.iterator();
    }
}
