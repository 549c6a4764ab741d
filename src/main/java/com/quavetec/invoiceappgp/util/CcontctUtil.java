/*
 * Reads the details of one contact that a picker returned in an Intent. It first queries the
 * Intent's data URI for the contact _ID, then queries the ContactsContract.Data table for that
 * contact's data rows and branches on each row's MIMETYPE to read the name, note, email, phone or
 * postal fields. The two cursors are used in sequence: the first is closed before the second is
 * opened, and the second is closed after its loop.
 */
package com.quavetec.invoiceappgp.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

public class CcontctUtil {
	/**
	 * data must carry a content URI the resolver can query, and its rows must expose a
	 * Contacts._ID column.
	 */
	public static void getContactInfo(Context context, Intent data) {
		Uri contactData = data.getData();
		@SuppressWarnings("deprecation")
		Cursor cursor = context.getContentResolver().query(contactData, null, null, null, null);
		String contactId="";
		// If the URI yields several rows, the last row's _ID wins. If it yields none, contactId
		// stays "" and goes into the next query's selection argument as is.
		while (cursor.moveToNext()) {
			contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

		}

		cursor.close();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}

		// The Data table holds one row per stored detail, such as the name, each number, each
		// email and each address, so this query can return many rows for a single contact ID.
		Cursor dataCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.CONTACT_ID + " = ?", new String[] { contactId }, null);
		
		String phoneNumber = "";
		String name = "";
		String email = "";
		// Rows of the same kind overwrite each other: with two phone rows, phoneNumber ends as the
		// second one read, and likewise for name and email.
		while (dataCursor.moveToNext()) {
			
			String mimetype = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
			switch (mimetype) {
			case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE: // 姓名
					name = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
				break;

			case ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE: // 备注
				String note = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
				break;
			case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE: // 电子邮件
					email = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
				break;
			case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE: // 电话
				int phoneColumn = dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				int phoneType = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					phoneNumber = dataCursor.getString(phoneColumn);

				break;
			case ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE: // 地址
				String street = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET)); // 街道
				String pobox = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX)); // 邮政信箱
				String city = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY)); // 城市
				String country = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY)); // 国家
				String region = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION)); // 区域
				String neighborhood = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD)); // 街区
				String postcode = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)); // 邮编

				int addressType = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));

				break;
			default:
				break;
			}

		}
		dataCursor.close();


	}
}
