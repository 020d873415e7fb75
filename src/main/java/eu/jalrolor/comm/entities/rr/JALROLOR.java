package eu.jalrolor.comm.entities.rr;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Envelope of the messages the recommendation rewriter sends: LOREs and TUGs for the LMS, learner
 * updates for the LPM and at most one TUG acknowledgement.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "lore", "tug", "learner", "tugAck" })
@XmlRootElement(name = "JALROLOR")
public class JALROLOR
{

	@XmlElement(name = "Lore")
	protected List<Lore> lore;
	@XmlElement(name = "Tug")
	protected List<Tug> tug;
	@XmlElement(name = "Learner")
	protected List<Learner> learner;
	@XmlElement(name = "TugAck")
	protected TugAck tugAck;

	// The list getters create their list on first access and return the live list.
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

	public List<Learner> getLearner()
	{
		if (learner == null)
		{
			learner = new ArrayList<Learner>();
		}
		return this.learner;
	}

	public TugAck getTugAck()
	{
		return tugAck;
	}

	public void setTugAck(TugAck value)
	{
		this.tugAck = value;
	}

}
