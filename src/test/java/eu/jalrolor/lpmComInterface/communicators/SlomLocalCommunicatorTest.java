package eu.jalrolor.lpmComInterface.communicators;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * The index of the local SLOM repository on the sample course of stubs/slom.
 */
public class SlomLocalCommunicatorTest
{
	@Test
	public void reloadedIndicesFindTheCourseAgain()
	{
		SlomLocalCommunicator slomCom = new SlomLocalCommunicator("stubs/slom");
		slomCom.reloadIndices();
		assertNotNull(slomCom.getSlomDataForLo("LO4711"));
	}
}
