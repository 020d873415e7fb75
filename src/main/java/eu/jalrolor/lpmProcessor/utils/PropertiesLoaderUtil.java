package eu.jalrolor.lpmProcessor.utils;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.semanticweb.owlapi.model.IRI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to load properties files. This is especially used to get
 * IRI mappings.
 */
public class PropertiesLoaderUtil {

    private static final Logger logger = LoggerFactory.getLogger(PropertiesLoaderUtil.class);
    // Permanent properties files
    public static final String PROPERTIES_PO = "intui_PO.properties";
    public static final String PROPERTIES_LMO = "intui_LM.properties";
    // Statics
    private static final Map<String, Map<String, String>> propCache = new HashMap<>();
    private static final Map<String, Map<IRI, IRI>> iriCache = new HashMap<>();

    private PropertiesLoaderUtil() {
    }

    /**
     * Loads the properties of a given properties file.
     *
     * @param fileToLoad
     * @return A mapping from properties keys to values.
     */
    public static Map<String, String> loadPropertiesFrom(String fileToLoad) {
        // Results are cached per file name for the lifetime of the class, so later calls return
        // the same map instance without rereading the file.
        if (propCache.containsKey(fileToLoad)) {
            return propCache.get(fileToLoad);
        }

        ClassLoader classloader = Thread.currentThread().getContextClassLoader();
        URL resourceToLoad = classloader.getResource(fileToLoad);

        Map<String, String> map = new HashMap<>();
        try {
            Configuration config = new PropertiesConfiguration(resourceToLoad);
            Iterator configEntriesIterator = config.getKeys();
            while (configEntriesIterator.hasNext()) {
                String key = configEntriesIterator.next().toString();
                String value = config.getString(key);
                map.put(key, value);
            }
        } catch (ConfigurationException ex) {
            logger.error("Could not load properties file: " + fileToLoad, ex);
        }
        // The map is cached even when loading failed, so an unreadable file yields the same empty
        // map on every later call.
        propCache.put(fileToLoad, map);
        return map;
    }

    /**
     * Loads the properties of a given properties file and interprets the
     * properties' values as IRI mappings.
     *
     * @param fileToLoad
     * @return A mapping from IRIs to IRIs.
     */
    public static Map<IRI, IRI> loadIrisFromProperties(String fileToLoad) {
        // Cached per file name like loadPropertiesFrom, including an empty result when no entry
        // could be parsed.
        if (iriCache.containsKey(fileToLoad)) {
            return iriCache.get(fileToLoad);
        }

        Map<String, String> properties = loadPropertiesFrom(fileToLoad);
        Map<IRI, IRI> iriMappings = new HashMap<>();
        ClassLoader classloader = Thread.currentThread().getContextClassLoader();

        for (Map.Entry<String, String> entry : properties.entrySet()) {
            String propertyValue = entry.getValue();
            // The left IRI is the value without its first character, up to but excluding the
            // character just before the last '>'. The right part starts two characters after that
            // '>' and drops the final character. Example: in a 7-character value whose last '>' is
            // at index 3, left is index 1 only and right is index 5 only.
            int seperatorIndex = propertyValue.lastIndexOf('>');

            // The index must be at least 2 so that seperatorIndex - 1 is a valid end for
            // substring(1, ...). Values without '>' give -1 and are only logged.
            if (seperatorIndex > 1) {
                try {
                    IRI left = IRI.create(propertyValue.substring(1, seperatorIndex - 1));
                    // The right side is looked up as a classpath resource, and the mapping points
                    // at the resolved resource URL rather than at the text itself.
                    URL url = classloader.getResource(propertyValue.substring(seperatorIndex + 2,
                            propertyValue.length() - 1));
                    // A resource not on the classpath gives no mapping, like a malformed entry.
                    if (url == null) {
                        logger.warn("Could not find the resource of IRI mapping: {}={}", entry.getKey(), propertyValue);
                        continue;
                    }
                    IRI right = IRI.create(url);
                    iriMappings.put(left, right);
                } catch (URISyntaxException ex) {
                    logger.warn("Could not create IRI mapping for: " + propertyValue, ex);
                }
            } else {
                logger.warn("Found IRI mapping in an invalid format: {}={}", entry.getKey(), propertyValue);
            }
        }
        iriCache.put(fileToLoad, iriMappings);
        return iriMappings;
    }
}
