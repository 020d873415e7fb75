/*
 * Builds an in-memory index from LMS element IDs to pairs of model files on disk. Starting at the
 * given folder, every subfolder is searched for files named intui_CCM.owl in any letter case. Each
 * one with an intui_CM.owl beside it is read as UTF-8, and every LMS element ID linked in it is
 * mapped to the CCM and CM paths. The index and the list of scanned folders are static, so all
 * instances share them, and a folder already scanned is not scanned again; lookups only read the
 * map.
 */
package eu.jalrolor.lpmComInterface.communicators;

import eu.jalrolor.lpmGeneralInterfaces.ISlomCommunicator;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for everything that has to do with the slom repository. It indexes the files
 * provided in a designated folder.
 */
public class SlomLocalCommunicator implements ISlomCommunicator
{

    private static final Logger logger = LoggerFactory.getLogger(SlomLocalCommunicator.class);
    private static final String CCM_TEMPLATE = "intui_CCM.owl";
    private static final String CM_TEMPLATE = "intui_CM.owl";
    /**
     * Maps an LMS element ID to {CCM path, CM path}; if two CCMs link the same ID, the one indexed
     * last wins.
     */
    protected static Map<String, String[]> indices = new HashMap<>();
    /**
     * Folders already scanned; createIndices skips any path listed here.
     */
    protected static List<String> loadedAddresses = new ArrayList<>();
    protected final String LOCALREPO;

    /**
     * If another instance already scanned this address, the shared index is used as it is.
     */
    public SlomLocalCommunicator(String address)
    {
        LOCALREPO = address;
        createIndices(address);
    }

    @Override
    public ISlomRefContainer getSlomDataForLo(String loId)
    {
        if (StringUtils.isBlank(loId))
        {
            logger.warn("Could not retrieve SLOM data. The specified Learning Object ID is blank.");
            return null;
        }
        if (indices.containsKey(loId))
        {
            String[] files = indices.get(loId);
            // Index 0 holds the CCM path and index 1 the CM path, as stored by extendIndicesFor.
            return new SlomFileRefContainer(new File(files[0]), new File(files[1]));
        } else
        {
            logger.warn(String.format("No SLOM data for requested loID '%s' available.", loId));
        }
        return null;
    }

    /**
     * Clears the index for all folders, not only for this instance's, and then rebuilds it for
     * this instance's folder alone.
     */
    public void reloadIndices()
    {
        indices.clear();
        // Every folder's entries are gone, so each is scanned again when next asked for.
        loadedAddresses.clear();
        createIndices(LOCALREPO);
    }

    private void createIndices(String path)
    {
        // The folder is marked as scanned even if nothing was found or a CCM could not be read, so
        // it is only scanned again after reloadIndices.
        if (!loadedAddresses.contains(path))
        {
            List<String> ccmFiles = new ArrayList<>();
            getCcmFilesAt(new File(path), ccmFiles);
            List<String> cmFiles = new ArrayList<>();
            for (String ccmFile : ccmFiles)
            {
                cmFiles.add(getAccompanyingCm(ccmFile));
            }

            for (int i = 0; i < ccmFiles.size(); i++)
            {
                String ccm = ccmFiles.get(i);
                String cm = cmFiles.get(i);
                // A CCM without its CM is left out of the index altogether.
                if (!StringUtils.isBlank(cm))
                {
                    extendIndicesFor(ccm, cm);
                }
            }
            loadedAddresses.add(path);
        }
    }

    private void getCcmFilesAt(File startPath, List<String> ccmFiles)
    {
        if (startPath.exists() && startPath.isDirectory())
        {
            for (final File file : startPath.listFiles())
            {
                if (file.isFile())
                {
                    if (file.getName().equalsIgnoreCase(CCM_TEMPLATE))
                    {
                        ccmFiles.add(file.getPath());
                        logger.debug("CCM found in local repository: " + file);
                    }
                } else if (file.isDirectory())
                {
                    getCcmFilesAt(file, ccmFiles);
                }
            }
        } else
        {
            logger.error("Local SLOM repository directory could not be found.");
        }
    }

    private String getAccompanyingCm(String ccmFile)
    {
        // The CM is expected beside its CCM, e.g. /repo/a/intui_CCM.owl -> /repo/a/intui_CM.owl.
        // The file name matches CCM_TEMPLATE in any letter case, so it is replaced as a whole.
        String cmFile = ccmFile.substring(0, ccmFile.length() - CCM_TEMPLATE.length()) + CM_TEMPLATE;
        File file = new File(cmFile);
        if (file.exists())
        {
            return cmFile;
        } else
        {
            logger.warn("No accompanying CM for CCM '" + ccmFile + "'.");
            return null;
        }
    }

    private void extendIndicesFor(String ccm, String cm)
    {
        try
        {
            String ccmContent = Charset.forName("UTF-8").decode(ByteBuffer.wrap(Files.readAllBytes(Paths.get(ccm)))).toString();
            for (String ko : getIndices(ccm, ccmContent))
            {
                indices.put(ko, new String[]
                {
                    ccm, cm
                });
            }
            logger.debug("Added indices for CCM: " + ccm);
        } catch (IOException ex)
        {
            logger.error("Cannot read CCM at '" + ccm + "'.", ex);
        }
    }

    private List<String> getIndices(String ccm, String ccmContent)
    {
        List<String> kos = new ArrayList<>();
        // The base IRI is only checked for presence; a CCM without one adds no IDs.
        String base = getBaseIri(ccmContent);
        if (StringUtils.isBlank(base))
        {
            logger.error("Base IRI could not be determined for: " + ccm + ". CCM will be ignored.");
            return kos;
        }
        for (String ko : getKoDefinitions(ccmContent))
        {
            kos.add(ko);
        }
        return kos;
    }

    protected static String getBaseIri(String ccmContent)
    {
        Pattern pattern = Pattern.compile("(xml:base=\")(.*.owl)");
        Matcher matcher = pattern.matcher(ccmContent);
        if (matcher.find())
        {
            return matcher.group(2);
        }
        return null;
    }

    protected static List<String> getKoDefinitions(String ccmContent)
    {
        List<String> kos = new ArrayList<>();
        // Finds each isLinkedWithLmsElement assertion followed by a NamedIndividual whose IRI
        // starts with # and then a string Literal, with only whitespace between them. Group 4 is
        // the literal text, e.g. <NamedIndividual IRI="#ko1"/> <Literal
        // datatypeIRI="&xsd;string">lms42</Literal> yields lms42.
        Pattern pattern = Pattern.compile("(abbreviatedIRI=\"intui_PO:isLinkedWithLmsElement\"/>\\s*<NamedIndividual IRI=\")(#\\w+)(\"/>\\s*<Literal datatypeIRI=\"&xsd;string\">)(.+)(</Literal>)");
        Matcher matcher = pattern.matcher(ccmContent);
        while (matcher.find())
        {
            String koLmsId = matcher.group(4);
            kos.add(koLmsId);
        }
        return kos;
    }
}
