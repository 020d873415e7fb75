package eu.jalrolor.comm.entities.lpm;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A learner update from the LPM to the LMS: an optional LORE and the TUGs for the learner.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "lore", "tug" })
@XmlRootElement(name = "Learner")
public class Learner
{

	@XmlElement(name = "Lore")
	protected Lore lore;
	@XmlElement(name = "Tug")
	protected List<Tug> tug;

	public Lore getLore()
	{
		return lore;
	}

	public void setLore(Lore value)
	{
		this.lore = value;
	}

	public List<Tug> getTug()
	{
		if (tug == null)
		{
			tug = new ArrayList<Tug>();
		}
		return this.tug;
	}

}
