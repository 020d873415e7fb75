package eu.jalrolor.comm.entities.qb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reasoning results for the learner uId, sent by the query builder to the recommendation
 * rewriter; rId is the mId of the message they answer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ReasoningResults")
public class ReasoningResults
{

    @XmlAttribute(name = "uId", required = true)
    protected String uId;
    @XmlAttribute(name = "rId")
    protected String rId;

    public String getuId()
    {
        return uId;
    }

    public void setuId(String value)
    {
        this.uId = value;
    }

    public String getRId()
    {
        return rId;
    }

    public void setRId(String value)
    {
        this.rId = value;
    }

    @Override
    public String toString()
    {
        return "ReasoningResults [uId=" + uId + ", rId=" + rId + "]";
    }

}
