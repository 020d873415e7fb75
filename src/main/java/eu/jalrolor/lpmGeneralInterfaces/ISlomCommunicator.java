package eu.jalrolor.lpmGeneralInterfaces;

import java.io.File;
import java.net.URL;

/**
 * Finds the SLOM (CCM and CM ontologies) of the course that holds a learning object.
 */
public interface ISlomCommunicator
{

    /**
     * @param loId the LMS id of a learning object
     * @return references to the CCM and CM of the course holding the LO, or null if there is none
     */
    ISlomRefContainer getSlomDataForLo(String loId);

    /**
     * Reference to the CCM and CM of one course.
     */
    interface ISlomRefContainer
    {
    }

    /**
     * CCM and CM given as local files.
     */
    class SlomFileRefContainer implements ISlomRefContainer
    {

        private final File ccmFile;
        private final File cmFile;

        public SlomFileRefContainer(File ccm, File cm)
        {
            this.ccmFile = ccm;
            this.cmFile = cm;
        }

        public File getCcmFile()
        {
            return ccmFile;
        }

        public File getCmFile()
        {
            return cmFile;
        }
    }

    /**
     * CCM and CM given as URLs.
     */
    class SlomUrlRefContainer implements ISlomRefContainer
    {

        private final URL ccmUrl;
        private final URL cmUrl;

        public SlomUrlRefContainer(URL ccm, URL cm)
        {
            this.ccmUrl = ccm;
            this.cmUrl = cm;
        }

        public URL getCcmUrl()
        {
            return ccmUrl;
        }

        public URL getCmUrl()
        {
            return cmUrl;
        }
    }
}
