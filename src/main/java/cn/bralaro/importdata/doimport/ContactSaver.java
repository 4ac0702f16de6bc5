/*
 * Reads a JSON file of contacts and writes them into the device contact store in batches. The file
 * is read fully, deleted, then parsed into ContactsJson. Contacts are turned into
 * ContentProviderOperation inserts, 50 at a time. Each contact gets one raw-contact row plus data
 * rows that point back to it, and each batch goes through one applyBatch call. Progress goes to
 * ProgressReporter and, after every saved batch, to EventBus. The static cancelled flag is read
 * before each batch.
 */
package cn.bralaro.importdata.doimport;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;

import cn.bralaro.importdata.event.SaveContactEvent;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.AppLogger;
import progress.ProgressReporter;

/**
 * put the import contacts into phone book
 */


public class ContactSaver {
    /**
     * Checked only at the top of each batch, so setting it stops work after the current batch. A
     * true value left over from an earlier run makes the next call save nothing.
     */
    public static boolean cancelled;

    /**
     * Returns "1" if at least one batch was saved, else "-1". Failure paths report code "3" for a
     * null or missing file, "2" for an unparsable or empty list, and "1" when nothing was saved.
     */
    public static String saveContact(ContentResolver contentResolver,String contactsFilePathName) {
        if(AppLogger.enabled){
            AppLogger.d("contact","contactsFilePathName---"+contactsFilePathName);
        }
        if (contactsFilePathName==null){
            ProgressReporter.updateProgress(ProgressReporter.currentProInfo("name_card",0,0,"FAIL","3"));
            return "-1";
        }

        FileInputStream contactsInputStream = null;
        ContactsJson contactsJson = null;
        try {
            File f = new File(contactsFilePathName);
            contactsInputStream = new FileInputStream(f);
            // Collects all bytes first and decodes them as UTF-8 in one step. Decoding each
            // 8192-byte chunk separately could split a multibyte character.
            byte[] contactsBuffer = new byte[8192];
            int contactsReadLength;
            StringBuilder contactsJsonString = new StringBuilder("");
            ByteArrayOutputStream contactsBytes = new ByteArrayOutputStream();
            while ((contactsReadLength = contactsInputStream.read(contactsBuffer)) != -1) {
                contactsBytes.write(contactsBuffer, 0, contactsReadLength);
            }
            contactsJsonString.append(new String(contactsBytes.toByteArray(), "utf-8"));
            if(AppLogger.enabled) {
                AppLogger.d("contact", "contactsJsonString =  " + contactsJsonString.length());
            }
            // The file is removed before parsing, so a parse failure leaves no file behind to
            // retry.
            f.delete();
            Gson gson = new Gson();
            // getListType returns the ContactsJson type itself, so the whole object, with count
            // and contacts, is parsed.
            contactsJson = gson.fromJson(contactsJsonString.toString(), ContactsJson.getListType());
            if(AppLogger.enabled) {
                AppLogger.d("contact", "json =  " + contactsJson);
            }

            contactsInputStream.close();
        } catch (FileNotFoundException e) {
            if (contactsInputStream != null) {
                try {
                    contactsInputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if(AppLogger.enabled) {
                AppLogger.e("contact", "FileNotFoundException " + e);
            }
            ProgressReporter.updateProgress(ProgressReporter.currentProInfo("name_card",0,0,"FAIL","3"));
            return "-1";
        } catch (IOException e) {
            if(AppLogger.enabled) {
                AppLogger.e("contact", "IOException " + e);
            }
        } catch (Exception e) {
            if(AppLogger.enabled) {
                AppLogger.e("contact", "Exception " + e);
            }
        } finally {
            if (contactsInputStream != null) {
                try {
                    contactsInputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // Null after any caught read or parse exception, and also for an empty file, since Gson
        // returns null for empty input.
        if (contactsJson == null) {
            if(AppLogger.enabled) {
                AppLogger.e("contact","contactsJson is null ");
            }
            ProgressReporter.updateProgress(ProgressReporter.currentProInfo("name_card",0,0,"FAIL","2"));
            return "-1";
        }
        // The total comes from the file's count field, not from the list size. All progress
        // reports use it as the denominator.
        int totalCount = Integer.parseInt(contactsJson.getCount());// 总的个数：列表中的原始个数
        List<ContactDetailJson> contactDetails = contactsJson.getContacts();

        int listCount = contactDetails.size();

        if (listCount <= 0) {
            ProgressReporter.updateProgress(ProgressReporter.currentProInfo("name_card",0,totalCount,"FAIL","2"));
            return "-1";
        }


        List<ContactDetailJson> batchDetailJson;// 存储当前为真正存入数据库的列表
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        int successSavedCount = 0;

        // 每次存50条
        while (listCount > 0 && !cancelled) {

            if (listCount > 50) {
                // The subList view is copied into a new list because removeAll below changes the
                // backing list, which would invalidate the view.
                batchDetailJson = new ArrayList<ContactDetailJson>(contactDetails.subList(0, 50));// 每次只写入50条
            } else {
                batchDetailJson = new ArrayList<ContactDetailJson>(contactDetails);
            }
            // Dropping the batch from the remaining list shrinks listCount, which is what ends the
            // loop.
            contactDetails.removeAll(batchDetailJson);
            listCount = contactDetails.size();

            for (ContactDetailJson contact : batchDetailJson) {
                if (contact == null) {
                    continue;
                }
                // Begin building a single contact
                final int rawContactInsertIndex = ops.size();

                String icon = contact.getIcon();

                ContactDetailJson.StructuredName name = contact.getName();
                List<ContactDetailJson.Phone> phone = contact.getPhone();
                List<ContactDetailJson.Email> email = contact.getEmail();
                List<ContactDetailJson.Im> im = contact.getIm();
                List<ContactDetailJson.Address> address = contact.getAddress();
                String org_name = contact.getCompany();
                String org_title = contact.getTitle();
                String note = contact.getNote();
                List<String> groupnames = contact.getGroupname();
                if(AppLogger.enabled) {
                    AppLogger.d("contact","groupnames = "+groupnames);
                }
                int star;
                // A null or non-numeric star value makes parseInt throw NumberFormatException, so
                // the contact is saved unstarred (0).
                try{
                    star = Integer.parseInt(contact.getStar());
                }catch (NumberFormatException e){
                    star = 0;
                }
                int aggMode=contact.getAggregationMode();// 默认不合并联系人
                // -1 selects aggregation disabled, which keeps imported raw contacts from being
                // merged with existing ones.
                if(aggMode == -1){
                    aggMode = ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED;
                }
                // Null account type and name leave the raw contact without an account.
                // withYieldAllowed lets the provider yield between operations during a long batch.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null).withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).withValue( ContactsContract.RawContacts.AGGREGATION_MODE, aggMode ).withValue(ContactsContract.RawContacts.STARRED,star).withYieldAllowed(true).build());


                if (name != null) {// 新增联系人name
                    if(AppLogger.enabled) {
                        AppLogger.d("andouya","givenName = "+name.getGivenName()+",middleName = "+name.getMiddleName()+",familyName = "+name.getFamilyName()+",prefix = "+name.getPrefix()+",suffix = "+name.getSuffix());
                    }
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name.getGivenName()).withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, name.getMiddleName()).withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, name.getFamilyName()).withValue(ContactsContract.CommonDataKinds.StructuredName.PREFIX, name.getPrefix()).withValue(ContactsContract.CommonDataKinds.StructuredName.SUFFIX, name.getSuffix()).withYieldAllowed(true).build());
                }

                if (phone != null) {// 新增联系人电话
                    for (int i = 0, length = phone.size(); i < length; i++) {
                        final ContactDetailJson.Phone phone_temp = phone.get(i);
                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactInsertIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phone_temp.getType()).withValue(ContactsContract.CommonDataKinds.Phone.LABEL, phone_temp.getLabel()).withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone_temp.getNumber()).withYieldAllowed(true).build());
                    }
                }

                if (email != null) {// 新增联系人email
                    for (int i = 0, length = email.size(); i < length; i++) {
                        final ContactDetailJson.Email email_temp = email.get(i);
                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactInsertIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Email.DATA, email_temp.getAddress()).withValue(ContactsContract.CommonDataKinds.Email.TYPE, email_temp.getType()).withValue(ContactsContract.CommonDataKinds.Email.LABEL, email_temp.getLabel()).withYieldAllowed(true).build());
                    }
                }

                if (im != null) {// 新增联系人im
                    for (int i = 0, length = im.size(); i < length; i++) {
                        final ContactDetailJson.Im im_temp = im.get(i);
                        // The entry's type is stored as PROTOCOL and its label as CUSTOM_PROTOCOL.
                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID, rawContactInsertIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, im_temp.getType()).withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, im_temp.getLabel()).withValue(ContactsContract.CommonDataKinds.Im.DATA, im_temp.getAddress()).withYieldAllowed(true).build());

                    }

                }
                // An organization row needs both company and title. A company without a title is
                // not saved.
                if (!TextUtils.isEmpty(org_name) && !TextUtils.isEmpty(org_title)) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactInsertIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK).withValue(ContactsContract.CommonDataKinds.Organization.DATA, org_name).withValue(ContactsContract.CommonDataKinds.Organization.TITLE, org_title).withYieldAllowed(true).build());
                }
                if (!TextUtils.isEmpty(note)) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID, rawContactInsertIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Note.NOTE, note).withYieldAllowed(true).build());
                }
                if (address != null) {
                    for (int i = 0, length = address.size(); i < length; i++) {
                        final ContactDetailJson.Address address_temp = address.get(i);
                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, rawContactInsertIndex)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, address_temp.getType())
                                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.LABEL, address_temp.getLabel())
                                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address_temp.getStreet())
                                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, address_temp.getCity())
                                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, address_temp.getCountry())
                                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, address_temp.getRegion())
                                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, address_temp.getPostalCode())
                                .withYieldAllowed(true).build());
                    }
                }
                if (!TextUtils.isEmpty(icon)) {
                    byte[] byteicon = null;
                    try {
                        // Base64.decode throws IllegalArgumentException on bad input. It is caught
                        // here, so the contact is still saved without a photo.
                        byteicon = Base64.decode(icon, Base64.DEFAULT);
                    } catch (Exception e) {
                        // undecodable icon, contact is saved without photo
                    }
                    if (byteicon != null) {
                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, rawContactInsertIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, byteicon).withYieldAllowed(true).build());
                    }
                }

            }

            try {

                // One applyBatch call per batch of up to 50 contacts.
                contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (RemoteException remoteError) {
                if(AppLogger.enabled) {
                    AppLogger.e("contact","exception  ,applyBatch(...) " + remoteError);
                }
                ops.clear();
                continue;
            } catch (OperationApplicationException opError) {
                if(AppLogger.enabled) {
                    AppLogger.e("contact","exception  ,applyBatch(...) " + opError);
                }
                ops.clear();
                continue;
            }

            // Clearing ops here keeps the next batch's back-reference indices starting at 0.
            ops.clear();
            successSavedCount += batchDetailJson.size();
            // successSavedCount is cumulative, so listeners receive a running total against
            // totalCount.
            EventBus.getDefault().post(new SaveContactEvent(successSavedCount, totalCount));
            ProgressReporter.updateProgress(ProgressReporter.currentProInfo("name_card",successSavedCount,totalCount,"OK",""));
        }
        if(AppLogger.enabled) {
            AppLogger.d("contact","successSavedCount =" + successSavedCount);
        }
        // Also reached when every batch failed or cancelled was already set, since no batch then
        // adds to the count.
        if (successSavedCount == 0) {
            ProgressReporter.updateProgress(ProgressReporter.currentProInfo("name_card",successSavedCount,totalCount,"FAIL","1"));
            return "-1";
        }
        return "1";
    }
}
