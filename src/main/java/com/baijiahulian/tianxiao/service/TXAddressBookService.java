/*
 * Reads the device address book through TXAddressBookReader and turns each entry into a
 * TXAddressBookModel with a sequential id and a digits-only phone number of at most 11 digits. An
 * optional IDataFilter decides which converted entries are kept. The kept list goes to the
 * listener once, with result code 0 and a null extra object.
 */
package com.baijiahulian.tianxiao.service;

import android.content.Context;

import com.baijiahulian.tianxiao.base.addressbook.TXAddressBookReader;
import com.baijiahulian.tianxiao.model.TXAddressBookModel;

import java.util.ArrayList;
import java.util.List;

public class TXAddressBookService {

    private static final String TAG = TXAddressBookService.class.getSimpleName();

    public interface IDataFilter {
        /**
         * 返回true，表明通过过滤
         */
        boolean accept(TXAddressBookModel model);
    }

    public static void getAddressBook(Context context, final TXBaseDataService.TXDataServiceArrayListener<TXAddressBookModel> listener) {
        // A null filter keeps every entry.
        getAddressBook(context, listener, null);
    }

    public static void getAddressBook(Context context, final TXBaseDataService.TXDataServiceArrayListener<TXAddressBookModel> listener, final IDataFilter filter) {
        TXAddressBookReader.getAddressBookList(context, new TXAddressBookReader.IReadAddressBook() {
            @Override
            public void onDataReturn(List<TXAddressBookReader.AddressBookModel> list) {
                List<TXAddressBookModel> data = new ArrayList<>();
                // i counts only accepted entries, so the kept list gets ids 0, 1, 2 with no gaps.
                // The filter sees the id the entry will get if it is accepted.
                int i = 0;
                for (TXAddressBookReader.AddressBookModel abModel: list) {
                    TXAddressBookModel model = new TXAddressBookModel();
                    model.id = i;
                    model.name = abModel.name;
                    StringBuilder strBuilder = new StringBuilder();
                    // Spaces, dashes, plus signs and any other non-digit characters are dropped.
                    for (int j = 0; j < abModel.phone.length(); ++j) {
                        if (Character.isDigit(abModel.phone.charAt(j))) {
                            strBuilder.append(abModel.phone.charAt(j));
                        }
                    }
                    // 只保留最后 11 位数字
                    if (strBuilder.length() > 11) {
                        // For example, "+86 123-4567-8901" strips to 8612345678901 (13 digits) and
                        // keeps 12345678901. Numbers with 11 or fewer digits are kept whole, and
                        // an entry with no digits gets an empty phone.
                        model.phone = strBuilder.substring(strBuilder.length() - 11);
                    } else {
                        model.phone = strBuilder.toString();
                    }

                    if (filter == null || filter.accept(model)) {
                        data.add(model);
                        ++i;
                    }
                }
                listener.onDataBack(
                        TXServiceResultModel.resultWithCode(0L),
                        data,
                        null);
            }
        });

    }


}
