/*
 * Adds no members, so the email-check reply is a distinct type holding only what
 * BaseResponseEntity holds.
 */
package com.prirolor.greenFinger.login.register.entity.response;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

public class RegisterCheckEmailResponseEntity extends BaseResponseEntity {
}
