package eu.jalrolor.comm.entities.qb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One didactic factor of a query builder output. No part of the library reads its content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class DidacticFactor
{

}
