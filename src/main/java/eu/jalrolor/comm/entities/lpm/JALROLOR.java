/*
 * JAXB root binding for the JALROLOR envelope on the LPM side. Its first seven children have the
 * same element names and order as the LMS envelope, followed by Reflex, LearnerState and SlomData.
 * Each child kind is a list except LmsProfile, which is a single optional element. propOrder sets
 * the order of children when marshalling, and field access lets JAXB read and write the fields
 * directly. Unlike the LMS envelope, it has no lmsUri attribute.
 */
package eu.jalrolor.comm.entities.lpm;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Envelope of the messages the LPM side sends: requests to the LMS, the query builder and the SLOM
 * repository, and learner updates (Learner) for the LMS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "learner", "learners", "useEnv", "usePerf", "lmsProfile", "loMapping",
		"authentication", "reflex", "learnerState", "slomData" })
@XmlRootElement(name = "JALROLOR")
public class JALROLOR
{

	// Binds to the lpm Learner class, the update that carries a Lore and Tugs, not to the LMS-side
	// Learner that shares the element name.
	@XmlElement(name = "Learner")
	protected List<Learner> learner;
	@XmlElement(name = "Learners")
	protected List<Learners> learners;
	@XmlElement(name = "UseEnv")
	protected List<UseEnv> useEnv;
	@XmlElement(name = "UsePerf")
	protected List<UsePerf> usePerf;
	// A single element, so its getter returns null when it is absent rather than an empty list.
	@XmlElement(name = "LmsProfile")
	protected LmsProfile lmsProfile;
	@XmlElement(name = "LoMapping")
	protected List<LoMapping> loMapping;
	@XmlElement(name = "Authentication")
	protected List<Authentication> authentication;
	@XmlElement(name = "Reflex")
	protected List<Reflex> reflex;
	// Each LearnerState carries its own ontology and its own CCM and CM reload flags.
	@XmlElement(name = "LearnerState")
	protected List<LearnerState> learnerState;
	@XmlElement(name = "SlomData")
	protected List<SlomData> slomData;

	// The list getters create their list on first access and return the live list.
	public List<Learner> getLearner()
	{
		// Because creation is lazy, an envelope can be built by calling only the getters for the
		// kinds it needs; lists that are never touched stay null, and JAXB writes no element for
		// them.
		if (learner == null)
		{
			learner = new ArrayList<Learner>();
		}
		return this.learner;
	}

	public List<Learners> getLearners()
	{
		if (learners == null)
		{
			learners = new ArrayList<Learners>();
		}
		return this.learners;
	}

	public List<UseEnv> getUseEnv()
	{
		if (useEnv == null)
		{
			useEnv = new ArrayList<UseEnv>();
		}
		return this.useEnv;
	}

	public List<UsePerf> getUsePerf()
	{
		if (usePerf == null)
		{
			usePerf = new ArrayList<UsePerf>();
		}
		return this.usePerf;
	}

	public LmsProfile getLmsProfile()
	{
		return lmsProfile;
	}

	public void setLmsProfile(LmsProfile value)
	{
		this.lmsProfile = value;
	}

	public List<LoMapping> getLoMapping()
	{
		if (loMapping == null)
		{
			loMapping = new ArrayList<LoMapping>();
		}
		return this.loMapping;
	}

	public List<Authentication> getAuthentication()
	{
		if (authentication == null)
		{
			authentication = new ArrayList<Authentication>();
		}
		return this.authentication;
	}

	public List<Reflex> getReflex()
	{
		if (reflex == null)
		{
			reflex = new ArrayList<Reflex>();
		}
		return this.reflex;
	}

	public List<LearnerState> getLearnerState()
	{
		if (learnerState == null)
		{
			learnerState = new ArrayList<LearnerState>();
		}
		return this.learnerState;
	}

	// Last in propOrder, so SlomData elements are written after every other kind.
	public List<SlomData> getSlomData()
	{
		if (slomData == null)
		{
			slomData = new ArrayList<SlomData>();
		}
		return this.slomData;
	}

}
