/*
 * Plain data tree for one imported contact: top-level strings, a structured name, and lists of
 * phone, email, IM and address entries, each with a type code and a free label. Nothing is
 * computed here, and importing code reads only the getters. Because the class has an implicit
 * no-arg constructor, a reader that uses it keeps the field initialiser, so aggregationMode starts
 * at -1. An object or string the file omits stays null, and an omitted int stays 0.
 */
package cn.bralaro.importdata.doimport;

import java.util.List;

/**
 * One person of a received contacts file, as Gson reads it. Type values are the ContactsContract
 * type codes of each kind; star is text ("1" starred).
 */
public class ContactDetailJson {

    private String icon;
    private StructuredName name;
    private List<Phone> phone;
    private List<Email> email;
    private List<Im> im;
    private List<Address> address;
    private String company;
    private String title;
    private String note;
    /**
     * Group names the contact belongs to; null when the file has none, so callers must check
     * before iterating.
     */
    private List<String> groupname;
    private String star;
    /** -1 when the file gives none. */
    private int aggregationMode = -1;

    public String getIcon() {
        return icon;
    }

    public StructuredName getName() {
        return name;
    }

    public List<Phone> getPhone() {
        return phone;
    }

    public List<Email> getEmail() {
        return email;
    }

    public List<Im> getIm() {
        return im;
    }

    public List<Address> getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public List<String> getGroupname() {
        return groupname;
    }

    public String getStar() {
        return star;
    }

    /**
     * Test for -1 before applying the value, because -1 is not a mode the file supplied.
     */
    public int getAggregationMode() {
        return aggregationMode;
    }

    /**
     * Any name part may be null when the file leaves it out; nothing here joins the parts into a
     * display name.
     */
    public static class StructuredName {
        private String givenName;
        private String middleName;
        private String familyName;
        private String prefix;
        private String suffix;

        public String getGivenName() {
            return givenName;
        }

        public String getMiddleName() {
            return middleName;
        }

        public String getFamilyName() {
            return familyName;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getSuffix() {
            return suffix;
        }
    }

    public static class Phone {
        /**
         * When the file gives no type this stays 0, which is ContactsContract's custom type, and
         * then label carries the wording.
         */
        private int type;
        private String label;
        private String number;

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public String getNumber() {
            return number;
        }
    }

    public static class Email {
        private String address;
        private int type;
        private String label;

        public String getAddress() {
            return address;
        }

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class Im {
        private int type;
        private String label;
        private String address;

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * The parts of a postal address are kept separate; any of them may be null, and type and label
     * work as in Phone.
     */
    public static class Address {
        private int type;
        private String label;
        private String street;
        private String city;
        private String country;
        private String region;
        private String postalCode;

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public String getStreet() {
            return street;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getRegion() {
            return region;
        }

        public String getPostalCode() {
            return postalCode;
        }
    }
}
