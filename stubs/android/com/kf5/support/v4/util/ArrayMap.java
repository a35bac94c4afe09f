// Stand-in for the customer-service SDK's renamed copy of support-v4's ArrayMap: hands on to android.support.v4.util.ArrayMap.
package com.kf5.support.v4.util;

public class ArrayMap<K, V> extends android.support.v4.util.ArrayMap<K, V> {
}
