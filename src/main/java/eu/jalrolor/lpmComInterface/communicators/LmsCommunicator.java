/*
 * Fetches LMS and learner data by sending a request, waiting for the reply through
 * sendAndReceiveAsyncResponse, and then unwrapping the reply's data map. Each getter returns null
 * when no reply arrives within the timeout, when the send fails, or when the reply is of another
 * message type. isInstance is false for null, so no separate null check is needed.
 * sendLearnerUpdate is the one method that sends without expecting a reply.
 */
package eu.jalrolor.lpmComInterface.communicators;

import eu.jalrolor.lpmComInterface.wrappers.IIncomingMsg;
import eu.jalrolor.lpmComInterface.wrappers.LearnerUpdateOut;
import eu.jalrolor.lpmComInterface.wrappers.LmsProfileIn;
import eu.jalrolor.lpmComInterface.wrappers.LmsProfileOut;
import eu.jalrolor.lpmComInterface.wrappers.UseEnvironmentIn;
import eu.jalrolor.lpmComInterface.wrappers.UseEnvironmentOut;
import eu.jalrolor.lpmComInterface.wrappers.UsePerformanceIn;
import eu.jalrolor.lpmComInterface.wrappers.UsePerformanceOut;
import eu.jalrolor.lpmGeneralInterfaces.ILmsCommunicator;

import java.util.Map;

/**
 * This class is responsible for everything that has to do with the lms component.
 */
public class LmsCommunicator extends BaseCommunicator implements ILmsCommunicator
{

    @Override
    public Map<String, String> getLmsProfile()
    {
        IIncomingMsg responseElement = sendAndReceiveAsyncResponse(new LmsProfileOut());
        // A missing or mismatched reply yields null instead of a cast failure.
        if (LmsProfileIn.class.isInstance(responseElement))
        {
            return ((LmsProfileIn) responseElement).getData();
        }
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getUsePerformanceData(String learnerId)
    {
        IIncomingMsg responseElement = sendAndReceiveAsyncResponse(new UsePerformanceOut(learnerId));
        if (UsePerformanceIn.class.isInstance(responseElement))
        {
            return ((UsePerformanceIn) responseElement).getData();
        }
        return null;
    }

    /**
     * Same as the one-argument form, except that the request also carries the given learning
     * object IDs.
     */
    @Override
    public Map<String, Map<String, String>> getUsePerformanceData(String learnerId, String... loIds)
    {
        IIncomingMsg responseElement = sendAndReceiveAsyncResponse(new UsePerformanceOut(learnerId, loIds));
        if (UsePerformanceIn.class.isInstance(responseElement))
        {
            return ((UsePerformanceIn) responseElement).getData();
        }
        return null;
    }

    @Override
    public Map<String, String> getUseEnvironmentData(String learnerId)
    {
        IIncomingMsg responseElement = sendAndReceiveAsyncResponse(new UseEnvironmentOut(learnerId));
        if (UseEnvironmentIn.class.isInstance(responseElement))
        {
            return ((UseEnvironmentIn) responseElement).getData();
        }
        return null;
    }

    @Override
    public void sendLearnerUpdate()
    {
        // Fire-and-forget: no reply is awaited.
        send(new LearnerUpdateOut());
    }
}
