/*
 * Looks up the model references for a learning object by sending a request and waiting for the
 * reply through sendAndReceiveAsyncResponse. The reply must name exactly one CCM and exactly one
 * CM reference, each with an IRI that parses as a URL; only then is a container of the two URLs
 * returned. Every other outcome returns null, logging the cause where this class detects it: a
 * blank ID, no reply in time, a reply of another type, missing, empty or repeated references, or a
 * malformed IRI.
 */
package eu.jalrolor.lpmComInterface.communicators;

import eu.jalrolor.comm.entities.slomRepo.SlomData;
import eu.jalrolor.lpmComInterface.wrappers.IIncomingMsg;
import eu.jalrolor.lpmComInterface.wrappers.SlomRequestIn;
import eu.jalrolor.lpmComInterface.wrappers.SlomRequestOut;
import eu.jalrolor.lpmGeneralInterfaces.ISlomCommunicator;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for everything that has to do with the slom repository.
 */
public class SlomRemoteCommunicator extends BaseCommunicator implements ISlomCommunicator
{

    private static final Logger logger = LoggerFactory.getLogger(SlomRemoteCommunicator.class);

    @Override
    public ISlomRefContainer getSlomDataForLo(String loId)
    {
        // A blank ID returns before any message is sent.
        if (StringUtils.isBlank(loId))
        {
            logger.warn("Could not retrieve SLOM data. The specified Learning Object ID is blank.");
            return null;
        }
        IIncomingMsg responseElement = sendAndReceiveAsyncResponse(new SlomRequestOut(loId));
        if (SlomRequestIn.class.isInstance(responseElement))
        {
            SlomData data = ((SlomRequestIn) responseElement).getSlom();
            // Both lists must exist; a null list is reported in the final else branch.
            if (data.getCcmRef() != null && data.getCmRef() != null)
            {
                if (data.getCcmRef().size() > 0 && data.getCmRef().size() > 0)
                {
                    // Both problems are logged before returning, e.g. two CCMs and two CMs give
                    // two warnings, while two CCMs and one CM give only the CCM warning.
                    if (data.getCcmRef().size() > 1 || data.getCmRef().size() > 1)
                    {
                        if (data.getCcmRef().size() > 1)
                        {
                            logger.warn(String.format("SLOM data inconclusive for LO '%s'. More than one CCM specified.", loId));
                        }
                        if (data.getCmRef().size() > 1)
                        {
                            logger.warn(String.format("SLOM data inconclusive for LO '%s'. More than one CM specified.", loId));
                        }
                        return null;
                    }

                    URL ccmUrl;
                    try
                    {
                        // Only the first entry is used; the size checks above ensure it is the
                        // only one.
                        ccmUrl = new URL(data.getCcmRef().get(0).getIri());
                    } catch (MalformedURLException ex)
                    {
                        logger.error(String.format("Invalid URL given to load SLOM data from for LO '%s': %s", loId, data.getCcmRef().get(0).getIri()), ex);
                        return null;
                    }
                    URL cmUrl;
                    try
                    {
                        cmUrl = new URL(data.getCmRef().get(0).getIri());
                    } catch (MalformedURLException ex)
                    {
                        logger.error(String.format("Invalid URL given to load SLOM data from for LO '%s': %s", loId, data.getCmRef().get(0).getIri()), ex);
                        return null;
                    }
                    // The URLs are passed on without being opened here.
                    return new SlomUrlRefContainer(ccmUrl, cmUrl);

                } else
                {
                    // Reached when at least one list is empty; each empty list gets its own
                    // warning.
                    if (data.getCcmRef().size() <= 0)
                    {
                        logger.warn(String.format("SLOM data incomplete for LO '%s'. No CCM specified.", loId));
                    }
                    if (data.getCmRef().size() <= 0)
                    {
                        logger.warn(String.format("SLOM data incomplete for LO '%s'. No CM specified.", loId));
                    }
                    return null;
                }
            } else
            {
                if (data.getCcmRef() == null)
                {
                    logger.warn(String.format("SLOM data incomplete for LO '%s'. No CCM specified.", loId));
                }
                if (data.getCmRef() == null)
                {
                    logger.warn(String.format("SLOM data incomplete for LO '%s'. No CM specified.", loId));
                }
                return null;
            }
        }
        // No reply within the timeout, a failed send, or a reply of another type ends here without
        // a warning from this class.
        return null;
    }
}
