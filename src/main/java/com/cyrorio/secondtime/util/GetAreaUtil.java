/*
 * Reads a text asset into a single string, returning the file name if reading fails.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class GetAreaUtil {
    //Assets文件夹中的文件读到String中，读取失败时返回文件名
    public String getFromAssets(Context context, String fileName) {
        String Result = "";
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            // Lines are joined with no separator, so line breaks vanish: "a\nb" reads as "ab".
            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the name itself is returned, which callers cannot tell apart from an
            // asset whose text equals its name.
            Result = fileName;
        }
        return Result;
    }
}
