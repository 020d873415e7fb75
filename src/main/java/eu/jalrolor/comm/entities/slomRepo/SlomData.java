package eu.jalrolor.comm.entities.slomRepo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The SLOM repository's answer to an lpm.SlomData request: the references to the custom content
 * model and content model of the learning object. mId is the mId of the request it answers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ccmRef", "cmRef" })
@XmlRootElement(name = "SlomData")
public class SlomData
{

	@XmlElement(name = "CcmRef")
	protected List<CcmRef> ccmRef;
	@XmlElement(name = "CmRef")
	protected List<CmRef> cmRef;
	@XmlAttribute(name = "mId", required = true)
	protected String mId;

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

	public String getmId()
	{
		return mId;
	}

	public void setmId(String value)
	{
		this.mId = value;
	}

	@Override
	public String toString() {
		return "SlomData [mId=" + mId + "]";
	}

}
