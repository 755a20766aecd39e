/*
 * Maps a person element. The email address is read from a nested contactInfo/emailAddress element
 * via Path, and the name comes from a nested PersonName. The email has no setter, so only parsing
 * fills it.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "person", strict = false)
public class Person {

    @Element(name = "emailAddress", required = false)
    @Path("contactInfo")
    private String mEmailAddress;

    @Element(name = "personName", required = false)
    private PersonName personName;

    public Person() {
        // default constructor
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public PersonName getPersonName() {
        return personName;
    }

    public void setPersonName(PersonName name) {
        personName = name;
    }

}
