/*
 * Four constants naming the kinds of password input, in fixed order.
 */
package com.cyrorio.secondtime.view.passwordview;

/**
 * 密码类型
 * 
 */
public enum PasswordType {
    NUMBER,
    TEXT,
    TEXTVISIBLE, // 文本可见
    TEXTWEB;

}
