package eu.jalrolor.comm.entities.lpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A request to the SLOM repository for the SLOM data (content model references) of the learning
 * object koLmsId. The repository answers with a slomRepo.SlomData of the same mId.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "SlomData")
public class SlomData
{

	@XmlAttribute(name = "mId", required = true)
	protected String mId;
	@XmlAttribute(name = "koLmsId", required = true)
	protected String koLmsId;

	public String getmId()
	{
		return mId;
	}

	public void setmId(String value)
	{
		this.mId = value;
	}

	public String getKoLmsId()
	{
		return koLmsId;
	}

	public void setKoLmsId(String value)
	{
		this.koLmsId = value;
	}

	@Override
	public String toString() {
		return "SlomData [mId=" + mId + ", koLmsId=" + koLmsId + "]";
	}

}
