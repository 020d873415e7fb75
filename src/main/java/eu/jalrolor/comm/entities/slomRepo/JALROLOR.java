package eu.jalrolor.comm.entities.slomRepo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Envelope of the messages the SLOM repository sends.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "slomData", "slomUpdate" })
@XmlRootElement(name = "JALROLOR")
public class JALROLOR
{

	@XmlElement(name = "SlomData")
	protected List<SlomData> slomData;
	@XmlElement(name = "SlomUpdate")
	protected List<SlomUpdate> slomUpdate;

	// The list getters create their list on first access and return the live list.
	public List<SlomData> getSlomData()
	{
		if (slomData == null)
		{
			slomData = new ArrayList<SlomData>();
		}
		return this.slomData;
	}

	public List<SlomUpdate> getSlomUpdate()
	{
		if (slomUpdate == null)
		{
			slomUpdate = new ArrayList<SlomUpdate>();
		}
		return this.slomUpdate;
	}

}
