/*
 * Adds a named contact with phone numbers and an optional website to the device address book. When
 * a contact with that display name already exists, it adds only the numbers that contact lacks.
 * addContact drives the flow: getContactId finds the contact by name, and then either a new raw
 * contact and its data rows go in as one batch, or getPhoneList and getRawContactId gather what
 * insertPhonesById needs to append the missing numbers. Lookups return 0 or an empty list on
 * failure, and batch failures are only logged, so no method here throws to the caller.
 */
package com.baijiahulian.tianxiao.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.log.TXLog;

import java.util.ArrayList;
import java.util.List;

public class TXContactsUtil {
    private static final String TAG = "TXContactsUtil";

    /**
     * Contacts are matched by display name equality in the query, and phone numbers are matched by
     * exact string comparison.
     */
    public static void addContact(Context context, String website, @NonNull String name, @NonNull String[] phones) {
        // add if contact not exist, update with the phone if contact exist
        int contactId = getContactId(context, name);
        // getContactId returns 0 both when no contact matches and when its query fails, so a
        // failed lookup also leads to inserting a new contact.
        if (contactId == 0) {// contact not exist
            TXLog.d(TAG, "contact not exist, will add contact");
            // Operations run in list order. The raw contact insert must come first because each
            // data row below takes its RAW_CONTACT_ID by back reference to index 0, which is the
            // id that insert produces. A null account type and name create the raw contact without
            // an account.
            ArrayList<ContentProviderOperation> insertOperations = new ArrayList<>();
            // add RawContact
            insertOperations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());
            // add display name
            insertOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    .build());
            // add phone number
            for (String phone : phones) {
                // Each array entry becomes its own work-type phone row, including duplicate or
                // empty entries, because this branch does no filtering.
                insertOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                        .build());
            }
            // The website row is added only for a non-null, non-empty value.
            if (!TextUtils.isEmpty(website)) {
                //Add website
                insertOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Website.URL, website)
                        .build());
            }

            try {
                // All rows go in one batch so the back references resolve within the same call.
                // Any exception is logged and swallowed, so the caller is not told about a
                // failure.
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, insertOperations);
                TXLog.d(TAG, "add contact success");
            } catch (Exception e) {
                TXLog.d(TAG, "add contact fail, reason : " + e.getMessage());
            }
        } else {// contact is exist
            TXLog.d(TAG, "contact is exist, will update contact");
            // Existing numbers come back as stored strings, so a number written with different
            // spacing or formatting counts as new.
            List<String> phoneList = getPhoneList(context, contactId);
            List<String> needUpdates = new ArrayList<>();
            // For example, stored ["111", "222"] and input ["222", "333", "333"] give needUpdates
            // ["333", "333"], because repeats within the input are not collapsed.
            for (String phone : phones) {
                if (!phoneList.contains(phone)) {
                    needUpdates.add(phone);
                }
            }
            if (needUpdates.size() > 0) {
                TXLog.d(TAG, "contact number has new, will update phone");
                // New numbers go onto the first raw contact found for the contact. If none is
                // found the id is 0 and insertPhonesById does nothing.
                insertPhonesById(context, getRawContactId(context, contactId), needUpdates.toArray(new String[needUpdates.size()]));
            } else {
                TXLog.d(TAG, "contact number is exist, not need update");
            }
        }
    }

    /**
     * get contact id
     */
    private static int getContactId(Context context, String name) {
        int contactId = 0;
        Cursor cursor = null;
        try {
            // Takes the first row whose display name equals name, bound as a selection argument.
            // It returns 0 when nothing matches, the cursor is null or the query throws.
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{""},
                    ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[]{name}, null);
            if (cursor != null && cursor.moveToNext()) {
                contactId = cursor.getInt(cursor.getColumnIndex(""));
            }
        } catch (Exception e) {
            TXLog.d(TAG, "get contact id failed, reason : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactId;
    }

    /**
     * get raw contact id
     */
    private static int getRawContactId(Context context, int contactId) {
        int rawContactId = 0;
        Cursor cursor = null;
        try {
            // contactId is written into the selection text as a number. Only the first matching
            // raw contact is used, and 0 comes back when there is none or the query fails.
            cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{""},
                    ContactsContract.RawContacts.CONTACT_ID + " = " + contactId, null, null);
            if (cursor != null && cursor.moveToNext()) {
                rawContactId = cursor.getInt(cursor.getColumnIndex(""));
            }
        } catch (Exception e) {
            TXLog.d(TAG, "get raw contact id failed, reason : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rawContactId;
    }

    /**
     * Collects the number of every phone row of the contact in cursor order. On a failed query the
     * list comes back empty rather than null, so addContact can call contains on it directly.
     */
    private static List<String> getPhoneList(@NonNull Context context, @NonNull int contactId) {
        List<String> phoneList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = '" + contactId + "'",
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    phoneList.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                }
            }
        } catch (Exception e) {
            TXLog.d(TAG, "get phone list failed, reason : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneList;
    }

    private static void insertPhonesById(Context context, int rawContactId, @NonNull String... phones) {
        // An id of 0 means the lookup found nothing, so the method returns without touching the
        // provider.
        if (rawContactId == 0) {
            return;
        }
        ArrayList<ContentProviderOperation> insertOperations = new ArrayList<>(phones.length);
        for (String phone : phones) {
            // Null or empty numbers are skipped here, unlike on the new-contact path.
            if (!TextUtils.isEmpty(phone)) {
                // RAW_CONTACT_ID is given directly because the raw contact already exists and
                // there is no earlier operation in this batch to back-reference.
                insertOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                        .build());
            }
        }
        try {
            // If every number was empty, the batch is empty. Failures are only logged.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, insertOperations);
            TXLog.d(TAG, "update contact success");
        } catch (Exception e) {
            TXLog.d(TAG, "update contact fail, reason : " + e.getMessage());
        }
    }
}
