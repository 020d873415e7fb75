/*
 * JAXB root binding for the JALROLOR envelope on the LMS side. Each kind of content is a repeated
 * child element kept in its own list, except LmsProfile, which is a single optional element, and
 * lmsUri is an attribute of the root. propOrder fixes the order in which children are written when
 * marshalling; on unmarshal JAXB fills the fields directly because field access is set. Code that
 * builds or reads an envelope goes through the getters, which create empty lists lazily so no null
 * checks are needed.
 */
package eu.jalrolor.comm.entities.lms;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Envelope of the messages the LMS side sends: learner updates, the answers of the LMS listener,
 * and the poll answer (Learners). lmsUri is the address of the sending LMS service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "learner", "learners", "useEnv", "usePerf", "lmsProfile", "loMapping",
		"authentication", "lore", "tug" })
@XmlRootElement(name = "JALROLOR")
public class JALROLOR
{

	// Binds to the top-level lms Learner class; the Learner entries inside a Learners element use
	// the separate nested Learners.Learner type.
	@XmlElement(name = "Learner")
	protected List<Learner> learner;
	@XmlElement(name = "Learners")
	protected List<Learners> learners;
	@XmlElement(name = "UseEnv")
	protected List<UseEnv> useEnv;
	@XmlElement(name = "UsePerf")
	protected List<UsePerf> usePerf;
	// Not a list, so there is no lazy creation and the field stays null when the element is
	// absent.
	@XmlElement(name = "LmsProfile")
	protected LmsProfile lmsProfile;
	@XmlElement(name = "LoMapping")
	protected List<LoMapping> loMapping;
	@XmlElement(name = "Authentication")
	protected List<Authentication> authentication;
	@XmlElement(name = "Lore")
	protected List<Lore> lore;
	@XmlElement(name = "Tug")
	protected List<Tug> tug;
	// Attribute of the root element, null when the sender leaves it out.
	@XmlAttribute(name = "lmsUri")
	protected String lmsUri;

	// The list getters create their list on first access and return the live list.
	public List<Learner> getLearner()
	{
		// There is no list setter, so adding to the returned field is the only way to put Learner
		// elements into an outgoing envelope.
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

	// Unlike the list getters, this returns null when no profile was read or set.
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

	public List<Lore> getLore()
	{
		if (lore == null)
		{
			lore = new ArrayList<Lore>();
		}
		return this.lore;
	}

	public List<Tug> getTug()
	{
		if (tug == null)
		{
			tug = new ArrayList<Tug>();
		}
		return this.tug;
	}

	public String getLmsUri()
	{
		return lmsUri;
	}

	public void setLmsUri(String value)
	{
		this.lmsUri = value;
	}

}
