/*
 * Turns engine notifications into outgoing wrapper messages and hands them to
 * BaseCommunicator.send, which returns without awaiting a reply; a send failure is only logged.
 */
package eu.jalrolor.lpmComInterface.communicators;

import eu.jalrolor.lpmComInterface.wrappers.LsoOut;
import eu.jalrolor.lpmComInterface.wrappers.ReflexOut;
import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;

import java.util.List;

/**
 * This class is responsible for everything (outgoing) that has to do with the engine component.
 */
public class EngineCommunicator extends BaseCommunicator implements IEngineCommunicator
{

    @Override
    public void sendReflex(String learnerId, String mId, Boolean abortsRecom, String courseId, String reason, List<IEngineCommunicator.Option> options)
    {
        // The arguments pass unchanged into the wrapper, in the same order.
        send(new ReflexOut(learnerId, mId, abortsRecom, courseId, reason, options));
    }

    @Override
    public void sendLso(String mId, String lId, String cId, boolean ccmUpdateNeeded, boolean cmUpdateNeeded, String lso)
    {
        send(new LsoOut(mId, lId, cId, ccmUpdateNeeded, cmUpdateNeeded, lso));
    }
}
