/*
 * Holds one learner record bound to a Learner XML element through JAXB field access. mId and uId
 * are required attributes, and loId and time are optional. A nested Lore element and a list of Tug
 * elements follow, in that order. Both nested types come from the lpm entity package, not this
 * one. LpmListenerImpl.onNewRRLearnerUpdate reads uId and loId from each instance.
 */
package eu.jalrolor.comm.entities.rr;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "lore", "tug" })
@XmlRootElement(name = "Learner")
public class Learner
{

	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "uId", required = true)
	protected String uId;
	@XmlAttribute(name = "loId")
	protected String loId;
	// Boxed Long, so an absent time attribute stays null instead of becoming zero.
	@XmlAttribute(name = "time")
	protected Long time;
	@XmlElement(name = "Lore")
	protected eu.jalrolor.comm.entities.lpm.Lore lore;
	@XmlElement(name = "Tug")
	protected List<eu.jalrolor.comm.entities.lpm.Tug> tug;

	public String getMId()
	{
		return mId;
	}

	public void setMId(String value)
	{
		this.mId = value;
	}

	public String getUId()
	{
		return uId;
	}

	public void setUId(String value)
	{
		this.uId = value;
	}

	public String getLoId()
	{
		return loId;
	}

	public void setLoId(String value)
	{
		this.loId = value;
	}

	public Long getTime()
	{
		return time;
	}

	public void setTime(Long value)
	{
		this.time = value;
	}

	public eu.jalrolor.comm.entities.lpm.Lore getLore()
	{
		return lore;
	}

	public void setLore(eu.jalrolor.comm.entities.lpm.Lore lore)
	{
		this.lore = lore;
	}

	// Returns the stored field as it is, so this can be null when no list was set; unlike
	// Lore.getLorePrio, no list is created on demand.
	public List<eu.jalrolor.comm.entities.lpm.Tug> getTug()
	{
		return tug;
	}

	public void setTug(List<eu.jalrolor.comm.entities.lpm.Tug> tug)
	{
		this.tug = tug;
	}

}
