/*
 * Returns the parcelable array stored under a key as a Bundle[], copying an array of another
 * runtime type into a new Bundle[] and writing that copy back under the key.
 */
package com.kf5.support.v4.app;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

class BundleUtil
{

	public static Bundle[] getBundleArrayFromBundle(Bundle bundle, String key)
	{
		// Stays null when the key is missing, because a null array takes the cast branch below.
		Bundle[] result = null;
		Parcelable[] array = bundle.getParcelableArray(key);

		if (!(array instanceof Bundle[]) && array != null)
		{
			result = Arrays
					.copyOf(array, array.length, Bundle[].class);
			bundle.putParcelableArray(key, result);
		}
		else
		{
			result = (Bundle[]) array;
		}

		return result;
	}
}
