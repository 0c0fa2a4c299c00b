/*
 * Reads phone entries from the device contacts provider after a contacts permission check and
 * hands the list to a callback. getAddressBookList subscribes to the permission result. When it is
 * granted, readAddressBook runs in runInBackground and the list is delivered in runInMain;
 * otherwise an empty list is delivered at once. readAddressBook turns each phone row that has both
 * a name and a number into an AddressBookModel and folds the provider's phone type into the five
 * ContactType values.
 */
package com.baijiahulian.tianxiao.base.addressbook;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.util.TXDispatchAsync;
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TXAddressBookReader {
    
    /**
     * The list it receives is never null: it is empty when permission is denied or the query
     * yields nothing.
     */
    public interface IReadAddressBook {
        void onDataReturn(List<AddressBookModel> list);
    }
    
    /**
     * Holds one phone row; a contact with several numbers yields several models with the same
     * name.
     */
    public static class AddressBookModel {
        public String name;
        public String phone;
        /**
         * Both constructors leave this null, and readAddressBook always sets it from the row's
         * TYPE column.
         */
        public ContactType phoneType;
    
        /**
         * Work and work-mobile both collapse into TYPE_WORK, and any provider type not matched in
         * readAddressBook becomes TYPE_OTHER.
         */
        public enum ContactType {
            TYPE_MAIN, TYPE_HOME, TYPE_MOBILE, TYPE_WORK, TYPE_OTHER,
        }

        public AddressBookModel() {
        }

        public AddressBookModel(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }
    
    private static final String TAG = "TXAddressBookReader";
    
    /**
     * A null callback is allowed: the permission request and the read still run, but nothing is
     * delivered.
     */
    public static void getAddressBookList(final Context context, final IReadAddressBook callback) {
        TXAppPermissionUtil.requestContacts(context).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
                        // Carries the result from runInBackground to runInMain, so the read must
                        // finish before runInMain reads this field.
                        List<AddressBookModel> list;

                        @Override
                        public void runInBackground() {
                            list = readAddressBook(context);
                        }

                        @Override
                        public void runInMain() {
                            if (callback != null) {
                                callback.onDataReturn(list);
                            }
                        }
                    });
                    
                } else {
                    // An empty list rather than null lets callers iterate without a null check.
                    List<AddressBookModel> list = new ArrayList<>(0);
                    if (callback != null) {
                        callback.onDataReturn(list);
                    }

                }
            }
        });
    }
    
    /**
     * Queries every column of every phone row, with no filter and no sort order. Returns an empty
     * list, never null, when the query throws SecurityException or returns no cursor.
     */
    private static List<AddressBookModel> readAddressBook(final Context context) {
        Cursor cursor;
        List<AddressBookModel> list = new ArrayList<>();
        
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        } catch (SecurityException e) {
            return list;
        }

        if (cursor == null) {
            return list;
        }

        while (cursor.moveToNext()) {
            // 取得联系人名字
            int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            String name = cursor.getString(index);
            // 取得电话号码
            index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String number = cursor.getString(index);
    
            // Rows lacking either field are dropped; there is no deduplication, so a number stored
            // twice appears twice.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
                continue;
            }
            
            TXLog.v(TAG, "read contact name:" + name + " phone:" + number);
            AddressBookModel model = new AddressBookModel(name, number);
            // For example, a TYPE_WORK_MOBILE row maps to TYPE_WORK, and a custom-labelled row
            // falls to the default branch as TYPE_OTHER.
            int phoneType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            switch (phoneType) {
                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                    TXLog.v(TAG, "mobile number");
                    model.phoneType = AddressBookModel.ContactType.TYPE_MOBILE;
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                    TXLog.v(TAG, "home number");
                    model.phoneType = AddressBookModel.ContactType.TYPE_HOME;
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                    TXLog.v(TAG, "work number");
                    model.phoneType = AddressBookModel.ContactType.TYPE_WORK;
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                    TXLog.v(TAG, "main number");
                    model.phoneType = AddressBookModel.ContactType.TYPE_MAIN;
                    break;
                default:
                    TXLog.v(TAG, "other number");
                    model.phoneType = AddressBookModel.ContactType.TYPE_OTHER;
                    break;
            }
            list.add(model);
        }

        // The cursor is released only after every row has been read.
        cursor.close();
        
        return list;
    }
}
