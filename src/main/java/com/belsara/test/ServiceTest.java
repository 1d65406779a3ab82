/*
 * Instrumentation tests that run the SIM and contact services against a real device context. No
 * method asserts anything, so each test passes unless the call under test throws.
 */
package com.belsara.test;

import android.test.AndroidTestCase;

import com.belsara.domain.Person;
import com.belsara.service.ContactService;
import com.belsara.service.SIMService;

import java.util.ArrayList;
import java.util.List;

public class ServiceTest extends AndroidTestCase {

    public void testGetContactFromSIM() throws Throwable {
        SIMService ss = new SIMService();
        ss.queryAllContactFromSIM(getContext(), null);
    }
    
    public void test() throws Throwable {
        ContactService cs = new ContactService();
        cs.test(getContext());
    }
    
    public void testAddContactToSIM() throws Throwable {
        SIMService ss = new SIMService();
        List<Person> persons = new ArrayList<Person>();
        // Builds a one-entry list holding only a name and a mobile number, which is all the SIM
        // layout stores.
        Person p = new Person("李四光", "1234567");
        persons.add(p);
        ss.addContactsToSIM(persons, getContext());
    }
}
