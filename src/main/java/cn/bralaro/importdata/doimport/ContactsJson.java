/*
 * Top-level JSON shape for a contact import: a declared count as a string and a list of contact
 * details. ContactSaver parses a file into it with Gson, using the type from getListType, and
 * reads both fields.
 */
package cn.bralaro.importdata.doimport;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContactsJson {
    /**
     * Despite the name, this is the ContactsJson type itself, not a list type.
     */
    private static Type listType = new TypeToken<ContactsJson>(){}.getType();

    /**
     * Stays "-1" if the JSON has no count key. The contacts list starts empty rather than null, so
     * addOneItem works on a fresh instance.
     */
    private String count = "-1";
    private List<ContactDetailJson> contacts = new ArrayList<ContactDetailJson>();



    public static Type getListType() {
        return listType;
    }

    public void addOneItem(ContactDetailJson item){
        contacts.add(item);
    }


    public List<ContactDetailJson> getContacts() {
        return contacts;
    }

    public String getCount() {
        return count;
    }

    public void setContacts(List<ContactDetailJson> contacts) {
        this.contacts = contacts;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
