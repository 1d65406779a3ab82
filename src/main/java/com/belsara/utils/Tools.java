/*
 * Converts contact lists to and from XML files and hands parsed contacts to the SIM or phone
 * services. createXMLFile writes a list through XmlSerializer, and the private SAX handler
 * PersonParse reads the same element names back into Person and Address objects. addPersonToFile
 * chains the two: it parses an existing document, appends new people, and rewrites the file under
 * the given name in the external storage root. The two import methods parse a stream and return
 * the message from SIMService or ContactService unchanged. The file-list helpers match entries by
 * exact, case-sensitive name.
 */
package com.belsara.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.belsara.domain.Address;
import com.belsara.domain.Person;
import com.belsara.service.ContactService;
import com.belsara.service.SIMService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class Tools {

    /**
     * 判断当前指定目录下是否存在有指定的文件名
     * 
     * @param files 目录文件列表
     * @param filename 文件名称
     * @return 不存在该文件时返回true
     * @throws Throwable
     */
    public boolean isNotExistsFile(File[] files, String filename) throws Throwable {
        // Starts true, so an empty array reports the file as absent. A null or empty filename
        // skips every comparison and also reports it as absent.
        boolean isNotExists = true;
        for (File file : files) {
            String name = file.getName();
            if (filename != null && !filename.equals("")) {
                if (name.equals(filename)) {
                    isNotExists = false;
                    // Stops at the first exact match. For example, "SIM.xml" does not match
                    // "sim.xml".
                    break;
                }
            }
        }
        return isNotExists;
    }

    /**
     * 创建XML文件
     * 
     * @throws Throwable
     */
    public boolean createXMLFile(List<Person> persons, OutputStream outputStream,
            Context context, String filename) throws Throwable {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            // The stream encoding and the declared document encoding are both UTF-8, so non-ASCII
            // tag names and text round-trip through PersonParse.
            xmlSerializer.setOutput(outputStream, "UTF-8");
            xmlSerializer.startDocument("UTF-8", true);
            // Both layouts use the same root element.
            xmlSerializer.startTag(null, "SIM卡联系人");
            for (Person person : persons) {
                // The filename chooses the layout. "sim.xml" writes only name and mobile, and
                // "phone.xml" adds the optional fields. Any other name produces a root element
                // with no contacts.
                if (filename.equals("sim.xml")) {
                    xmlSerializer.startTag(null, "联系人");
                    xmlSerializer.startTag(null, "姓名");
                    xmlSerializer.text(person.getName());
                    xmlSerializer.endTag(null, "姓名");
                    xmlSerializer.startTag(null, "手机号");
                    xmlSerializer.text(person.getMobilePhone());
                    xmlSerializer.endTag(null, "手机号");
                    xmlSerializer.endTag(null, "联系人");
                } else if (filename.equals("phone.xml")) {
                    xmlSerializer.startTag(null, "联系人");
                    xmlSerializer.startTag(null, "姓名");
                    xmlSerializer.text(person.getName());
                    xmlSerializer.endTag(null, "姓名");
                    xmlSerializer.startTag(null, "手机号");
                    xmlSerializer.text(person.getMobilePhone());
                    xmlSerializer.endTag(null, "手机号");
                    // Each optional field is written only when it is non-null and non-empty, so
                    // the reader sees the element missing rather than holding empty text.
                    if (person.getHomePhone() != null && !"".equals(person.getHomePhone())) {
                        xmlSerializer.startTag(null, "家庭电话");
                        xmlSerializer.text(person.getHomePhone() + "");
                        xmlSerializer.endTag(null, "家庭电话");
                    }
                    if (person.getAddress() != null && !"".equals(person.getAddress())) {
                        xmlSerializer.startTag(null, "地址");
                        xmlSerializer.text(person.getAddress() + "");
                        xmlSerializer.endTag(null, "地址");
                    }
                    // The address block is written whenever the object exists. If all four parts
                    // are empty, the result is an empty address-info element.
                    if (person.getOtherAddress() != null) {
                        xmlSerializer.startTag(null, "地址信息");
                        if (person.getOtherAddress().getProvince() != null
                                && !"".equals(person.getOtherAddress().getProvince())) {
                            xmlSerializer.startTag(null, "省份");
                            xmlSerializer.text(person.getOtherAddress().getProvince() + "");
                            xmlSerializer.endTag(null, "省份");
                        }
                        if (person.getOtherAddress().getCity() != null
                                && !"".equals(person.getOtherAddress().getCity())) {
                            xmlSerializer.startTag(null, "城市");
                            xmlSerializer.text(person.getOtherAddress().getCity() + "");
                            xmlSerializer.endTag(null, "城市");
                        }
                        if (person.getOtherAddress().getStreet() != null
                                && !"".equals(person.getOtherAddress().getStreet())) {
                            xmlSerializer.startTag(null, "街道");
                            xmlSerializer.text(person.getOtherAddress().getStreet() + "");
                            xmlSerializer.endTag(null, "街道");
                        }
                        if (person.getOtherAddress().getPostCode() != null
                                && !"".equals(person.getOtherAddress().getPostCode())) {
                            xmlSerializer.startTag(null, "邮编");
                            xmlSerializer.text(person.getOtherAddress().getPostCode() + "");
                            xmlSerializer.endTag(null, "邮编");
                        }
                        xmlSerializer.endTag(null, "地址信息");
                    }
                    if (person.getEmail() != null && !"".equals(person.getEmail())) {
                        xmlSerializer.startTag(null, "电子邮箱");
                        xmlSerializer.text(person.getEmail() + "");
                        xmlSerializer.endTag(null, "电子邮箱");
                    }
                    xmlSerializer.endTag(null, "联系人");
                }

            }

            xmlSerializer.endTag(null, "SIM卡联系人");

            xmlSerializer.endDocument();
            // Flushes before reporting success. The finally block closes the stream on every path,
            // so the caller gets it back closed.
            outputStream.flush();
            return true;

        } catch (Exception e) {
            // Any failure while writing is printed and turned into a false return rather than
            // thrown.
            e.printStackTrace();
        } finally {
            outputStream.close();
        }

        return false;
    }
    
    /**
     * 删除SD卡中的文件
     * @param files  SD卡中的文件列表
     * @param filename 要删除的文件名称
     * @throws Throwable
     */
    public void deleteSDFile(File[] files, String filename) throws Throwable {
        // Deletes every entry with the exact name. The result of File.delete is ignored, so a
        // failed delete is silent, and a null or empty name deletes nothing.
        for (File file : files) {
            String name = file.getName();
            if (filename != null && !filename.equals("")) {
                if (name.equals(filename)) {
                    file.delete();
                }
            }
        }
    }
    
    /**
     * 添加联系人到信息文件中
     * 
     * @throws Throwable
     */
    public boolean addPersonToFile(List<Person> persons, InputStream inputStream,
            Context context, String filename) throws Throwable {
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            // External general and parameter entities are switched off, so the parser does not
            // fetch outside resources named in the document.
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser saxParser = parserFactory.newSAXParser();
            PersonParse personParse = new PersonParse();
            // The whole input is parsed before the output file is opened below. Opening a
            // FileOutputStream truncates the target, so this order keeps the old contents readable
            // when both refer to the same file.
            saxParser.parse(inputStream, personParse);
            List<Person> allPersons = personParse.getPersons();
            for (Person person : persons) {
                // New people go after the existing ones, and no duplicate check is made.
                allPersons.add(person);
            }

            // The file is written to the external storage root. The same filename also selects the
            // layout inside createXMLFile.
            File sdcardfile = Environment.getExternalStorageDirectory();
            // 实现保存
            File file = new File(sdcardfile, filename);
            FileOutputStream outputStream = new FileOutputStream(file);
            boolean isCreateSuccess = this.createXMLFile(allPersons, outputStream, context, filename);
            outputStream.close();
            return isCreateSuccess;
        } catch (Exception e) {
            // A parse or write failure returns false, and the input stream is closed either way.
            e.printStackTrace();
        } finally {
            inputStream.close();
        }
        return false;
    }
    
    /**
     * 从指定的文件导入联系人到SIM卡中
     * 
     * @throws Exception
     */
    public String inputContactsToSIM(InputStream inputStream, int method,
            Context context) throws Exception {
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);
        parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser saxParser = parserFactory.newSAXParser();
        PersonParse personParse = new PersonParse();
        // Unlike addPersonToFile, parse errors here propagate to the caller. The finally block
        // still closes the stream.
        try {
            saxParser.parse(inputStream, personParse);
        } finally {
            inputStream.close();
        }
        // The list is empty when the document has no contact elements.
        List<Person> listPersons = personParse.getPersons();
        SIMService simService = new SIMService();
        String msg = simService.addContactsToSIM(listPersons, context);
        return msg;
    }

    /**
     * 从指定的文件导入联系人到手机系统中
     * 
     * @throws Exception
     */
    public String inputContactsToPhone(InputStream inputStream, int method,
            Context context) throws Exception {
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);
        parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser saxParser = parserFactory.newSAXParser();
        PersonParse personParse = new PersonParse();
        // This follows the same parse-then-close order as the SIM import; only the receiving
        // service differs.
        try {
            saxParser.parse(inputStream, personParse);
        } finally {
            inputStream.close();
        }
        List<Person> listPersons = personParse.getPersons();
        ContactService contactService = new ContactService();
        String msg = contactService.addContactsToPhone(listPersons, context);
        return msg;
    }

    /**
     * A SAX handler that builds Person objects as a small state machine. The tag field holds the
     * innermost open element, and person and otherAddress are the objects under construction. Name
     * fields must sit inside a contact, and address parts inside an address-info block, because
     * the setters assume those objects exist.
     */
    private class PersonParse extends DefaultHandler {
        /**
         * Stays null until startDocument runs, so getPersons before a parse returns null. Each
         * parse starts a fresh list.
         */
        private List<Person> persons = null;
        private String tag = null;
        private StringBuilder text = new StringBuilder();// 当前元素的文本，解析器可能分几次送来
        private Person person = null;
        private Address otherAddress = null;

        @Override
        public void startDocument() throws SAXException {
            persons = new ArrayList<Person>();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            // Matching on localName relies on the namespace-aware factory; without it SAX may pass
            // an empty localName.
            if ("联系人".equals(localName)) {
                person = new Person();
            } else if ("地址信息".equals(localName)) {
                otherAddress = new Address();
            }
            // Container elements also become the current tag and clear the buffer. Whitespace
            // inside a contact before its first child therefore lands under the contact tag, which
            // matches no field.
            tag = localName;
            text.setLength(0);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if ("地址信息".equals(localName)) {
                // The finished address is attached when its block closes, not when it opens.
                person.setOtherAddress(otherAddress);
            } else if ("联系人".equals(localName)) {
                persons.add(person);
                person = null;
                // Both builders are cleared so a later contact cannot pick up this contact's
                // address.
                otherAddress = null;
            }
            // Clearing the tag keeps whitespace between a closing tag and the next opening tag out
            // of the field just filled.
            tag = null;
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            if (tag != null) {
                // The setter is called again with the accumulated text on each chunk. For example,
                // a name delivered as "李四" and then "光" is first set to "李四" and then to "李四光".
                String data = text.append(ch, start, length).toString();
                if ("姓名".equals(tag)) {
                    person.setName(data);
                } else if ("手机号".equals(tag)) {
                    person.setMobilePhone(data);
                } else if ("家庭电话".equals(tag)) {
                    person.setHomePhone(data);
                } else if ("电子邮箱".equals(tag)) {
                    person.setEmail(data);
                } else if ("地址".equals(tag)) {
                    person.setAddress(data);
                } else if ("省份".equals(tag)) {
                    otherAddress.setProvince(data);
                } else if ("城市".equals(tag)) {
                    otherAddress.setCity(data);
                } else if ("街道".equals(tag)) {
                    otherAddress.setStreet(data);
                } else if ("邮编".equals(tag)) {
                    otherAddress.setPostCode(data);
                }
            }
        }

        /**
         * Nothing to finish here, because contacts are added to the list as each one closes.
         */
        @Override
        public void endDocument() throws SAXException {
        }

        /**
         * Returns the live list rather than a copy, and addPersonToFile appends to it directly.
         */
        public List<Person> getPersons() {
            return persons;
        }
    }
}
