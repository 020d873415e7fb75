package eu.jalrolor.lpmProcessor.utils;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.factories.SlomFactory;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds {@link SlomMetadata} objects to get faster access.
 */
public class SlomMapCache {

    /**
     * Each stored SLOM appears under two keys per KO, its linked LMS element and its KO IRI, so
     * map values repeat.
     */
    private static final Logger logger = LoggerFactory.getLogger(SlomMapCache.class);
    /**
     * The Singleton instance of the {@link SlomMapCache}.
     */
    private static final SlomMapCache instance = new SlomMapCache();
    /**
     * Stores the {@link SlomMetadata} objects. Maps IRI instances to internal
     * metadata objects. More specifically a mapping from LMS-GUIDs to
     * {@link SlomMetadata} objects and mapping form KO IRIs as strings to
     * {@link SlomMetadata} objects.
     */
    private final ConcurrentHashMap<String, SlomMetadata> map = new ConcurrentHashMap<>();

    /**
     * Disallow creation of a new instance.
     */
    protected SlomMapCache() {
    }

    public static SlomMapCache getInstance() {
        return instance;
    }

    /**
     * Returns the {@link SlomMetadata} that matches the given LMS-GUID of a LMS
     * element.
     *
     * @param identifier The LMS-GUID whose {@link SlomMetadata} should be
     * retrieved.
     * @return The matching {@link SlomMetadata}.
     */
    public SlomMetadata getSlomMetadata(String identifier) {
        // A blank identifier returns null before any lookup. This also keeps null away from
        // ConcurrentHashMap, which rejects null keys.
        if (StringUtils.isBlank(identifier)) {
            return null;
        }
        if (map.containsKey(identifier)) {
            return map.get(identifier);
        }
        return null;
    }

    /**
     * Stores the given {@link SlomMetadata} in the cache.
     *
     * @param slom The {@link SlomMetadata} object to store in the cache. May
     * not be <code>null</code>.
     */
    public synchronized void store(SlomMetadata slom) {
        if (slom == null) {
            logger.error("SLOM object to store may never be null.");
            return;
        }
        // Check if SLOM is already in the cache.
        String testIri = slom.getKos().iterator().next().getIriAsString();
        // Presence is tested only through the first KO's IRI, so slom must have at least one KO.
        // If that IRI is already a key, even for another SLOM, nothing is stored.
        if (null != getSlomMetadata(testIri)) {
            return;
        }

        // All keys are collected first and then passed in a single call to the overridable
        // extendIndexMap. A key repeated across KOs is simply overwritten with the same SLOM.
        Map<String, SlomMetadata> tmpMap = new HashMap<>();
        for (KnowledgeObject ko : slom.getKos()) {
            tmpMap.put(ko.getLinkedLmsElement(), slom);
            tmpMap.put(ko.getIriAsString(), slom);
        }
        extendIndexMap(tmpMap);
    }

    /**
     * This methods gets used to add new items to the cache. Doing this isn't
     * allowed for any other classes.
     *
     * @param extension The additional items for the index.
     */
    protected void extendIndexMap(Map<String, SlomMetadata> extension) {
        map.putAll(extension);
    }

    /**
     * Removes all elements from the cache.
     */
    public void clear() {
        map.clear();
    }

    /**
     * Returns the amount of items in the cache.
     *
     * @return Number of items in the cache.
     */
    public int getSize() {
        // Counts distinct SLOMs, not keys. Each SLOM has up to two keys per KO.
        return new HashSet<>(map.values()).size();
    }

    /**
     * Reloads all cached SLOMs that use the CM with the given IRI.
     *
     * @param iri The identifying IRI of the CM.
     */
    public synchronized void updateCm(String iri) {
        // Each matching SLOM is removed and then rebuilt from its CCM IRI and the given CM IRI.
        // Readers are not synchronized and may miss it between those two steps.
        try {
            List<SlomMetadata> slomList = getSlomFromCmIri(iri);
            // Null only for a blank IRI. No matches give an empty list, and the loop does nothing.
            if (slomList == null) {
                return;
            }
            for (SlomMetadata slom : slomList) {
                String cmIri = iri;
                String ccmIri = slom.getCcm().getIriAsString();
                remove(slom);
                // remove runs before the URLs are built. A malformed IRI therefore leaves this
                // SLOM out of the cache and skips the remaining ones, while earlier ones stay
                // reloaded.
                store(SlomFactory.createNewInstance(new URL(ccmIri), new URL(cmIri)));
            }
        } catch (MalformedURLException ex) {
            logger.error(String.format("Update of SLOM cache for CM %s failed.", iri), ex);
        }
    }

    /**
     * Reloads the cached SLOM that uses the CCM with the given IRI.
     *
     * @param iri The identifying IRI of the CCM.
     */
    public synchronized void updateCcm(String iri) {
        try {
            SlomMetadata slom = getSlomFromCcmIri(iri);
            if (slom == null) {
                return;
            }
            String ccmIri = iri;
            String cmIri = slom.getCm().getIriAsString();
            remove(slom);
            store(SlomFactory.createNewInstance(new URL(ccmIri), new URL(cmIri)));
        } catch (MalformedURLException ex) {
            logger.error(String.format("Update of SLOM cache for CCM %s failed.", iri), ex);
        }
    }

    private SlomMetadata getSlomFromCcmIri(String iri) {
        if (StringUtils.isBlank(iri)) {
            return null;
        }
        // Scans the distinct cached SLOMs and returns the first whose CCM IRI matches, in hash-set
        // order.
        for (SlomMetadata slom : new HashSet<>(map.values())) {
            if (slom.getCcm().getIriAsString().equals(iri)) {
                return slom;
            }
        }
        return null;
    }

    private List<SlomMetadata> getSlomFromCmIri(String iri) {
        if (StringUtils.isBlank(iri)) {
            return null;
        }
        List<SlomMetadata> slomList = new ArrayList<>();
        for (SlomMetadata slom : new HashSet<>(map.values())) {
            if (slom.getCm().getIriAsString().equals(iri)) {
                slomList.add(slom);
            }
        }
        return slomList;
    }

    /**
     * Drops both keys of every KO, which also removes them if another SLOM shares the same key.
     */
    private void remove(SlomMetadata slom) {
        for (KnowledgeObject ko : slom.getKos()) {
            map.remove(ko.getLinkedLmsElement());
            map.remove(ko.getIriAsString());
        }
    }
}
