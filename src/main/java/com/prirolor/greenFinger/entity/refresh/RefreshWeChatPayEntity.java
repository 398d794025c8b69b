/*
 * Holds a success flag and a content string as public, mutable fields.
 */
package com.prirolor.greenFinger.entity.refresh;

public class RefreshWeChatPayEntity {
    public boolean isSuccess;
    public String content;
}
