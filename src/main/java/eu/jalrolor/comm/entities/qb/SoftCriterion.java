package eu.jalrolor.comm.entities.qb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A criterion the recommendation should meet where it can. Its content is that of {@link Criterion}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class SoftCriterion extends Criterion
{

}
