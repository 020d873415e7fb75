package eu.jalrolor.comm.entities.slomRepo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Notice from the SLOM repository that the referenced custom content models and content models
 * have changed and must be reloaded.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ccmRef", "cmRef" })
@XmlRootElement(name = "SlomUpdate")
public class SlomUpdate
{

	@XmlElement(name = "CcmRef")
	protected List<CcmRef> ccmRef;
	@XmlElement(name = "CmRef")
	protected List<CmRef> cmRef;

	public List<CcmRef> getCcmRef()
	{
		if (ccmRef == null)
		{
			ccmRef = new ArrayList<CcmRef>();
		}
		return this.ccmRef;
	}

	public List<CmRef> getCmRef()
	{
		if (cmRef == null)
		{
			cmRef = new ArrayList<CmRef>();
		}
		return this.cmRef;
	}

}
